/*
 * Backlog feed of inspections. onStart requests inspection content through a Filter on
 * "inspections", in addition to the syncs the base class runs on resume. mainContent renders
 * InspectBacklogLayout with this activity and a tab-click handler. The floating button opens the
 * template picker to start a new inspection.
 */
package br.com.pelnolio.pms.ui.activities.inspections

import android.content.Intent
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.components.inspections.InspectBacklogLayout
import com.pelnolio.pms.sync.models.batch.Filter
import trikita.anvil.Anvil
import trikita.anvil.DSL

class InspectionsBacklogActivity : BaseInspectionsActivity() {

    override fun onStart() {
        super.onStart()
        ActionCreator.getInstance().requestFetchContent(Filter("inspections"))
    }

    override var onClickFloatingButton: () -> Unit = {
        startActivity(Intent(this, InspectionSelectTemplateActivity::class.java))
    }

    override fun mainContent() {
        DSL.v(InspectBacklogLayout::class.java) {
            val layout = Anvil.currentView<InspectBacklogLayout>()
            layout.activity(this)
            layout.onTabClicked(InspectionsBacklogTabClicked(this))
        }
    }

}
