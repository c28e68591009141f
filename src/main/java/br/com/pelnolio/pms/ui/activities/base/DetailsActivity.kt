/*
 * Base for a screen that shows one record of a type chosen by subclasses. initialState reads the
 * id from the launching intent and looks the record up in the state map named by getFlexibleName.
 * It then populates the record and sends its form state through ActionCreator, finishing the
 * screen when no record has that id.
 */
package br.com.pelnolio.pms.ui.activities.base

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.populator.Populator
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.base.FlexibleEditable

abstract class DetailsActivity<F : FlexibleEditable>: StateActivity() {

    var flexibleId: Int = 0
    var flexibleEditable: F? = null

    abstract fun getFlexibleName(): String

    override fun initialState(){
        // A missing extra or id yields 0, which is then looked up like any other id.
        flexibleId = intent.extras?.getInt("id", 0) ?: 0
        val flexible: F? = getFlexible(state, flexibleId)

        if(flexible == null) finish() else {
            flexibleEditable = populateFlexible(state, flexible)
            ActionCreator.instance.buildFormState(state.buildFormState(flexible))
        }
    }

    // Back at the front, the record is looked up again: it may have been edited meanwhile.
    override fun onRestart() {
        super.onRestart()
        initialState()
    }

    /*Utilities Methods*/

    private fun getFlexible(state: AppState, flexibleId: Int): F? {
        val flexibles = state.getMap(getFlexibleName())
        return flexibles?.get(flexibleId) as F?
    }

    private fun populateFlexible(state: AppState, flexible: F) : F {
        return Populator.populate<F>(state, flexible)
    }

    /*End Utilities Methods*/

    override fun onBackPressed() {
        activity.finish()
    }
}
