/*
 * Edits one datasheet in the shared form screen. The form view gets the datasheet and this
 * activity, and it offers create-another only when the datasheet was newly created. createAnother
 * dispatches a new datasheet built from the same template. openAnother replaces this screen with a
 * form on the next available id, marked as new.
 */
package br.com.pelnolio.pms.ui.activities.datasheets

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.FormActivity
import br.com.pelnolio.pms.ui.components.datasheets.DatasheetForm
import com.pelnolio.pms.sync.models.Datasheet
import trikita.anvil.Anvil
import trikita.anvil.DSL.*

class DatasheetFormActivity : FormActivity<Datasheet>() {

    override fun getFormName(): String = getString(R.string.datasheets)

    override fun lazyContent() {
        flexibleEditable?.let { flexible ->
            v(DatasheetForm::class.java) {
                val form = Anvil.currentView<DatasheetForm>()
                form.flexible(flexible)
                form.activity(this@DatasheetFormActivity)
                form.hasCreateAnother(isNewlyCreated())
            }
        }
    }

    override fun createAnother(flexible: Datasheet) {
        // If the datasheet's eavTemplateId has no template in the state, nothing is created.
        val datasheetTemplate = state.eavTemplates[flexible.eavTemplateId] ?: return
        ActionCreator.instance.create(Datasheet.new(datasheetTemplate, state))
    }

    override fun openAnother() {
        // If availableId is null, nothing happens and this form stays open.
        availableId?.let { id ->
            finish()
            open(this, id, true)
        }
    }

    override fun getFlexibleName(): String = "datasheets"

    companion object {
        fun open(context: Context, id: Int, isNewlyCreated: Boolean) {
            val intent = Intent(context, DatasheetFormActivity::class.java)

            intent.putExtra("id", id)
            intent.putExtra("new", isNewlyCreated)

            context.startActivity(intent)
        }
    }
}
