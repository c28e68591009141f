/*
 * Edit form for one scope. open passes the scope id and a "new" flag. lazyContent binds ScopeForm
 * to flexibleEditable and skips drawing while it is null, and requiredFields tells the base form
 * which field labels must be filled.
 */
package br.com.pelnolio.pms.ui.activities.scopes

import android.content.Context
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.FormActivity
import br.com.pelnolio.pms.ui.components.scopes.ScopeForm
import com.pelnolio.pms.sync.models.Scope
import trikita.anvil.Anvil
import trikita.anvil.DSL

class ScopeFormActivity: FormActivity<Scope>() {

    companion object {
        fun open(context: Context, id: Int, isNew: Boolean) {
            val intent = Intent(context, ScopeFormActivity::class.java)
            intent.putExtra("id", id)
            // ScopeSelectTemplateActivity passes true after creating a scope, and both detail
            // screens pass false.
            intent.putExtra("new", isNew)
            context.startActivity(intent)
        }
    }

    override fun getFormName(): String = getString(R.string.scoping)

    override fun lazyContent() {
        val scope = flexibleEditable ?: return

        DSL.v(ScopeForm::class.java) {
            with(Anvil.currentView<ScopeForm>()) {
                flexible(scope)
                activity(this@ScopeFormActivity)
            }
        }
    }

    override fun getFlexibleName(): String = "scopes"

    override fun requiredFields(): MutableList<String> {
        // A null flexibleEditable also yields a null requestId, so the DPMS id label is required.
        // For example, requestId null or 0 gives a list with that label, and requestId 7 gives an
        // empty list.
        val scope = flexibleEditable

        // The DPMS id is only required when the scope has no request attached
        return if (scope?.requestId == null || scope?.requestId == 0) {
            mutableListOf(getString(R.string.dpmsid))
        } else {
            mutableListOf()
        }
    }

}
