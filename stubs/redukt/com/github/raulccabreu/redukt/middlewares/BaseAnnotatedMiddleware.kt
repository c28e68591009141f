// Stand-in for the Redukt library (com.github.raulccabreu.redukt): a middleware whose public methods
// (its own and inherited) annotated with @BeforeAction/@BeforeActions or @AfterAction/@AfterActions
// take (state, action). Nothing runs while canExecute(state) is false. A handler that throws is
// logged and the next one runs.
package com.github.raulccabreu.redukt.middlewares

import com.github.raulccabreu.redukt.actions.Action
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.InvalidParameterException
import java.util.logging.Level
import java.util.logging.Logger

abstract class BaseAnnotatedMiddleware<S> : Middleware<S> {
    private val beforeHandlers = LinkedHashMap<String, MutableList<Method>>()
    private val afterHandlers = LinkedHashMap<String, MutableList<Method>>()

    init {
        javaClass.methods.filter { !it.isBridge && !it.isSynthetic }.sortedBy { it.name }.forEach { method ->
            method.getAnnotation(BeforeAction::class.java)?.let { add(beforeHandlers, method, arrayOf(it.action)) }
            method.getAnnotation(BeforeActions::class.java)?.let { add(beforeHandlers, method, it.filter) }
            method.getAnnotation(AfterAction::class.java)?.let { add(afterHandlers, method, arrayOf(it.action)) }
            method.getAnnotation(AfterActions::class.java)?.let { add(afterHandlers, method, it.filter) }
        }
    }

    private fun add(handlers: MutableMap<String, MutableList<Method>>, method: Method, actions: Array<String>) {
        if (method.parameterTypes.size != 2)
            throw InvalidParameterException("${javaClass.name}.${method.name}: needs (state, action)")
        actions.forEach { name ->
            if (name.isBlank()) throw IllegalArgumentException("${javaClass.name}.${method.name}: blank action")
            handlers.getOrPut(name) { mutableListOf() }.add(method)
        }
    }

    open fun canExecute(state: S): Boolean = true

    override fun before(state: S, action: Action<*>) = run(beforeHandlers, state, action)

    override fun after(state: S, action: Action<*>) = run(afterHandlers, state, action)

    private fun run(handlers: Map<String, List<Method>>, state: S, action: Action<*>) {
        val methods = handlers[action.name] ?: return
        if (!canExecute(state)) return
        methods.forEach { method ->
            try {
                method.invoke(this, state, action)
            } catch (e: InvocationTargetException) {
                log.log(Level.WARNING, "${javaClass.simpleName}.${method.name} failed on ${action.name}", e.cause)
            } catch (e: IllegalArgumentException) {
                log.log(Level.WARNING, "${javaClass.simpleName}.${method.name} rejected ${action.name}", e)
            }
        }
    }

    private companion object {
        val log: Logger = Logger.getLogger("Redukt")
    }
}
