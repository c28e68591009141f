/*
 * Edits a multi-choice value: an autocomplete offers the drop options not yet chosen, and a chip
 * component lists the chosen ones. Selected items live in itemsSelected and are saved as one
 * string through StringHelper. Each change goes through updateContent, which reports that string
 * and recomputes the remaining options from eavColumn.drops. Dynamic drops also accept typed
 * values and record them as column metadata.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.components.MultiSelectComponent
import br.com.pelnolio.pms.ui.components.views.drop.AutoComplete

import com.pelnolio.pms.commons.utils.StringHelper
import com.pelnolio.pms.sync.models.EavColumn

import trikita.anvil.Anvil
import trikita.anvil.DSL

open class MultipleDropColumn(context: Context) : ColumnScaffold(context) {

    private var multiSelectComponent: MultiSelectComponent? = null
    private var itemsNotSelected: MutableList<String> = mutableListOf()
    var itemsSelected: MutableList<String> = mutableListOf()

    /**
     * Existing content, when set, replaces the selection before the offered items are merged in;
     * updateDrops then rebuilds the options from the column's drops whenever eavColumn is present.
     */
    fun dropItems(items: List<String>?) {
        content?.let { currentContent: String ->
            itemsSelected = StringHelper.toStringList(currentContent).toMutableList()
        }
        itemsNotSelected = change(current = itemsNotSelected, other = items.orEmpty().toMutableList())
        updateDrops()
    }

    override fun buildContent() {
        DSL.orientation(LinearLayout.VERTICAL)
        DSL.v(AutoComplete::class.java) {
            val complete = Anvil.currentView<View>() as AutoComplete<String>
            complete.items(itemsNotSelected)
            complete.multiSelectedItems(itemsSelected)
            complete.badgeTitle(complete.context.getString(R.string.create_value))
            complete.item("")
            complete.isDynamicDrop(eavColumn?.isDynamicDrop == true)
            complete.onSelect { selectItem(it.toString()) }
            complete.view()
        }
        // Multi select drop items
        DSL.v(MultiSelectComponent::class.java) {
            val component = Anvil.currentView<View>() as MultiSelectComponent
            // Kept so that selection changes can re-render just this component.
            multiSelectComponent = component
            component.content(itemsSelected)
            eavColumn?.drops?.let { component.items(it) }
            component.onItemRemove { updateContent() }
            component.editable(editable)
            component.view()
        }
    }

    internal fun selectItem(content: String) {
        val dynamicDrop: Boolean = eavColumn?.isDynamicDrop ?: false
        // The typed text is cleared first, even when the value is then rejected.
        findViewById<AutoCompleteTextView>(AutoComplete.autoCompleteTextId)?.setText("")
        if (content.isEmpty()) return
        // Fixed drops accept only a value that is offered and not yet chosen; dynamic drops accept
        // any non-empty text.
        if ((!itemsSelected.contains(content) && itemsNotSelected.contains(content)) || dynamicDrop) {
            itemsSelected.add(content)
            updateContent()
            updateMetadata(content)
            renderElements()
        }
    }

    private fun renderElements() {
        multiSelectComponent?.render()
    }

    private fun updateMetadata(content: String) {
        val column: EavColumn = eavColumn ?: return
        if (column.isDynamicDrop == true) {
            ActionCreator.instance.updateEavColumnMetadata(eavColumn = column, content = content)
        }
    }

    internal fun updateContent() {
        statelessContent(content = StringHelper.listToString(items = itemsSelected))
        changeCallback?.invoke(StringHelper.listToString(items = itemsSelected))
        updateDrops()
    }

    private fun updateDrops() {
        val column: EavColumn = eavColumn ?: return
        // Requires drops to be set whenever eavColumn is; the options are all drops minus the
        // chosen ones, so drops [A, B, C] with [B] chosen offers [A, C].
        itemsNotSelected = column.drops!!.toMutableList()
        itemsNotSelected.removeAll(itemsSelected)
        render()
    }

    override fun resetField() {
        // Clears the typed text and the chips here before calling super.resetField.
        findViewById<AutoCompleteTextView>(AutoComplete.autoCompleteTextId)?.setText("")
        itemsSelected.clear()
        renderElements()
        super.resetField()
    }
}
