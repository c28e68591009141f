/*
 * Runs a search entirely against the local ObjectBox store and the state. search loads every
 * record of the module named by the search and keeps those that fit the template, the request and
 * the query. It then dispatches them, with either the records themselves or their requests as the
 * result. matches, planned and value decide a text match, while requestsOf and requestIdOf map
 * records to their requests.
 */
package br.com.pelnolio.pms.middlewares.rest.storage

import br.com.pelnolio.pms.actions.ActionCreator

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.pelnolio.pms.sync.api.pms.model.SyncConstants
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.base.SearchParam
import com.pelnolio.pms.sync.models.batch.Search
import com.pelnolio.pms.sync.models.payloads.ChangeStatePayload
import com.pelnolio.pms.sync.storage.objectbox.ObjectBox

/**
 * Searches the stored records of the searched module, within the searched template: a record
 * matches when each selected field's value contains its text, or, with no field selected, when its
 * number, its own text fields or one of its column values contains the text (case ignored), and a
 * planned service also when its contract service's name or its item does; a search for one request
 * keeps the records of that request. In the request-has-result mode the requests found by their own
 * fields or by the records found (in the searched statuses) are the result.
 */
class SearchStorageMiddleware : BaseAnnotatedMiddleware<AppState>() {

    /**
     * A refresh reruns the search held in the state.
     */
    @AfterActions(filter = ["SEARCH", "REFRESH_SEARCH"])
    fun search(state: AppState, action: Action<*>) {
        // Without a search in the state, nothing is dispatched.
        val search = state.search ?: return
        // The module name picks the ObjectBox class. search.name is also the key under which the
        // records merge into the state.
        val clazz = SyncConstants.converter(search.name)
        // A missing store ends the search with no result action.
        val records = ObjectBox.boxStore?.boxFor(clazz)?.query()?.build()?.find() ?: return
        // The query is trimmed once. An empty query matches every record that passes the template
        // and request checks.
        val query = search.query.trim()
        // requestIdOf is null for types other than Request, Scope and Progress, so a search for
        // one request keeps none of them.
        val found = records.filter { record ->
            (search.eavTemplateId == null || search.eavTemplateId == record.eavTemplateId)
                    && (search.requestId == null || search.requestId == requestIdOf(record))
                    && (query.isEmpty() || matches(state, record, search.params.orEmpty(), query))
        }.associateBy { it.id }
        // A request is also found by its own fields, with or without records.
        val result = if (search.searchMode != Search.SEARCH_MODE_REQUEST_HAS_RESULT) found else requestsOf(state, found.values +
                state.requests.values.filter { query.isEmpty() || matches(state, it, search.params.orEmpty(), query) }, search.statusIds)
        // The records found join the module's map; the ones already held stay as they are.
        ActionCreator.instance.searchResult(ChangeStatePayload(
                mapOf(search.name to (found + state.getMap(search.name).orEmpty())), result, actionName = action.name))
    }

    /**
     * With fields selected, every field must match, and a field with no text uses the main query.
     * For example, status with no text and title with "pump", under the query "open", needs status
     * to contain "open" and title "pump". A null field value never matches. Without fields, any
     * one check suffices.
     */
    private fun matches(state: AppState, record: FlexibleEditable, params: Map<SearchParam, String?>, query: String): Boolean =
            if (params.isNotEmpty()) params.all { (param, text) -> value(state, record, param)?.toString()?.contains(text ?: query, true) == true }
            else (record as? Request)?.search(query) == true
                    || (listOf(record.number) + record.flexibleColumns.values).any { it?.toString()?.contains(query, true) == true }
                    || (record as? ProgressService)?.let { planned(state, it, query) } == true

    // A planned service is also found by the name of its contract service and by its item.
    private fun planned(state: AppState, service: ProgressService, query: String): Boolean =
            state.contractServices[service.contractServiceId]?.description?.contains(query, true) == true
                    || state.progresses[service.progressId]?.let { matches(state, it, emptyMap(), query) } == true

    // A fixed field by table and column, the template's title, else a column of the record's template.
    private fun value(state: AppState, record: FlexibleEditable, param: SearchParam): Any? =
            record.getFormulaFields(state)["${param.searchTable()}.${param.searchKey()}"]
                    ?: state.eavTemplates[record.eavTemplateId]?.title?.takeIf { param.searchKey() == "eav_template_title" }
                    ?: record.flexibleColumns[param.searchKey()]

    /**
     * Requests come from the state, not the store. An empty status list keeps every status.
     */
    private fun requestsOf(state: AppState, records: Collection<FlexibleEditable>, statusIds: List<Int>): Map<Int, Request> {
        // Records without a request give null ids, which match no request key.
        val ids = records.map(::requestIdOf)
        return state.requests.filter { (id, request) -> id in ids && (statusIds.isEmpty() || request.requestStatusId in statusIds) }
    }

    /**
     * A request is its own request, and a scope or progress points to one. Any other record has
     * none.
     */
    private fun requestIdOf(record: FlexibleEditable): Int? =
            (record as? Request)?.id ?: (record as? Scope)?.requestId ?: (record as? Progress)?.requestId
}
