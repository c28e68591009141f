/*
 * Wraps one scope as a no-argument function that, when called, opens the scope details screen for
 * that scope's id.
 */
package br.com.pelnolio.pms.ui.components.scopes

import android.content.Context
import br.com.pelnolio.pms.ui.activities.scopes.ScopeDetailsActivity
import com.pelnolio.pms.sync.models.Scope

internal class ScopeDetailsOpener constructor(
        private val context: Context,
        private val scope: Scope
) : () -> Unit {
    override fun invoke() {
        ScopeDetailsActivity.open(context, scope.id)
    }
}
