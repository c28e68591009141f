/*
 * Shows an optional title over an AutoCompleteTextView whose suggestions are the titles of items,
 * as given by getItemTitle. items() stores the list, creates the adapter once from the first list
 * and then refreshes its titles, and renders if something changed. A pick from the drop is mapped
 * back to an item by matching its title, kept as content and reported by index through
 * onIndexSelected. Subclasses can override the title and the item labels, and set the editable,
 * visible and selectAllOnFocus flags.
 */
package br.com.pelnolio.pms.ui.components.scopes

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.adapters.AutoCompleteAdapter
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.components.views.drop.AutoCompleteTextView
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A titled drop over model items, shown by their titles; a pick reports the item's index.
 */
open class ModelDropComponent<T>(context: Context) : LinearLayoutComponent(context) {

    open var title: String? = null
    var items: List<T> = emptyList()
    protected var content = ""
    protected var editable = true
    protected var visible = true
    protected var selectAllOnFocus = false
    private var adapter: AutoCompleteAdapter<String>? = null
    private var onIndexSelected: ((Int) -> Unit)? = null

    open fun getItemTitle(item: T): String = item.toString()

    open fun items(items: List<T>) {
        this.items = change(this.items, items)
        // The adapter is built only once, so later lists reach it through updateAdapterItems in
        // the onReady callback.
        setAdapter(context, items) { updateAdapterItems() }
        renderIfChanged()
    }

    fun setAdapter(context: Context, items: List<T>, onReady: () -> Unit) {
        // The first call fixes the adapter's context and first titles; later calls skip creation.
        if (adapter == null) adapter = AutoCompleteAdapter(context, items.map { getItemTitle(it) }.toMutableList())
        onReady()
    }

    fun updateAdapterItems() {
        adapter?.items(items.map { getItemTitle(it) }.toMutableList())
        adapter?.renderByFilter()
    }

    fun onIndexSelected(onIndexSelected: (Int) -> Unit) {
        this.onIndexSelected = onIndexSelected
    }

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(LinearLayout.VERTICAL)
        visibility(visible)
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            // A null or empty title hides the title line.
            visibility(!title.isNullOrEmpty())
            text(title)
            textSize(context.sp(R.dimen.subheading_text_size))
            textColor(context.color(R.color.font_basic))
        }
        v(AutoCompleteTextView::class.java) {
            val field = Anvil.currentView<AutoCompleteTextView>()
            size(MATCH_PARENT, WRAP_CONTENT)
            padding(context.dp(R.dimen.padding_default))
            enabled(editable)
            adapter?.let { adapter(it) }
            // While the field has focus, the typed text is kept rather than being overwritten with
            // content.
            if (!field.hasFocus()) text(content)
            field.setSelectAllOnFocus(selectAllOnFocus)
            // The listeners are set only when the view is first created, not on every render.
            init {
                field.setOnClickListener { if (field.isEnabled) field.showDropDown() }
                field.setOnItemClickListener { parent, _, position, _ ->
                    val picked = parent.adapter.getItem(position)?.toString()
                    // Matching is by title, so with two items of the same title the first index is
                    // reported, and a title not found in items is ignored.
                    val index = items.indexOfFirst { getItemTitle(it) == picked }
                    if (index >= 0) {
                        content = picked ?: ""
                        onIndexSelected?.invoke(index)
                    }
                }
            }
        }
    }
}
