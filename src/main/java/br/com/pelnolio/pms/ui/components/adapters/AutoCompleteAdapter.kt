/*
 * Adapts a list for an AutoComplete view and shows each item by its toString(). The Filter
 * computes the matches; when it publishes them, it stores both the query and the matched list in
 * shown, which the adapter methods read. items() alone does not refresh, so renderByFilter()
 * reapplies the last query after the list is swapped.
 */
package br.com.pelnolio.pms.ui.components.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.dp
import java.util.Locale

/**
 * The items of an AutoComplete whose title holds the typed text.
 */
class AutoCompleteAdapter<T>(private val context: Context, var items: MutableList<T>) : BaseAdapter(), Filterable {

    /**
     * Starts as the whole list, before any filtering.
     */
    private var shown: List<T> = items
    private var query = ""

    fun items(items: MutableList<T>) {
        this.items = items
    }

    /**
     * Shows the items matching the last query again.
     */
    fun renderByFilter() {
        shown = matching(query)
        notifyDataSetChanged()
    }

    private fun matching(query: String): List<T> {
        // Both sides are lowercased, so the query "pu" matches "Pump"; an empty query matches
        // every item.
        val text = query.lowercase(Locale.getDefault())
        return items.filter { it.toString().lowercase(Locale.getDefault()).contains(text) }
    }

    override fun getCount() = shown.size

    override fun getItem(position: Int): T = shown[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled TextView is reused; otherwise a padded one is made.
        val view = convertView as? TextView ?: TextView(context).apply {
            val padding = context.dp(R.dimen.padding_default)
            setPadding(padding, padding, padding, padding)
        }
        view.text = getItem(position).toString()
        return view
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val found = matching(constraint?.toString().orEmpty())
            return FilterResults().apply {
                values = found
                count = found.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            query = constraint?.toString().orEmpty()
            // Without usable results, the whole list is shown.
            shown = results?.values as? List<T> ?: items
            notifyDataSetChanged()
        }

        override fun convertResultToString(resultValue: Any?) = resultValue?.toString() ?: ""
    }
}
