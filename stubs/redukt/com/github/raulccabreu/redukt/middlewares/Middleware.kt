// Stand-in for the Redukt library (com.github.raulccabreu.redukt): before() sees the state the action
// is reduced from, after() the state it produced.
package com.github.raulccabreu.redukt.middlewares

import com.github.raulccabreu.redukt.actions.Action

interface Middleware<S> {
    fun before(state: S, action: Action<*>)
    fun after(state: S, action: Action<*>)
}
