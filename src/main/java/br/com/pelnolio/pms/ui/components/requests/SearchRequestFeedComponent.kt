/*
 * Wraps the RequestFeedComponent view in a vertical layout with a count header on top. setQuery
 * and setQuantity supply the header text, and subclasses supply the rest of the request feed.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A request feed of search results, headed by how many requests the query found. The header is
 * hidden until a search has answered.
 */
abstract class SearchRequestFeedComponent(context: Context) : RequestFeedComponent(context) {

    private var query: String? = null
    private var quantity: Int? = null

    override fun view() {
        linearLayout {
            size(MATCH, MATCH)
            orientation(LinearLayout.VERTICAL)

            textView {
                size(MATCH, WRAP)
                padding(context.dp(R.dimen.padding_default))
                // A null quantity, meaning no search has answered yet, hides the header.
                visibility(quantity != null)
                textSize(context.sp(R.dimen.body_text_size))
                textColor(context.color(R.color.font_more_details))
                // With quantity 4 and query "pump", the search_results string is formatted with 4
                // and "pump"; nulls fall back to 0 and an empty query.
                text(context.getString(R.string.search_results, quantity ?: 0, query ?: ""))
            }

            v(FrameLayout::class.java) {
                // The base feed view renders inside a FrameLayout below the header.
                super@SearchRequestFeedComponent.view()
            }
        }
    }

    fun setQuery(query: String?) {
        this.query = change(this.query, query)
    }

    fun setQuantity(quantity: Int?) {
        this.quantity = change(this.quantity, quantity)
    }
}
