// Stand-in for the Redukt library (com.github.raulccabreu.redukt): marks a reducer method
// `fun x(state: S, payload: P): S` as the handler of the named action.
package com.github.raulccabreu.redukt.actions

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Reduce(val action: String)
