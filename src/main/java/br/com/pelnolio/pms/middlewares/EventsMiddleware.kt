package br.com.pelnolio.pms.middlewares

import android.util.Log

import br.com.pelnolio.pms.models.payloads.EventPayload

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.github.raulccabreu.redukt.middlewares.BeforeAction
import com.pelnolio.pms.sync.models.AppState

/**
 * Writes logged events to the device log.
 */
class EventsMiddleware : BaseAnnotatedMiddleware<AppState>() {

    @BeforeAction(action = "SEND_LOG_EVENT")
    fun sendLogEvent(state: AppState, action: Action<EventPayload>) {
        val payload = action.payload ?: return
        Log.e(payload.tag, payload.message, payload.throwable)
    }
}
