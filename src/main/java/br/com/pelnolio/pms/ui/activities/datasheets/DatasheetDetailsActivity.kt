/*
 * Shows one datasheet in an action bar and a details body, and renders each only while
 * flexibleEditable holds a datasheet. When the app state changes, hasChanged compares only this
 * datasheet's entry, and onChanged rebuilds the datasheet from the state through the populator and
 * re-renders. open starts the screen with the id and, when given, a parent name as extras.
 */
package br.com.pelnolio.pms.ui.activities.datasheets

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.models.populator.DatasheetPopulator
import br.com.pelnolio.pms.ui.activities.base.DetailsActivity
import br.com.pelnolio.pms.ui.components.action_bars.DetailActionBar
import br.com.pelnolio.pms.ui.components.datasheets.DatasheetDetailsComponent
import br.com.pelnolio.pms.ui.extensions.getString
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Datasheet
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.DSL.*

class DatasheetDetailsActivity : DetailsActivity<Datasheet>() {

    var alertDialog: AlertDialog? = null

    override fun buildActionBar() {
        flexibleEditable?.let { datasheet ->
            v(DetailActionBar::class.java) {
                val bar = Anvil.currentView<DetailActionBar>()
                bar.title(bar.getString(R.string.datasheet_details))
                // The activity is wrapped in a weak reference, which does not stop the activity
                // from being collected.
                bar.activity(WeakReference(this@DatasheetDetailsActivity))
                bar.flexible(datasheet)

                // The bar gets the items list screen as its list target.
                bar.listActivityClass(DatasheetItemsActivity::class.java)

                // false opens the form as an edit of an existing datasheet, not a newly created
                // one, so it offers no create-another option.
                bar.edit { id ->
                    DatasheetFormActivity.open(activity, id, false)
                }
            }
        }
    }

    override fun content() {
        flexibleEditable?.let { datasheet ->
            v(DatasheetDetailsComponent::class.java) {
                val component = Anvil.currentView<DatasheetDetailsComponent>()
                component.flexible(datasheet)
                component.activity(this@DatasheetDetailsActivity)
            }
        }
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // Only this datasheet's entry is compared, so changes to other datasheets report no
        // change.
        return newState.datasheets[flexibleEditable?.id] != oldState.datasheets[flexibleEditable?.id]
    }

    override fun onChanged(state: AppState) {
        // If the datasheet is no longer in the state, the shown datasheet is kept and nothing is
        // re-rendered.
        state.datasheets[flexibleEditable?.id]?.let { datasheetData ->
            flexibleEditable = DatasheetPopulator.populate(state, datasheetData)
            layout?.render()
        }
    }

    override fun getFlexibleName(): String = "datasheets"

    companion object {
        fun open(context: Context, id: Int, parent: String? = null) {
            val intent = Intent(context, DatasheetDetailsActivity::class.java)

            intent.putExtra("id", id)

            if (parent != null) {
                intent.putExtra("parent", parent)
            }

            context.startActivity(intent)
        }
    }
}
