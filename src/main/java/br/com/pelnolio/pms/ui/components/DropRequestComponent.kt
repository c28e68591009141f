/*
 * A drop-down of any item type, titled with the dpmsid string, that labels each item with its
 * toString and shows an empty label for null. items stores the list, rebuilds the adapter and then
 * re-renders if something changed.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.components.scopes.ModelDropComponent
import br.com.pelnolio.pms.ui.extensions.getString

class DropRequestComponent<T>(context: Context) : ModelDropComponent<T>(context) {
    override var title: String? = getString(R.string.dpmsid)

    override fun getItemTitle(item: T): String = item?.toString() ?: ""

    override fun items(items: List<T>) {
        this.items = this.items.change(items)
        setAdapter(context, items) {
            updateAdapterItems()
        }

        renderIfChanged()
    }
}
