package br.com.pelnolio.pms.middlewares.rest

import android.content.Context

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.middlewares.rest.base.SignedInRestMiddleware
import br.com.pelnolio.pms.models.payloads.BatchPayload
import br.com.pelnolio.pms.models.payloads.RefreshStatePayload
import br.com.pelnolio.pms.utils.BatchHelper

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.AfterAction
import com.pelnolio.pms.sync.api.pms.api.SyncApi
import com.pelnolio.pms.sync.api.pms.model.PollRoutes
import com.pelnolio.pms.sync.api.pms.model.SyncConstants
import com.pelnolio.pms.sync.models.AppState

/**
 * Polls every module of the selected subproject, one after the other: the records changed since
 * the module's last sync (all of them on the first polling) are merged into the database and the
 * state.
 */
class DownloadMiddleware(context: Context) : SignedInRestMiddleware(context) {

    @AfterAction(action = "REQUEST_POLLING")
    fun polling(state: AppState, action: Action<String>) {
        ActionCreator.instance.batch(action.payload ?: "POLLING_ALL", PollRoutes(MODULES))
    }

    @AfterAction(action = "REQUEST_BATCH")
    fun batch(state: AppState, action: Action<BatchPayload>) {
        val payload = action.payload ?: return
        ActionCreator.instance.startAsync(action.name)
        download(state, payload, 0) { ActionCreator.instance.completeAsync(action.name) }
    }

    private fun download(state: AppState, payload: BatchPayload, index: Int, done: () -> Unit) {
        val names = payload.pollRoutes.names
        val name = names.getOrNull(index) ?: return done()
        val next = {
            ActionCreator.instance.asyncProgress(index + 1, names.size)
            download(state, payload, index + 1, done)
        }
        @Suppress("UNCHECKED_CAST")
        val clazz = SyncConstants.converter(name) as Class<Any>
        val lastSync = if (payload.pollingType == "FIRST_POLLING_ALL") null else state.lastSyncDates[name]
        SyncApi.getInstance().batch(getCredentials(state), getSubproject(state), name, clazz, lastSync, { content ->
            BatchHelper.saveContent(clazz, DpmsApplication.redukt.state, content) { map, syncDate ->
                ActionCreator.instance.refreshState(RefreshStatePayload(content.name, map, syncDate, content.inactives))
            }
            next()
        }, {
            error(name, it)
            next()
        })
    }

    companion object {
        /**
         * Reference data first, then the records that point at it, pictures last.
         */
        val MODULES = listOf(
            "areas", "subareas", "disciplines", "employees", "request_statuses", "estimate_statuses",
            "inspect_statuses", "progress_statuses", "progress_service_statuses", "column_types",
            "variable_types", "eav_templates", "eav_sections", "eav_columns", "datasheet_categories",
            "contract_services", "service_packages", "service_packages_contract_services", "units",
            "formulas", "formulas_services", "field_settings", "lookup_fields", "visible_fields",
            "work_positions", "matrices", "matrix_axes", "matrix_cells", "assets", "eav_datasheet_aggregations",
            "eav_aggregation_functions", "eav_datasheet_filters", "multiple_eav_datasheet_filters",
            "time_record_history_setups", "estimates", "requests", "scopes", "estimate_services",
            "progresses", "progress_services", "progress_histories", "progress_service_histories",
            "inspections", "datasheets", "pictures"
        )
    }
}
