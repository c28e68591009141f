/*
 * Lets the user pick a request to link to a scope, with candidates from Request.filterByScope and
 * "scopes" as the flexible name. Selecting a request copies the loaded scope with that request's
 * id and dispatches an update. open passes the scope id as the "flexible_id" extra and starts with
 * a scene transition from the previous activity.
 */
package br.com.pelnolio.pms.ui.activities.requests

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity

import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope

class ScopeRequestFilterActivity : RequestFilterActivity<Scope>() {

  override fun getRequests() = Request.filterByScope(DpmsApplication.redukt.state)

  override fun getFlexibleName() = "scopes"

  override fun onSelect(request: Request) {
    // The selection is ignored while no scope is loaded.
    flexible?.also {
      val scopeUpdated = it.copy(requestId = request.id)
      ActionCreator.instance.update(scopeUpdated)
    }
  }

  companion object {
    fun open(context: Context, previousActivity: ReactiveActivity, scope: Scope) {
      val intent = Intent(context, ScopeRequestFilterActivity::class.java)
      intent.putExtra("flexible_id", scope.id)
      context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(previousActivity).toBundle())
    }
  }
}
