/*
 * Builds a card for one Request, resolving its status, discipline and responsible person from the
 * shared application state and filling headings, badges and sync state. moduleName selects how the
 * sync state is derived, and isCountVisible toggles the item count heading. onChanged reloads the
 * request by id and re-renders it.
 */
package br.com.pelnolio.pms.ui.components.cards

import android.content.Context

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.components.item.ListItemFields
import br.com.pelnolio.pms.ui.components.views.SyncTracking

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request

class RequestCard(context: Context) : FlexibleCard(context) {

    private var request: Request? = null
    private var moduleName = ""
    private var isCountVisible = true

    override fun buildContent() {
        val request = this.request ?: return
        val state = DpmsApplication.redukt.state

        val status = request.getStatus(state)

        discipline = request.discipline ?: state.disciplines[request.disciplineId]

        status?.i18nId?.let { labelStatus = it }

        assignHeadings(request)

        contentBadges = ListItemFields.getFields(context, request)

        responsible = request.getResponsible(state)

        // The children sync state for the module is always computed, and is then overwritten by
        // the request's own state when the module is "requests".
        syncState = SyncTracking.getChildrenState(state, request, moduleName)

        drawer = true

        if (moduleName == "requests")
            syncState = SyncTracking.getState(request)
    }

    private fun assignHeadings(request: Request) {
        headingOne = request.heading()
        // A count of 5 gives "5 " followed by the items string; when hidden, the heading is an
        // empty string rather than left unchanged.
        headingTwo = if (isCountVisible) "${request.count} ${context.getString(R.string.items)}" else ""
        headingThree = request.comments
    }

    override fun onChanged(state: AppState) {
        // If the request id is not found in the new state, nothing is updated or rendered.
        state.requests[request?.id]?.let {
            request(it)
            render()
        }
    }

    fun request(request: Request) { this.request = change(this.request, request) }

    fun moduleName(moduleName: String) { this.moduleName = moduleName }

    fun isCountVisible(isCountVisible: Boolean) { this.isCountVisible = isCountVisible }

    override fun isResponsibleVisible() = true
}
