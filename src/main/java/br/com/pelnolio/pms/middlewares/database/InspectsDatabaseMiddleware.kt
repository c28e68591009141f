package br.com.pelnolio.pms.middlewares.database

import br.com.pelnolio.pms.middlewares.database.base.FlexibleDatabaseMiddleware
import br.com.pelnolio.pms.models.payloads.InspectedFieldsPayload

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.github.raulccabreu.redukt.middlewares.AfterActions
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect

/**
 * Persists the review of an inspection and the record it inspects, as held in state.
 */
class InspectsDatabaseMiddleware : FlexibleDatabaseMiddleware<Inspect>() {

    @AfterActions(filter = ["APPROVE_INSPECT", "REJECT_INSPECT", "APPROVED_INSPECT", "REJECTED_INSPECT"])
    fun changeInspect(state: AppState, action: Action<*>) {
        changeContent(state, action.payload)
    }

    @AfterAction(action = "ASSIGN_INSPECTED_FIELDS")
    fun assignInspectedFields(state: AppState, action: Action<InspectedFieldsPayload>) {
        putContent(state, action.payload?.inspectionId)
    }

    override fun getClazz(): Class<Inspect> = Inspect::class.java

    override fun getSyncContentType(): String = "inspections"
}
