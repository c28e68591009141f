/*
 * Builds a card for one Scope from the shared application state: its request, template,
 * discipline, status, headings, badges and sync state. scope() stores the scope and buildContent()
 * reads it. onChanged() looks the scope up again by id in the new state and renders again.
 * hasChanged() also reacts to changes in estimateServices.
 */
package br.com.pelnolio.pms.ui.components.cards

import android.content.Context

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.models.extensions.parseValue
import br.com.pelnolio.pms.ui.components.assignItemHeading
import br.com.pelnolio.pms.ui.components.item.ListItemFields
import br.com.pelnolio.pms.ui.components.views.SyncTracking
import br.com.pelnolio.pms.ui.extensions.filter
import br.com.pelnolio.pms.utils.FormulaUtils

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Scope

class ScopeCard(context: Context) : FlexibleCard(context) {

    private var scope: Scope? = null

    override fun buildContent() {
        val scope = scope ?: return

        val state: AppState = DpmsApplication.redukt.state
        // The request attached to the scope is used first, then a lookup by requestId; if neither
        // exists, status stays null and no status label is set.
        val request = scope.request ?: state.requests[scope.requestId]
        val status = request?.getStatus(state)

        template = scope.eavTemplate ?: state.eavTemplates[scope.eavTemplateId]
        discipline = state.disciplines[template?.disciplineId]
        status?.i18nId?.let { labelStatus = it }
        // Headings are assigned only when a request was found.
        request?.let { assignHeadings(scope, state) }

        contentBadges = ListItemFields.getFields(context, scope)
        syncState = SyncTracking.getState(scope)
    }

    private fun assignHeadings(scope: Scope, state: AppState) {
        val childrenCount = scope.children(state).filter().size
        headingOne = assignItemHeading(scope.number, childrenCount, context)
        headingTwo = FormulaUtils.getStringResult(state, parseValue(scope.firstValue(state)))
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        return super.hasChanged(newState, oldState)
                || newState.estimateServices != oldState.estimateServices
    }

    override fun onChanged(state: AppState) {
        // If no scope is set or its id is missing from state.scopes, nothing is updated or
        // rendered.
        state.scopes[scope?.id]?.let {
            scope(it)
            render()
        }
    }

    fun scope(scope: Scope) {
        this.scope = change(this.scope, scope)
    }

}
