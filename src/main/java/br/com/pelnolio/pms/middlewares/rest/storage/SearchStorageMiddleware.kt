package br.com.pelnolio.pms.middlewares.rest.storage

import br.com.pelnolio.pms.actions.ActionCreator

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.pelnolio.pms.sync.api.pms.model.SyncConstants
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.base.Model
import com.pelnolio.pms.sync.models.payloads.ChangeStatePayload
import com.pelnolio.pms.sync.storage.objectbox.ObjectBox

/**
 * Searches the stored records of the searched module: a record matches when its number or one of
 * its column values contains the text (case ignored), within the searched template.
 */
class SearchStorageMiddleware : BaseAnnotatedMiddleware<AppState>() {

    @AfterActions(filter = ["SEARCH", "REFRESH_SEARCH"])
    fun search(state: AppState, action: Action<*>) {
        val search = state.search ?: return
        val clazz = SyncConstants.converter(search.name)
        val records = ObjectBox.boxStore?.boxFor(clazz)?.query()?.build()?.find() ?: return
        val query = search.query.trim()
        val found = records.filter { record ->
            (search.eavTemplateId == null || search.eavTemplateId == record.eavTemplateId)
                    && (query.isEmpty() || matches(record, query))
        }.associateBy { (it as Model).id }
        ActionCreator.instance.searchResult(
                ChangeStatePayload(mapOf(search.name to found), found, actionName = action.name))
    }

    private fun matches(record: FlexibleEditable, query: String): Boolean =
            (listOf(record.number) + record.flexibleColumns.values).any { it?.toString()?.contains(query, true) == true }
}
