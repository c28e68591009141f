/*
 * Edit form for one Progress, built on FormActivity and opened through the companion open method,
 * which passes the id and new flag as extras. initialState also fetches the progress's scope.
 * lazyContent draws a PerformanceForm only once an editable progress exists. hasChanged extends
 * the base redraw check with that scope and the progress's filtered services.
 */
package br.com.pelnolio.pms.ui.activities.progresses

import android.content.Context
import android.content.Intent

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.ui.activities.base.FormActivity
import br.com.pelnolio.pms.ui.components.progresses.PerformanceForm

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress

import trikita.anvil.Anvil
import trikita.anvil.DSL

class PerformanceFormActivity : FormActivity<Progress>() {

    override fun getFormName(): String = getString(br.com.pelnolio.pms.R.string.performance)

    override fun getFlexibleName(): String {
            return "progresses"
        }

    override fun initialState() {
        super.initialState()
        // Nothing is fetched when there is no editable progress or it has no scopeId.
        flexibleEditable?.let {
            it.scopeId?.let {
                ActionCreator.instance.fetch(it)
            }
        }
    }

    override fun lazyContent() {
        flexibleEditable?.let {
            DSL.v(PerformanceForm::class.java) {
                val form = Anvil.currentView<PerformanceForm>()
                form.flexible(it)
                form.activity(this@PerformanceFormActivity)
            }
        }
    }

    // The DPMS id is only required while the progress has no request (missing or 0)
    override fun requiredFields(): List<String> = when {
        // Example: requestId 7 gives an empty list, while a requestId of null or 0 gives a list
        // holding only the dpmsid label.
        flexibleEditable?.requestId != null && flexibleEditable?.requestId != 0 -> mutableListOf()
        else -> mutableListOf(getString(br.com.pelnolio.pms.R.string.dpmsid))
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        val scopeId = flexibleEditable?.scopeId
        var hasChanged = super.hasChanged(newState, oldState)
        // The checks are chained with ||, so later lookups are skipped once a change is found. The
        // form also redraws when only the scope or the filtered services differ, even if the base
        // check sees nothing.
        hasChanged = hasChanged || newState.scopes[scopeId] != oldState.scopes[scopeId]
        hasChanged = hasChanged ||
                newState.getFilteredProgressServices(flexibleId) != oldState.getFilteredProgressServices(flexibleId)
        return hasChanged
    }


    companion object {
        /**
         * The edit menu option calls this with isNew false for an existing progress.
         */
        fun open(context: Context, id: Int, isNew: Boolean) {
            val intent = Intent(context, PerformanceFormActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("new", isNew)
            context.startActivity(intent)
        }
    }

}
