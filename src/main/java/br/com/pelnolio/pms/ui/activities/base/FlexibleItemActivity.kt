/*
 * Base for a screen that shows one record while its content is fetched. initialState resolves the
 * record from the intent id through the subclass's buildFlexible and Populator, and onStart asks
 * the subclass to fetch. Each state change that flips the fetch queue between empty and non-empty
 * rebuilds the record and re-renders. Until that queue is empty, content shows only the loading
 * layout.
 */
package br.com.pelnolio.pms.ui.activities.base

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.models.populator.Populator
import br.com.pelnolio.pms.ui.components.LoadingLayout
import br.com.pelnolio.pms.ui.components.anvil.RelativeLayoutComponent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.DSL

abstract class FlexibleItemActivity<F: FlexibleEditable>: StateActivity() {

    companion object {
        const val ID = "id"
    }

    var flexible: F? = null

    /**
     * Starts true, so content renders only the loader until onChanged finds no pending fetch
     * actions.
     */
    var fetchLoading = true

    override fun initialState(){
        // Without extras nothing is resolved, and the screen stays open with flexible null.
        intent.extras?.getInt(ID)?.let {
            flexible = buildFlexible(DpmsApplication.redukt.state, it)
            flexible = flexible?.run { Populator.populate(DpmsApplication.redukt.state, this) }
            if(flexible == null) finish()
        }
    }

    override fun onStart() {
        super.onStart()
        flexible?.let {
            fetchContent(it)
        }
    }

    override fun content() {
        // Loading indicator stays visible while fetch actions are pending
        DSL.v(LoadingLayout::class.java){
            val component: RelativeLayoutComponent = Anvil.currentView()
            DSL.visibility(fetchLoading)
            component.view()
        }
        if (fetchLoading) return
        flexible?.let {
            content(it)
        }

    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return newState.fetchActions.isEmpty() != oldState.fetchActions.isEmpty()
    }

    override fun onChanged(state: AppState) {
        fetchLoading = !state.fetchActions.isEmpty()
        // If no record was ever resolved, fetchLoading is still updated but no render is
        // requested.
        val flexibleId = flexible?.id ?: return
        flexible = buildFlexible(state, flexibleId)?.let { Populator.populate(state, it) }
        layout?.render()
    }

    open fun fetchContent(flexible: F): Unit? {
        return null
    }

    override fun onBackPressed() {
        activity.finish()
    }

    abstract fun buildFlexible(state: AppState = DpmsApplication.redukt.state, flexibleId: Int): F?
    abstract fun content(flexible: F)
}
