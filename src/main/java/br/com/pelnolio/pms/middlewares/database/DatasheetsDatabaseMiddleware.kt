/*
 * Reacts after datasheet actions by running ObjectBox queries and dispatching the results back
 * through ActionCreator. The column-value and by-template fetches bracket their work between
 * startFetch and a responseFetchContent whose ChangeStatePayload is tagged with the action name.
 * The count, group and group-content handlers dispatch their own result actions instead. getClazz
 * and getSyncContentType tie the inherited FlexibleDatabaseMiddleware behaviour to the Datasheet
 * type and the "datasheets" sync key.
 */
package br.com.pelnolio.pms.middlewares.database

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.middlewares.database.base.FlexibleDatabaseMiddleware
import br.com.pelnolio.pms.models.payloads.datasheets.FetchDatasheetValuesPayload

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.payloads.ChangeStatePayload
import com.pelnolio.pms.sync.models.payloads.DatasheetGroupPayload
import com.pelnolio.pms.sync.storage.objectbox.DatasheetFetchQueries
import com.pelnolio.pms.sync.storage.objectbox.FetchQueries
import com.pelnolio.pms.sync.storage.objectbox.Queries

import java.io.IOException

class DatasheetsDatabaseMiddleware : FlexibleDatabaseMiddleware<Datasheet>() {

    @Throws(IOException::class)
    @AfterAction(action = "FETCH_DATASHEET_COLUMN_VALUES")
    fun fetchDatasheetColumnValues(state: AppState, action: Action<FetchDatasheetValuesPayload>) {
        // A null payload returns before startFetch, so no fetch is reported as started for it.
        val payload = action.payload ?: return
        ActionCreator.getInstance().startFetch(action.name)

        val templateId = payload.templateId
        val columnDescription = payload.columnDescription
        // Selected items become a map from datasheet column key to value; if two items share a
        // key, associate keeps the later value.
        var itemsSelected = payload.itemsSelected.associate { it.datasheetColumnKey to it.value }

        val stepBufferValues = FetchQueries.getDatasheetColumnValues(templateId, columnDescription, itemsSelected)

        val content = mutableMapOf<String, Any?>()
        // The query result is the only entry in this response, stored under
        // datasheet_filter_step_buffer.
        content["datasheet_filter_step_buffer"] = stepBufferValues
        ActionCreator.getInstance().responseFetchContent(ChangeStatePayload(content, action = action.name))
    }

    @AfterAction(action = "FETCH_DATASHEET_BY_TEMPLATES_COUNT")
    fun fetchDatasheetByTemplatesCount(state: AppState, action: Action<List<Int>>) {
        val ids = action.payload as List<Int>
        val result = DatasheetFetchQueries.getDatasheetCountByTemplates(ids)
        ActionCreator.getInstance().updateDatasheetTemplatesCount(result)
    }

    @AfterAction(action = "FETCH_DATASHEET_GROUPS")
    fun fetchDatasheetGroups(state: AppState, action: Action<Int>) {
        val templateId = action.payload as Int
        ActionCreator.getInstance().addDatasheetGroups(Queries.getDatasheetGroups(templateId, state))
    }

    @AfterAction(action = "FETCH_DATASHEET_GROUP_CONTENT")
    fun fetchDatasheetGroupContent(state: AppState, action: Action<DatasheetGroupPayload>) {
        val payload = action.payload as DatasheetGroupPayload
        ActionCreator.getInstance().addDatasheetGroupContent(Queries.getDatasheetGroupContent(payload))
    }

    @AfterActions(filter = ["FETCH_DATASHEETS_BY_TEMPLATE"])
    fun fetchDatasheetsByTemplate(state: AppState, action: Action<Int>) {
        val templateId = action.payload as Int
        ActionCreator.getInstance().startFetch(action.name)
        val content = mutableMapOf<String, Any?>()
        val datasheets = Queries.getDatasheetsByTemplate(templateId)
        // Pictures are looked up by the Datasheet class simple name and the ids that key the
        // datasheet map, so they belong to exactly the datasheets just found.
        val pictures = FetchQueries.getPictures(Datasheet::class.simpleName, datasheets.keys.toIntArray())
        content["datasheets"] = datasheets
        content["pictures"] = pictures

        // This response pairs with the startFetch above, both using the same action name.
        ActionCreator.getInstance().responseFetchContent(ChangeStatePayload(content, action = action.name))
    }

    override fun getClazz(): Class<Datasheet> {
        return Datasheet::class.java
    }

    override fun getSyncContentType(): String {
        return "datasheets"
    }

}
