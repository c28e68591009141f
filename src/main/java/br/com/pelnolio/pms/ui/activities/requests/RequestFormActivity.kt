/*
 * Lets the user edit one Request in an Anvil-built form; `open` launches it with the request id
 * and a `new` flag as intent extras. The base FormActivity supplies `flexibleEditable`.
 * `lazyContent` binds a RequestForm view to that object and to this activity. `requiredFields`
 * reports, by localized label, which of five request fields are still unset.
 */
package br.com.pelnolio.pms.ui.activities.requests

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.FormActivity
import br.com.pelnolio.pms.ui.components.requests.RequestForm
import com.pelnolio.pms.sync.models.Request
import trikita.anvil.Anvil
import trikita.anvil.DSL

class RequestFormActivity: FormActivity<Request>() {

    companion object {
        fun open(context: Context, id: Int, new: Boolean) {
            val intent = Intent(context, RequestFormActivity::class.java)

            intent.putExtra("id", id)
            intent.putExtra("new", new)

            context.startActivity(intent)
        }
    }

    override fun getFormName(): String { return getString(R.string.request) }

    override fun lazyContent() {
        // Until an editable request is available, no form content is rendered.
        val flexibleEditable = flexibleEditable ?: return

        DSL.v(RequestForm::class.java) {
            val form: RequestForm = Anvil.currentView()
            form.flexible(flexibleEditable)
            form.activity(this@RequestFormActivity)
        }
    }

    /**
     * Returns an empty list when all five fields are set; if `flexibleEditable` itself is null,
     * every safe call yields null, so all five labels are returned.
     */
    override fun requiredFields(): MutableList<String> {
        val requiredFields  = mutableListOf<String>()

        if (this.flexibleEditable?.requestDate == null) requiredFields.add(getString(R.string.request_date))

        if (this.flexibleEditable?.serviceDesiredDate == null) requiredFields.add(getString(R.string.service_desired_date))

        // The `reason` field is reported under the reference label.
        if (this.flexibleEditable?.reason == null) requiredFields.add(getString(R.string.reference))

        if (this.flexibleEditable?.areaId == null) requiredFields.add(getString(R.string.area))

        if (this.flexibleEditable?.disciplineId == null) requiredFields.add(getString(R.string.discipline))

        return requiredFields
    }

    override fun getFlexibleName(): String { return "requests" }
}
