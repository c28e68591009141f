// Stand-in for the Redukt library (com.github.raulccabreu.redukt): what the store chains for every action.
package com.github.raulccabreu.redukt.reducers

import com.github.raulccabreu.redukt.actions.Action

interface Reducer<S> {
    fun reduce(state: S, action: Action<*>): S
}
