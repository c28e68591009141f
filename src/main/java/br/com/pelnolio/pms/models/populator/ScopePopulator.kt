/*
 * Returns a copy of a scope with template data, its request looked up by id and its estimate
 * services. getEstimateServices can also be called alone, and it scans every estimate service in
 * the state, so its cost grows with that map rather than with the scope's own services.
 */
package br.com.pelnolio.pms.models.populator

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.Scope

object ScopePopulator {

    fun populate(state: AppState, scope: Scope): Scope = scope.copy(
        eavTemplate = Populator.template(state, scope.eavTemplateId),
        columns = Populator.columns(state, scope.eavTemplateId),
        sections = Populator.sections(state, scope.eavTemplateId),
        request = state.requests[scope.requestId],
        estimateServices = getEstimateServices(state, scope.id)
    )

    /**
     * The scope's services, without those pending destroy and drafts.
     */
    fun getEstimateServices(state: AppState, scopeId: Int): List<EstimateService> =
        state.estimateServices.values.filter { it.scopeId == scopeId && !it.pendingDestroy && !it.draft }
}
