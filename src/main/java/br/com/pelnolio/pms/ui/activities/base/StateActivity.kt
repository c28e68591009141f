/*
 * Keeps a screen in step with the store. listener is registered in onStart and removed in onStop,
 * and onStop saves the current state so the next onStart can compare against it. With the default
 * hasChanged, every new state triggers onChanged, which redraws.
 */
package br.com.pelnolio.pms.ui.activities.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import br.com.pelnolio.pms.DpmsApplication
import com.github.raulccabreu.redukt.states.StateListener
import com.pelnolio.pms.sync.models.AppState

/**
 * A ReactiveActivity that builds its state before the first render and, while started, hears of
 * every new state: when hasChanged says so, onChanged runs on the main thread.
 */
abstract class StateActivity : ReactiveActivity() {

    /**
     * Null until the first stop, so the first onStart does no catching up.
     */
    private var stoppedAt: AppState? = null

    open fun initialState() {}

    open fun hasChanged(newState: AppState, oldState: AppState): Boolean = true

    open fun onChanged(state: AppState) {
        layout?.render()
    }

    open fun hasTab(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the first render already sees what it sets up.
        initialState()
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // A screen coming back to the front catches up with what it missed while stopped.
        stoppedAt?.let { if (hasChanged(state, it)) onChanged(state) else layout?.render() }
        DpmsApplication.redukt.listeners.add(listener)
    }

    override fun onStop() {
        DpmsApplication.redukt.listeners.remove(listener)
        stoppedAt = state
        super.onStop()
    }

    /**
     * Opens the sibling tab screen in place of this one.
     */
    fun openTab(tab: Class<out Activity>) {
        startActivity(Intent(this, tab).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
        // Zero animations together with FLAG_ACTIVITY_NO_ANIMATION make the swap look instant, and
        // finish keeps the back stack from growing with each tab switch.
        overridePendingTransition(0, 0)
        finish()
    }

    open fun openDrawer() {
        layout?.render()
    }

    private val listener = object : StateListener<AppState> {
        override fun hasChanged(newState: AppState, oldState: AppState) =
            this@StateActivity.hasChanged(newState, oldState)

        // hasChanged runs on whichever thread notifies; only onChanged is moved to the UI thread,
        // where views may be touched.
        override fun onChanged(state: AppState) = runOnUiThread { this@StateActivity.onChanged(state) }
    }
}
