/*
 * The RelativeLayout form of the component base: it forwards rendering and change tracking to a
 * ComponentRenderer and schedules the mount on the first attach.
 */
package br.com.pelnolio.pms.ui.components.anvil

import android.content.Context
import android.widget.RelativeLayout
import trikita.anvil.Anvil

/**
 * A RelativeLayout drawn by its own view(): it renders itself, and re-renders when a change() or
 * render call says so.
 */
abstract class RelativeLayoutComponent(context: Context) : RelativeLayout(context), Anvil.Renderable {

    private val renderer = ComponentRenderer(this)

    abstract override fun view()

    fun render() = renderer.render()

    /**
     * The setters in block may flag changes; the render afterwards happens only when one did.
     */
    fun render(block: () -> Unit) {
        block()
        renderer.renderIfChanged()
    }

    fun renderIfChanged() = renderer.renderIfChanged()

    /**
     * Overrides the flag directly, as TopActionBar does for its menu item, without posting a
     * render.
     */
    fun setHasChanged(hasChanged: Boolean) {
        renderer.changed = hasChanged
    }

    fun <T> change(current: T, other: T): T = renderer.change(current, other)

    /**
     * Named changeFrom on the JVM so that it does not collide with the two-argument change().
     */
    @JvmName("changeFrom")
    fun <T> T.change(other: T): T = renderer.change(this, other)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        renderer.attached()
    }
}
