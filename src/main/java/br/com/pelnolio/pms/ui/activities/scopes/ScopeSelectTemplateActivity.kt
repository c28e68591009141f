/*
 * Template picker for creating a scope, optionally attached to a request. create builds a new
 * Scope from the current state, the chosen template and the request id, and passes it to
 * ActionCreator. goToEditScreen opens the form in new mode for the created id and closes this
 * picker.
 */
package br.com.pelnolio.pms.ui.activities.scopes

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.SelectTemplateActivity
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.Scope

class ScopeSelectTemplateActivity: SelectTemplateActivity<Scope>() {

    companion object {
        fun open(context: Context, requestId: Int? = null) {
            val intent = Intent(context, ScopeSelectTemplateActivity::class.java)

            // The "request_id" extra is omitted when requestId is null.
            requestId?.let {
                intent.putExtra("request_id", it)
            }

            context.startActivity(intent)
        }
    }

    override fun flexibleName(): String = getString(R.string.scoping)

    /**
     * Templates are filtered by the type "scoping", while name() returns the collection key
     * "scopes".
     */
    override fun templateType(): String = "scoping"

    override fun name(): String = "scopes"

    override fun goToEditScreen(id: Int) {
        ScopeFormActivity.open(this, id, true)
        // finish() removes the picker, so going back from the form skips it.
        finish()
    }

    override fun create(eavTemplate: EavTemplate, requestId: Int?) {
        ActionCreator.instance.create(Scope.new(DpmsApplication.redukt.state, template = eavTemplate, requestId = requestId))
    }

}
