/*
 * Builds a single-line autocomplete field with a badge and a dropdown arrow, using Anvil's view
 * DSL inside a frame component. Callers push items, the current item, the badge title, the
 * dynamic-drop flag and the multi-selected items through the setter methods, and view() reads that
 * state on each render. The adapter's data-set observer re-renders the component on every
 * notification. Selections leave through the single onSelect callback, either as a matching item
 * or as the raw typed text.
 */
package br.com.pelnolio.pms.ui.components.views.drop

import android.content.Context
import android.database.DataSetObserver
import android.view.Gravity.CENTER_VERTICAL
import android.view.Gravity.RIGHT
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout.HORIZONTAL
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.components.NewBadge
import br.com.pelnolio.pms.ui.components.adapters.AutoCompleteAdapter
import br.com.pelnolio.pms.ui.components.anvil.FrameLayoutComponent
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.centerVertical
import trikita.anvil.BaseDSL.init
import trikita.anvil.BaseDSL.layoutGravity
import trikita.anvil.BaseDSL.margin
import trikita.anvil.BaseDSL.padding
import trikita.anvil.BaseDSL.size
import trikita.anvil.BaseDSL.text
import trikita.anvil.BaseDSL.visibility
import trikita.anvil.DSL.adapter
import trikita.anvil.DSL.backgroundColor
import trikita.anvil.DSL.id
import trikita.anvil.DSL.imageResource
import trikita.anvil.DSL.imageView
import trikita.anvil.DSL.lines
import trikita.anvil.DSL.maxLines
import trikita.anvil.DSL.orientation
import trikita.anvil.DSL.singleLine
import trikita.anvil.DSL.textSize
import trikita.anvil.DSL.v

class AutoComplete<T>(context: Context) : FrameLayoutComponent(context) {

    internal var item: T? = null
    internal var textTyped = ""
    private var items = emptyList<T>()

    private var isDynamicDrop = false
    private var badgeTitle: String? = null
    private var multiSelectedItems: List<T>? = null
    /**
     * The adapter starts from a mutable copy of the empty list, and items() later gives it a fresh
     * copy, so the adapter and the items field never share a list.
     */
    val autoCompleteAdapter = AutoCompleteAdapter<T>(context, items = items.toMutableList())
    /**
     * Typed as Any? because it receives either an item of type T or the plain typed string.
     */
    internal var onSelect: ((Any?) -> Unit)? = null

    init {
        // Re-renders on every adapter data-set change, so the badge and the text follow the
        // adapter's current contents.
        autoCompleteAdapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                super.onChanged()
                render()
            }
        })
    }

    /**
     * A null item yields the string "null", which is why the render calls this only inside
     * item?.let.
     */
    private fun itemTitle(item: T?) =
        item.toString()

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(HORIZONTAL)
        v(AutoCompleteTextView::class.java) {
            val autoCompleteTextView: AutoCompleteTextView = Anvil.currentView()

            id(autoCompleteTextId)
            size(MATCH_PARENT, WRAP_CONTENT)
            backgroundColor(android.R.color.transparent)
            textSize(autoCompleteTextView.context.sp(R.dimen.subtitle_text_size))
            adapter(autoCompleteAdapter)
            maxLines(1)
            lines(1)
            singleLine(true)

            item?.let { text(itemTitle(it)) }
            // These listeners are set again on every render, and each call replaces the previous
            // listener, unlike the text watcher below.
            Anvil.currentView<View>().setOnClickListener(AutoCompleteClickListener(autoCompleteTextView))
            Anvil.currentView<android.widget.AutoCompleteTextView>()
                .setOnItemClickListener(ItemClickListener(this@AutoComplete))
            Anvil.currentView<View>().setOnFocusChangeListener(FocusChangeListener(this@AutoComplete))
            // init runs once per view, so the watcher is added once.
            init {
                Anvil.currentView<android.widget.AutoCompleteTextView>()
                    .addTextChangedListener(TextChangeWatcher(autoCompleteTextView, this@AutoComplete))
            }
        }

        v(NewBadge::class.java) {
            val badge: NewBadge = Anvil.currentView()
            // The badge title is set only once badgeTitle is non-null.
            badgeTitle?.let(badge::title)
            layoutGravity(RIGHT or CENTER_VERTICAL)
            margin(badge.context.dp(R.dimen.margin_huge), 0)
            // Example: with dynamic drop on and an item titled "Red", typing "Re" finds no match
            // and shows the badge, while typing "Red" hides it; empty text always hides it.
            visibility(
                isDynamicDrop &&
                    textTyped.isNotEmpty() &&
                    !match()
            )

            // The badge reports the raw typed text rather than an item of type T.
            badge.onItemClick { onSelect?.invoke(textTyped) }
        }

        imageView {
            size(WRAP_CONTENT, MATCH_PARENT)
            layoutGravity(RIGHT)
            centerVertical()
            imageResource(R.drawable.ic_keyboard_arrow_down_24)
            padding(this@AutoComplete.context.dp(R.dimen.padding_xxx_default), 0)
        }
    }

    // True when the typed text equals the title of an item or of a selected item
    private fun match() =
        items.any { itemTitle(it) == textTyped } ||
            multiSelectedItems?.any { itemTitle(it) == textTyped } == true

    fun items(items: List<T>) {
        // Skips all work when the adapter already holds a list equal to the new one under ==.
        if (autoCompleteAdapter.items == items) return

        this.items = change(this.items, items)
        // The field and the adapter get separate lists, and the adapter is refiltered before this
        // component decides whether to render.
        autoCompleteAdapter.items(items.toMutableList())
        autoCompleteAdapter.renderByFilter()
        renderIfChanged()
    }

    fun isDynamicDrop(dynamicDrop: Boolean) {
        this.isDynamicDrop = change(this.isDynamicDrop, dynamicDrop)
    }

    fun item(item: T?) {
        // The typed text is reset to the item's string, or to an empty string for null, before the
        // item itself is stored.
        this.textTyped = item?.toString().orEmpty()
        this.item = change(this.item, item)
    }

    fun onSelect(callback: (Any?) -> Unit) {
        onSelect = callback
    }

    fun badgeTitle(title: String) {
        this.badgeTitle = change(this.badgeTitle, title)
    }

    fun multiSelectedItems(items: List<T>) {
        this.multiSelectedItems = change(this.multiSelectedItems, items)
    }

    // Reports the item matching the typed text, else the text itself; in multi-selection mode reports an empty string
    internal fun selectItemOnLoseFocus() {
        // takeIf turns the whole value into null whenever multiSelectedItems is set, and the elvis
        // then reports an empty string. Example: with items titled "A" and "B", typing "B" reports
        // item B and typing "C" reports "C".
        onSelect?.invoke(
            (
                items
                    .find { itemTitle(it) == textTyped }
                    ?: textTyped
                )
                .takeIf { multiSelectedItems == null } ?: ""
        )
    }

    companion object {
        /**
         * Generated once when the companion is initialised, so every AutoComplete instance uses
         * the same view id.
         */
        val autoCompleteTextId: Int = View.generateViewId()
    }
}
