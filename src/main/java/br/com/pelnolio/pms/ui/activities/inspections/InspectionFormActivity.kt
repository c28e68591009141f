/*
 * Form screen for an inspection. lazyContent binds InspectionForm to the loaded Inspect and to
 * this activity, and requiredFields names the first mandatory field that is still missing. The
 * companion open passes the record id and an isNew flag as the "id" and "new" extras.
 */
package br.com.pelnolio.pms.ui.activities.inspections

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.FormActivity
import br.com.pelnolio.pms.ui.components.inspections.InspectionForm
import com.pelnolio.pms.sync.models.Inspect
import trikita.anvil.Anvil
import trikita.anvil.DSL

class InspectionFormActivity : FormActivity<Inspect>() {

    override fun getFormName(): String = getString(R.string.inspection)

    override fun getFlexibleName(): String = "inspections"

    override fun lazyContent() {
        val inspect = flexibleEditable ?: return
        DSL.v(InspectionForm::class.java) {
            val form = Anvil.currentView<InspectionForm>()
            form.flexible(inspect)
            form.activity(this)
        }
    }

    /**
     * Reports at most one missing field, checked in this order: request id, then inspected type,
     * then inspected item. A null flexibleEditable matches the first branch and yields the dpmsid
     * label. For example, an inspection with a requestId, inspectedType "Request" and no
     * inspectedId yields an empty list, because Request inspections need no item.
     */
    override fun requiredFields(): MutableList<String> {
        val inspect = flexibleEditable
        when {
            inspect?.requestId == null -> return mutableListOf<String>(getString(R.string.dpmsid))
            inspect.inspectedType == null -> return mutableListOf<String>(getString(R.string.module))
            inspect.inspectedId == null && inspect.inspectedType != "Request" -> return mutableListOf<String>(getString(R.string.inspection_item))
            else -> return mutableListOf()
        }
    }

    companion object {

        fun open(context: Context, id: Int, isNew: Boolean) {
            val intent = Intent(context, InspectionFormActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("new", isNew)
            context.startActivity(intent)
        }

    }

}
