/*
 * Answers storage-related actions by reading from the local ObjectBox store and dispatching the
 * result as a new action. Most handlers build a fetch payload through FetchQueries or
 * PlanningFetchQueries, stamp it with the triggering action's name, and pass it to
 * responseFetchContent. The two matrix handlers instead load a cell or an axis list and pass it to
 * saveBuffer under an id. Handlers that need a payload return without dispatching anything when
 * the payload is missing or of the wrong type. SELECT_SUBPROJECT is the only action that writes,
 * persisting the whole AppState.
 */
package br.com.pelnolio.pms.middlewares.rest.storage

import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.BufferPayload
import br.com.pelnolio.pms.models.payloads.MatrixAxisPayload
import br.com.pelnolio.pms.models.payloads.MatrixCellsPayload
import br.com.pelnolio.pms.models.payloads.ProgressServiceFetchPayload
import br.com.pelnolio.pms.models.payloads.ProgressServiceFetchPeriodPayload
import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.github.raulccabreu.redukt.middlewares.BeforeAction
import com.pelnolio.pms.sync.api.pms.model.SyncConstants
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.batch.Filter
import com.pelnolio.pms.sync.models.payloads.ChangeStatePayload
import com.pelnolio.pms.sync.storage.objectbox.FetchQueries
import com.pelnolio.pms.sync.storage.objectbox.ObjectBox
import com.pelnolio.pms.sync.storage.objectbox.PlanningFetchQueries
import com.pelnolio.pms.sync.storage.objectbox.Queries

class StorageMiddleware: BaseAnnotatedMiddleware<AppState>() {
    @AfterAction(action = "SELECT_SUBPROJECT")
    fun saveAppState(state: AppState, action: Action<*>) {
        ObjectBox.putState(state)
    }

    @AfterAction(action = "FETCH_REQUESTS")
    fun fetchRequests(state: AppState, action: Action<*>) {
        var fetchContentPayload = FetchQueries.fetchRequests()
        // Carrying the triggering action's name lets the response be told apart from responses to
        // the other fetch actions.
        fetchContentPayload = fetchContentPayload.copy(actionName = action.name)
        @Suppress("UNCHECKED_CAST")
        val requests = (fetchContentPayload.contents["requests"] as? Map<Int, Request>) ?: mapOf<Int, Request>()
        // Pictures are looked up by the Request class name plus the fetched request ids, and are
        // attached only when the lookup returns some.
        val mapPictures = FetchQueries.getPictures(Request::class.simpleName, requests.keys.toIntArray())
        fetchContentPayload = FetchQueries.addPicturesToPayloadIfNotEmpty(mapPictures, fetchContentPayload)

        ActionCreator.getInstance().responseFetchContent(fetchContentPayload)
    }

    @AfterAction(action = "FETCH_CONTENT_WITH_CHILDREN")
    fun fetchContentWithChildren(state: AppState, action: Action<*>) {
        // A payload that is not a Filter ends the handler without a response.
        val filter = action.payload as? Filter ?: return
        val clazz = SyncConstants.converter(filter.name)
        val fetchContentPayload = FetchQueries.fetchContentWithChildren(clazz, filter).copy(actionName = action.name)

        ActionCreator.getInstance().responseFetchContent(fetchContentPayload)
    }

    @AfterAction(action = "REQUEST_FETCH_CONTENT")
    fun requestFetchContent(state: AppState, action: Action<*>) {
        val filter = action.payload as? Filter ?: return
        val clazz = SyncConstants.converter(filter.name)
        // With no requestId, request-level content is fetched. Otherwise the current state's
        // requests are passed in a ChangeStatePayload, which already carries the action name, so
        // no copy is needed.
        val fetchContentPayload = if (filter.requestId == null) {
            FetchQueries.fetchRequestContent(clazz, filter).copy(actionName = action.name)
        } else {
            val changeStatePayload = ChangeStatePayload(mapOf("requests" to state.requests), actionName = action.name)
            FetchQueries.fetchContent(clazz, filter, changeStatePayload)
        }

        ActionCreator.getInstance().responseFetchContent(fetchContentPayload)
    }

    @AfterAction(action = "PROGRESS_SERVICE_FETCH_CONTENT")
    fun progressServiceFetchContent(state: AppState, action: Action<ProgressServiceFetchPayload>) {
        // A null payload passes null date and responsibleId to the query instead of returning
        // early.
        val fetchContentPayload = PlanningFetchQueries.fetchContent(action.payload?.date, action.payload?.responsibleId).copy(actionName = action.name)
        ActionCreator.getInstance().responseFetchContent(fetchContentPayload)
    }

    @AfterAction(action = "PROGRESS_SERVICE_FETCH_PERIOD_CONTENT")
    fun progressServiceFetchPeriodContent(state: AppState, action: Action<ProgressServiceFetchPeriodPayload>) {
        // The period is the one required value here; responsibleId may still be null.
        val period = action.payload?.period ?: return
        ActionCreator.getInstance().responseFetchContent(PlanningFetchQueries.fetchPeriodContent(period, state, action.payload?.responsibleId).copy(actionName = action.name))
    }

    @BeforeAction(action = "GET_MATRIX_CELL")
    fun getMatrixCell(state: AppState, action: Action<MatrixCellsPayload>) {
        val payload = action.payload ?: return
        val cell = Queries.getMatrixCell(payload.matrixId, payload.columnId, payload.rowId)
        // The cell is buffered under the matrix id.
        ActionCreator.getInstance().saveBuffer(BufferPayload(id = payload.matrixId, buffer = cell))
    }

    @BeforeAction(action = "GET_MATRIX_AXES")
    fun getMatrixAxes(state: AppState, action: Action<MatrixAxisPayload>) {
        val payload = action.payload ?: return
        val axes = Queries.getAnotherMatrixAxisList(payload.matrixId, payload.axisId, payload.axisType)
        // Unlike getMatrixCell, the axes are buffered under the payload's own id rather than its
        // matrixId.
        ActionCreator.getInstance().saveBuffer(BufferPayload(id = payload.id, buffer = axes))
    }
}
