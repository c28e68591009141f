/*
 * Lists the datasheets of one template and drives creating a new one. The template id comes from
 * the datasheetTemplate_id extra. On each resume the screen syncs datasheets and, when a template
 * id is known, fetches that template's datasheets, count and groups; on destroy it clears
 * datasheets from the state. Adding a datasheet records the next available id before the create is
 * dispatched. When a later state change shows a datasheet under that id, the form opens for it as
 * newly created.
 */
package br.com.pelnolio.pms.ui.activities.datasheets

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.action_bars.MenuItem
import br.com.pelnolio.pms.ui.components.action_bars.TopActionBar
import br.com.pelnolio.pms.ui.containers.BasicContainer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.EavTemplate
import trikita.anvil.Anvil
import trikita.anvil.DSL.*

class DatasheetItemsActivity : StateActivity() {

    // Stays null when the extra is missing; then no content is rendered and no fetches or searches
    // run.
    var datasheetTemplateId: Int? = null
    // Id awaited for a datasheet being created. It is non-null only between addNewDatasheet and
    // the state change that brings that id in.
    var newDatasheetId: Int? = null

    override fun initialState() {
        if (intent.hasExtra("datasheetTemplate_id")) {
            datasheetTemplateId = intent.getIntExtra("datasheetTemplate_id", 0)
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, not only the first, so returning from the form or the search
        // screen triggers a fresh sync and fetch.
        ActionCreator.instance.syncDatasheets()

        datasheetTemplateId?.let { datasheetTemplateId ->
            ActionCreator.instance.fetchDatasheetsByTemplate(datasheetTemplateId)
            ActionCreator.instance.fetchDatasheetsCount(listOf(datasheetTemplateId))
            ActionCreator.instance.fetchDatasheetGroups(datasheetTemplateId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Datasheets are cleared after the base destroy runs, so this list's data does not stay in
        // the state.
        ActionCreator.instance.clearDatasheets()
    }

    override fun buildActionBar() {
        v(TopActionBar::class.java) {
            val bar = Anvil.currentView<TopActionBar>()
            bar.left(R.drawable.ic_arrow_back_24) { finish() }
            bar.title(getString(R.string.datasheet_items))

            bar.rightMenuItem(MenuItem(iconResId = R.drawable.ic_search_icon_24, action = { search() }))
        }
    }

    override fun content() {
        datasheetTemplateId?.let { datasheetTemplateId ->
            v(BasicContainer::class.java) {
                val container = Anvil.currentView<BasicContainer>()
                container.datasheetTemplateId(datasheetTemplateId)
                container.activity(this@DatasheetItemsActivity)
            }
        }
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // Any change to the datasheets map counts, because onChanged has to see the new datasheet
        // arrive.
        return newState.datasheets != oldState.datasheets
    }

    // Opens the form once the newly created datasheet has arrived in the state.
    override fun onChanged(state: AppState) {
        newDatasheetId?.let { currentNewId ->
            state.datasheets[currentNewId]?.let { newDatasheet ->
                newDatasheetId = null
                goToEditScreen(currentNewId)
            }
        }
    }

    fun search() {
        datasheetTemplateId?.let {
            SearchDatasheetItemsActivity.open(this@DatasheetItemsActivity, it)
        }
    }

    internal fun addNewDatasheet(datasheetTemplate: EavTemplate?) {
        // A null template leaves newDatasheetId unchanged and creates nothing.
        if (datasheetTemplate == null) return

        // Read before the create is dispatched; onChanged then waits for a datasheet under this
        // id.
        newDatasheetId = state.nextAvailableId

        ActionCreator.instance.create(Datasheet.new(datasheetTemplate, state))
    }

    private fun goToEditScreen(itemId: Int) {
        DatasheetFormActivity.open(this@DatasheetItemsActivity, itemId, true)
    }

    companion object {
        fun open(context: Context, datasheetTemplate: EavTemplate) {
            val intent = Intent(context, DatasheetItemsActivity::class.java)

            intent.putExtra("datasheetTemplate_id", datasheetTemplate.id)

            context.startActivity(intent)
        }
    }
}
