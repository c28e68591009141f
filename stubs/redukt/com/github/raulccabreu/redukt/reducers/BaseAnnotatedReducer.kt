// Stand-in for the Redukt library (com.github.raulccabreu.redukt): a reducer whose public methods
// annotated with @Reduce take (state, action.payload) and return the next state; a null result
// keeps the state it was given. Several handlers of one action run chained, in method-name order.
package com.github.raulccabreu.redukt.reducers

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.actions.Reduce
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.InvalidParameterException
import java.util.logging.Level
import java.util.logging.Logger

abstract class BaseAnnotatedReducer<S> : Reducer<S> {
    private val handlers: Map<String, List<Method>> = scan()

    private fun scan(): Map<String, List<Method>> {
        val found = LinkedHashMap<String, MutableList<Method>>()
        javaClass.methods.filter { !it.isBridge && !it.isSynthetic }.sortedBy { it.name }.forEach { method ->
            val reduce = method.getAnnotation(Reduce::class.java) ?: return@forEach
            if (reduce.action.isBlank())
                throw IllegalArgumentException("${javaClass.name}.${method.name}: blank action")
            if (method.parameterTypes.size != 2)
                throw InvalidParameterException("${javaClass.name}.${method.name}: needs (state, payload)")
            found.getOrPut(reduce.action) { mutableListOf() }.add(method)
        }
        return found
    }

    @Suppress("UNCHECKED_CAST")
    override fun reduce(state: S, action: Action<*>): S {
        var current = state
        handlers[action.name]?.forEach { method ->
            try {
                current = (method.invoke(this, current, action.payload) as S?) ?: current
            } catch (e: InvocationTargetException) {
                log.log(Level.WARNING, "${javaClass.simpleName}.${method.name} failed on ${action.name}", e.cause)
            } catch (e: IllegalArgumentException) {
                log.log(Level.WARNING, "${javaClass.simpleName}.${method.name} rejected ${action.name}", e)
            }
        }
        return current
    }

    private companion object {
        val log: Logger = Logger.getLogger("Redukt")
    }
}
