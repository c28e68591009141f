/*
 * Fills the FlexibleCard fields from one Inspect and the current store state, looking up its
 * template, discipline, status, responsible and list fields. It also re-renders when its own
 * inspect changes in the store, replacing the held copy with the newer one.
 */
package br.com.pelnolio.pms.ui.components.cards

import android.content.Context

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.components.inspections.InspectionUIHelper
import br.com.pelnolio.pms.ui.components.item.ListItemFields
import br.com.pelnolio.pms.ui.components.views.SyncTracking

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect

/**
 * Card for one inspection: its status, template, request and module, inspected item and
 * responsible.
 */
class InspectCard(context: Context) : FlexibleCard(context) {

    private var inspect: Inspect? = null

    override fun buildContent() {
        // With no inspect set, the fields keep their previous values.
        val inspect = inspect ?: return
        val state = DpmsApplication.redukt.state

        template = inspect.eavTemplate ?: state.eavTemplates[inspect.eavTemplateId]
        discipline = state.disciplines[template?.disciplineId]
        // Without a status, the label stays as it was.
        inspect.getStatus(state)?.i18nId?.let { labelStatus = it }

        headingOne = template?.title
        val module = InspectionUIHelper.modules(context)[inspect.inspectedType]
        // listOfNotNull drops a null module, and a null requestId leaves only the label.
        headingTwo = listOfNotNull("${context.getString(R.string.dpmsid)} ${inspect.requestId ?: ""}", module)
            .joinToString("\u30fb")
        // Null when nothing is inspected, which hides the third heading.
        headingThree = inspect.inspectedId?.let { "${context.getString(R.string.item)} ${inspect.getInspectedTitle(state) ?: ""}" }

        contentBadges = ListItemFields.getFields(context, inspect)
        responsible = state.employees[inspect.responsibleId]
        syncState = SyncTracking.getState(inspect)
    }

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        super.hasChanged(newState, oldState) || newState.inspects[inspect?.id] != oldState.inspects[inspect?.id]

    override fun onChanged(state: AppState) {
        // An inspect missing from the new state leaves the card unchanged.
        state.inspects[inspect?.id]?.let {
            inspect(it)
            render()
        }
    }

    fun inspect(inspect: Inspect) {
        this.inspect = change(this.inspect, inspect)
    }

    override fun isResponsibleVisible() = true
}
