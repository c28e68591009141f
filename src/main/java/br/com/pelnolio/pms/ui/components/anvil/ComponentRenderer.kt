/*
 * The shared engine behind the layout components. change() compares values, sets the changed flag
 * and posts at most one deferred renderIfChanged. render() mounts the view with Anvil the first
 * time and re-renders it afterwards. StoreSubscription connects a component to the app store and
 * forwards new states to the main thread.
 */
package br.com.pelnolio.pms.ui.components.anvil

import android.os.Handler
import android.os.Looper
import android.view.View
import br.com.pelnolio.pms.DpmsApplication
import com.github.raulccabreu.redukt.states.StateListener
import com.pelnolio.pms.sync.models.AppState
import trikita.anvil.Anvil

/**
 * Mounts a component on its first render and keeps its change flag. A change made outside a
 * render pass is drawn on the next turn of the main loop unless the caller renders first.
 */
internal class ComponentRenderer(private val view: View) {

    companion object {
        val main = Handler(Looper.getMainLooper())

        fun runOnMain(block: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
        }
    }

    var changed = false
    private var mounted = false
    private var pending = false

    fun render() {
        // Anvil work happens only on the main thread, so calls from any other thread are reposted
        // there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post { render() }
            return
        }
        // Cleared before drawing, so a change() made during view() flags a fresh render.
        changed = false
        if (mounted) Anvil.render(view) else {
            mounted = true
            Anvil.mount(view, view as Anvil.Renderable)
        }
    }

    fun renderIfChanged() {
        if (changed || !mounted) render()
    }

    fun <T> change(current: T, other: T): T {
        // Uses equals, so an equal but new object causes no render.
        if (current != other) {
            changed = true
            schedule()
        }
        return other
    }

    fun attached() {
        // Attaching before the first render schedules the mount.
        if (!mounted) schedule()
    }

    private fun schedule() {
        // Many change() calls in one turn share a single post.
        if (pending) return
        pending = true
        main.post {
            pending = false
            renderIfChanged()
        }
    }
}

/**
 * Tells a reactive component of new states while it is attached; onChanged runs on the main
 * thread.
 */
internal class StoreSubscription(
    private val changed: (AppState, AppState) -> Boolean,
    private val changedTo: (AppState) -> Unit
) : StateListener<AppState> {

    override fun hasChanged(newState: AppState, oldState: AppState) = changed(newState, oldState)

    override fun onChanged(state: AppState) = ComponentRenderer.runOnMain { changedTo(state) }

    fun subscribe() {
        DpmsApplication.redukt.listeners.add(this)
    }

    fun unsubscribe() {
        DpmsApplication.redukt.listeners.remove(this)
    }
}
