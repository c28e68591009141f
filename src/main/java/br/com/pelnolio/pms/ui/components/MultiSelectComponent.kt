/*
 * Shows the selected strings as a horizontally scrolling row of badges, one per entry of
 * itemsSelected. Entries missing from the available items list get a darker gray background. When
 * editable is true, a click on any badge calls the single remove callback. Only content() asks for
 * a render, so items, editable and onItemRemove should be set before it, or they show only on a
 * later render.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.components.anvil.FrameLayoutComponent
import br.com.pelnolio.pms.ui.components.views.BadgeComponent
import br.com.pelnolio.pms.ui.components.views.columns.highOrderFrameComponent
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

class MultiSelectComponent(context: Context): FrameLayoutComponent(context) {

    // Null until content() is called; while it is null, no badges are drawn.
    private var itemsSelected: List<String>? = null
    private var items: List<String> = listOf()
    private var editable: Boolean = true
    private var onItemRemove: (() -> Unit)? = null

    override fun view() {
        horizontalScrollView {
            linearLayout {
                orientation(LinearLayout.HORIZONTAL)
                size(MATCH_PARENT, MATCH_PARENT)
                renderBadges()
            }
        }
    }

    private fun renderBadges() {
        // Example: items [A, B] and selection [A, C] give two badges, A on pastel gray and C on
        // background gray, because C is not among the available items.
        itemsSelected?.onEach {
            v(BadgeComponent::class.java) {
                currentView<BadgeComponent>().apply {
                    size(MATCH_PARENT, MATCH_PARENT)
                    centerVertical()
                    value(it)
                    margin(context.dp(R.dimen.margin_default))
                    backColor(context.color(R.color.pastel_light_gray))
                    // items that are not among the available ones get a different background
                    if (!items.contains(it))
                        backColor(context.color(R.color.background_light_gray))
                    if(editable)
                        // The listener reads onItemRemove when the badge is clicked, so a callback
                        // set after rendering is still used.
                        currentView<View>().setOnClickListener { onItemRemove?.invoke() }
                    view()
                }
            }
        }
    }

    fun content(itemsSelected: List<String>) {
        this.itemsSelected = change(this.itemsSelected, itemsSelected)
        renderIfChanged()
    }

    fun items(items: List<String>) {
        this.items = change(this.items, items)
    }

    fun editable(editable: Boolean) {
        this.editable = editable
    }

    fun onItemRemove(onItemRemoveCallback: () -> Unit) {
        this.onItemRemove = onItemRemoveCallback
    }
}

fun multiSelectComponent(func: MultiSelectComponent.() -> Unit) {
    highOrderFrameComponent(func)
}
