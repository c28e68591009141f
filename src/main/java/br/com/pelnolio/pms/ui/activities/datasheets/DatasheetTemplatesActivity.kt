/*
 * Lists all datasheet templates sorted by title, each with its item count from the state, and
 * opens the items screen of the tapped template. Counts are fetched again on every resume, and the
 * list redraws only when the count map changes.
 */
package br.com.pelnolio.pms.ui.activities.datasheets

import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.action_bars.TopActionBar
import com.pelnolio.pms.sync.models.AppState
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The datasheet templates with how many items each holds; a pick opens its items.
 */
class DatasheetTemplatesActivity : StateActivity() {

    override fun onResume() {
        super.onResume()
        // super renders first with the counts already known; the fetched counts reach the screen
        // later through the state listener.
        ActionCreator.instance.fetchDatasheetsCount(state.getDatasheetTemplates().map { it.id })
    }

    override fun buildActionBar() {
        v(TopActionBar::class.java) {
            with(currentView<TopActionBar>()) {
                title(getString(R.string.datasheets))
                left(R.drawable.ic_arrow_back_24) { finish() }
            }
        }
    }

    // Only the count map is compared, so other store updates do not redraw the list.
    override fun hasChanged(newState: AppState, oldState: AppState) =
        newState.datasheetCountByTemplate != oldState.datasheetCountByTemplate

    override fun content() {
        scrollView {
            size(MATCH_PARENT, MATCH_PARENT)
            linearLayout {
                size(MATCH_PARENT, WRAP_CONTENT)
                orientation(android.widget.LinearLayout.VERTICAL)
                state.getDatasheetTemplates().sortedBy { it.title }.forEach { template ->
                    textView {
                        size(MATCH_PARENT, WRAP_CONTENT)
                        padding(activity.dp(R.dimen.padding_large))
                        // Shows the title, the count and the items string, e.g. title Pumps with
                        // count 3 gives "Pumps (3 …)"; a template missing from the map shows 0.
                        text("${template.title} (${state.datasheetCountByTemplate[template.id] ?: 0} ${getString(R.string.items)})")
                        textSize(activity.sp(R.dimen.subtitle_text_size))
                        textColor(activity.color(R.color.font_basic))
                        currentView<View>().setOnClickListener { DatasheetItemsActivity.open(this@DatasheetTemplatesActivity, template) }
                    }
                }
            }
        }
    }
}
