/*
 * Shows one inspection by rendering InspectionDetails at full size with this activity and the
 * loaded Inspect. It renders nothing while flexibleEditable is null. The companion open starts the
 * screen with the record id as the "id" extra.
 */
package br.com.pelnolio.pms.ui.activities.inspections

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import br.com.pelnolio.pms.ui.activities.base.DetailsActivity
import br.com.pelnolio.pms.ui.components.inspections.InspectionDetails
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL
import trikita.anvil.DSL

class InspectionDetailsActivity : DetailsActivity<Inspect>() {
    override fun getFlexibleName() = "inspections"

    override fun onChanged(state: AppState) {
    }

    /**
     * Returns false for every pair of states, and the onChanged above does nothing, so this class
     * ignores state updates.
     */
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return false
    }

    override fun content() {
        val inspect = flexibleEditable ?: return
        DSL.v(InspectionDetails::class.java) {
            val details = Anvil.currentView<InspectionDetails>()
            // Makes the details view fill its parent in both directions.
            BaseDSL.size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            details.activity(this)
            details.inspect(inspect)
        }
    }

    companion object {
        fun open(context: Context, id: Int) {
            val intent = Intent(context, InspectionDetailsActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
