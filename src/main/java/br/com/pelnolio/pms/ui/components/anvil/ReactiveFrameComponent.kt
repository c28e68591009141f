/*
 * Passes its own hasChanged and onChanged to a StoreSubscription, so subclass overrides decide
 * which store updates matter and how to redraw. It listens only between attach and detach.
 */
package br.com.pelnolio.pms.ui.components.anvil

import android.content.Context
import com.pelnolio.pms.sync.models.AppState

/**
 * A FrameLayoutComponent that listens to the store while attached and re-renders when
 * hasChanged says so.
 */
abstract class ReactiveFrameComponent(context: Context) : FrameLayoutComponent(context) {

    private val subscription = StoreSubscription(::hasChanged, ::onChanged)

    /**
     * The default treats every store update as a change.
     */
    open fun hasChanged(newState: AppState, oldState: AppState): Boolean = true

    protected open fun onChanged(state: AppState) = render()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscription.subscribe()
    }

    override fun onDetachedFromWindow() {
        // Stops listening before the view is detached.
        subscription.unsubscribe()
        super.onDetachedFromWindow()
    }
}
