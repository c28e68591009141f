// Stand-in for the Redukt library (com.github.raulccabreu.redukt), which no reachable registry serves:
// the action a store dispatches, a name plus an optional payload.
package com.github.raulccabreu.redukt.actions

open class Action<out T>(val name: String, val payload: T?) {
    override fun toString() = "Action(name=$name, payload=$payload)"
}

/**
 * An action without payload: Action("NAME").
 */
fun Action(name: String): Action<Nothing> = Action(name, null)
