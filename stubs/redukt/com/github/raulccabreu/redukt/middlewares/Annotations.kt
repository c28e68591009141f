// Stand-in for the Redukt library (com.github.raulccabreu.redukt): the annotations that bind a
// middleware method `fun x(state: S, action: Action<P>)` to one action or to several.
package com.github.raulccabreu.redukt.middlewares

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class BeforeAction(val action: String)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class AfterAction(val action: String)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class BeforeActions(val filter: Array<String>)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class AfterActions(val filter: Array<String>)
