/*
 * Base for search screens. The action bar stores each typed text in query, and the badge list
 * toggles search fields in selectedParams. Every change to either calls search, which hands both
 * to onQuery. Subclasses supply the fields, the result list and the handling of a query.
 */
package br.com.pelnolio.pms.ui.activities.base

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.components.action_bars.SearchableActionBar
import br.com.pelnolio.pms.ui.components.views.ScrollBadgeList
import com.pelnolio.pms.sync.models.base.SearchParam
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.MATCH
import trikita.anvil.BaseDSL.WRAP
import trikita.anvil.BaseDSL.margin
import trikita.anvil.BaseDSL.size
import trikita.anvil.DSL

/**
 * A search screen: a search bar, the fields to search by (tapping one selects or clears it) and
 * the result list. Each typed query goes to onQuery with the selected fields.
 */
abstract class ParamsSearchableActivity : StateActivity() {

    private var query = ""
    /**
     * Holds the chosen fields across renders; being a set, it holds each field at most once.
     */
    private val selectedParams = mutableSetOf<SearchParam>()

    abstract fun renderList()

    abstract fun onQuery(query: String, params: Map<SearchParam, String>)

    abstract fun getTableName(): String

    open fun searchParams(): List<SearchParam> = listOf()

    override fun buildActionBar() {
        DSL.v(SearchableActionBar::class.java) {
            with(Anvil.currentView<SearchableActionBar>()) {
                style(SearchableActionBar.SEARCH_STYLE)
                title(getString(R.string.search), context.color(R.color.font_basic))
                onClickBackButton { finish() }
                onTypeSearchField {
                    query = it
                    search()
                }
            }
        }
    }

    override fun content() {
        val params = searchParams()
        DSL.v(ScrollBadgeList::class.java) {
            with(Anvil.currentView<ScrollBadgeList>()) {
                size(MATCH, WRAP)
                margin(context.dp(R.dimen.margin_default))
                // A selected field gets a check-mark prefix, and a null label shows as the mark
                // alone or as nothing.
                content(params.map { (if (it in selectedParams) "✓ " else "") + (it.searchLabel() ?: "") })
                onClickBadge { index ->
                    val param = params[index]
                    // remove returns false when the field was not selected, so one tap adds a
                    // field and the next tap removes it.
                    if (!selectedParams.remove(param)) selectedParams.add(param)
                    // Redraws so the check marks match the new selection before searching.
                    layout?.render()
                    search()
                }
            }
        }
        renderList()
    }

    private fun search() {
        // Every selected field gets the same text, e.g. query "abc" with two fields gives two
        // entries of "abc"; with no field selected the map is empty.
        onQuery(query, selectedParams.associateWith { query })
    }
}
