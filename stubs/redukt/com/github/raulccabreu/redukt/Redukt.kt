// Stand-in for the Redukt library (com.github.raulccabreu.redukt), which no reachable registry serves:
// the store. Per action, in registration order: before-middlewares see the old state, the reducers are
// chained (each gets the previous one's result), the state is replaced and listeners are told, then
// after-middlewares see the new state. dispatch(action, true) queues the action on one FIFO worker
// thread; dispatch(action, false) runs it on the caller's thread. An action dispatched synchronously
// while another is being handled on the same thread runs right after that one completes.
package com.github.raulccabreu.redukt

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.Middleware
import com.github.raulccabreu.redukt.reducers.Reducer
import com.github.raulccabreu.redukt.states.StateListener
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.ReentrantLock
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.concurrent.withLock

class Redukt<S>(state: S, val debug: Boolean = false) {
    @Volatile
    var state: S = state
        private set
    val reducers: MutableMap<String, Reducer<S>> = Collections.synchronizedMap(LinkedHashMap())
    val middlewares: MutableMap<String, Middleware<S>> = Collections.synchronizedMap(LinkedHashMap())
    val listeners: MutableSet<StateListener<S>> = CopyOnWriteArraySet()

    private val queue = LinkedBlockingQueue<Action<*>>()
    private val lock = ReentrantLock()
    private val pending = ArrayDeque<Action<*>>()
    @Volatile
    private var running = true
    private val worker = Thread({
        try {
            while (running) handle(queue.take())
        } catch (e: InterruptedException) {
            // stop() ends the worker
        }
    }, "redukt").apply {
        isDaemon = true
        start()
    }

    fun dispatch(action: Action<*>, async: Boolean = true) {
        if (!running) return
        if (async) queue.put(action) else handle(action)
    }

    fun stop() {
        running = false
        worker.interrupt()
    }

    private fun handle(action: Action<*>) {
        if (lock.isHeldByCurrentThread) {
            pending.add(action)
            return
        }
        lock.withLock {
            reduce(action)
            while (pending.isNotEmpty()) reduce(pending.poll())
        }
    }

    private fun reduce(action: Action<*>) {
        if (debug) log.info("dispatch ${action.name}")
        val oldState = state
        snapshot(middlewares).forEach { guard(action) { it.before(oldState, action) } }
        var newState = oldState
        snapshot(reducers).forEach { guard(action) { newState = it.reduce(newState, action) } }
        state = newState
        if (newState !== oldState) listeners.forEach {
            guard(action) { if (it.hasChanged(newState, oldState)) it.onChanged(newState) }
        }
        snapshot(middlewares).forEach { guard(action) { it.after(newState, action) } }
    }

    private fun <T> snapshot(map: MutableMap<String, T>): List<T> = synchronized(map) { map.values.toList() }

    private inline fun guard(action: Action<*>, block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            log.log(Level.WARNING, "error while handling ${action.name}", e)
        }
    }

    private companion object {
        val log: Logger = Logger.getLogger("Redukt")
    }
}
