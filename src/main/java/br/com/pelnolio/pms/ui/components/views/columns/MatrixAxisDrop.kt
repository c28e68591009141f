/*
 * Shows one matrix axis as a heading over an AutoComplete of axis descriptions. The setters store
 * title, items and selection through change. axis() emits the view, lets func call those setters,
 * then renders it. A pick is mapped back from its description string to a MatrixAxis, and onSelect
 * fires only when that axis differs from the current selection, so picking the same entry again
 * fires nothing.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.components.views.drop.AutoComplete
import com.pelnolio.pms.sync.models.MatrixAxis
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL
import trikita.anvil.DSL.*

/**
 * Emits a drop over the axes of a matrix, configured by func.
 */
fun axis(func: MatrixAxisDrop.() -> Unit) = DSL.v(MatrixAxisDrop::class.java) {
    // func runs before view(), so the values it sets are in place when the children are built.
    val drop = Anvil.currentView<MatrixAxisDrop>()
    func(drop)
    drop.view()
}

/**
 * One axis of a matrix column: its title and a drop of its axes by description.
 */
class MatrixAxisDrop(context: Context) : LinearLayoutComponent(context) {

    private var title: String? = null
    private var items: List<MatrixAxis> = emptyList()
    private var selected: MatrixAxis? = null
    private var onSelect: ((MatrixAxis?) -> Unit)? = null

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(LinearLayout.VERTICAL)
        margin(0, context.dp(R.dimen.margin_small))
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            text(title)
            textSize(context.sp(R.dimen.subheading_text_size))
            textColor(context.color(R.color.font_basic))
        }
        v(AutoComplete::class.java) {
            @Suppress("UNCHECKED_CAST")
            val drop = Anvil.currentView<View>() as AutoComplete<String>
            // Axes with a null description are left out of the list, so they can never be shown or
            // picked.
            drop.items(items.mapNotNull { it.description })
            drop.item(selected?.description)
            drop.onSelect { picked ->
                val axis = items.find { it.description == picked?.toString() }
                if (axis != selected) {
                    // selected is updated before the callback runs, so the callback already sees
                    // the new selection.
                    selected = axis
                    onSelect?.invoke(axis)
                }
            }
            drop.view()
        }
    }

    fun title(title: String?) {
        this.title = change(this.title, title)
    }

    fun items(items: List<MatrixAxis>) {
        // toList stores a copy, so later changes to the caller's list do not reach the drop.
        this.items = change(this.items, items.toList())
    }

    fun selected(selected: MatrixAxis?) {
        this.selected = change(this.selected, selected)
    }

    fun onSelect(onSelect: (MatrixAxis?) -> Unit) {
        this.onSelect = onSelect
    }
}
