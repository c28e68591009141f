/*
 * Template picker for new inspections. create builds an Inspect from the chosen template and
 * optional request id using the current app state, then dispatches it through ActionCreator.
 * goToEditScreen opens the form for the given id marked as new, then finishes the picker so it is
 * not left on the back stack.
 */
package br.com.pelnolio.pms.ui.activities.inspections

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.SelectTemplateActivity
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.Inspect

class InspectionSelectTemplateActivity : SelectTemplateActivity<Inspect>() {

    override fun create(eavTemplate: EavTemplate, requestId: Int?) {
        ActionCreator.getInstance().create(Inspect.new(DpmsApplication.redukt.state,
                eavTemplate, requestId))
    }

    override fun goToEditScreen(id: Int) {
        InspectionFormActivity.open(this, id, true)
        finish()
    }

    override fun templateType(): String = "inspection"

    override fun name(): String = "inspections"

    override fun flexibleName(): String = getString(R.string.inspection)
}
