// Stand-in for the Redukt library (com.github.raulccabreu.redukt): told after every reduced action;
// onChanged runs, on the store's dispatching thread, when hasChanged says the slice it shows changed.
package com.github.raulccabreu.redukt.states

interface StateListener<S> {
    fun hasChanged(newState: S, oldState: S): Boolean
    fun onChanged(state: S)
}
