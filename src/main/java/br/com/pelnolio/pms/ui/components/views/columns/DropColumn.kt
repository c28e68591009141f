/*
 * Shows an AutoComplete over the drop items and reports the chosen item as the column content.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.ui.components.views.drop.AutoComplete
import trikita.anvil.Anvil
import trikita.anvil.DSL.v

/**
 * A column whose value is one of its drop items.
 */
open class DropColumn(context: Context) : ColumnScaffold(context) {

    /**
     * Replaced through dropItems and read on each buildContent.
     */
    protected var items: List<String> = emptyList()

    fun dropItems(items: List<String>?) {
        // Null items become an empty list.
        this.items = change(this.items, items.orEmpty())
    }

    override fun buildContent() {
        v(AutoComplete::class.java) {
            @Suppress("UNCHECKED_CAST")
            val drop = Anvil.currentView<View>() as AutoComplete<String>
            drop.items(items)
            drop.item(content)
            drop.onSelect { selected ->
                val value = selected?.toString()?.takeIf { it.isNotEmpty() }
                if (editable && value != content && (value == null || items.contains(value))) {
                    statelessContent(value)
                    changeCallback?.invoke(value)
                }
            }
            drop.view()
        }
    }
}
