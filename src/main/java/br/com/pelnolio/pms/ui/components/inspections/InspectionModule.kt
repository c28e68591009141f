/*
 * The caller builds it with the inspection and an onStep callback, then calls start. Each select
 * call writes its choice to the store through ActionCreator and moves step through go, which calls
 * onStep so the caller can show the next picker. The order is request, module, then for Scope or
 * Progress a template from getTemplates and an item from itemTitles, which selectItem indexes.
 */
package br.com.pelnolio.pms.ui.components.inspections

import android.content.Context
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.InspectedFieldsPayload
import br.com.pelnolio.pms.ui.components.base.Step
import br.com.pelnolio.pms.ui.components.base.StepType
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import com.pelnolio.pms.sync.models.batch.Filter

/**
 * What an inspection inspects, chosen step by step: the request, the module, and for scoping or
 * performance the template and then the item of the request. Each choice goes to the store; step
 * is the choice to make now, null when there is none.
 */
class InspectionModule(context: Context, private var inspect: Inspect, private val onStep: () -> Unit) {

    /**
     * Keys are module types; selectModule indexes this map's key order.
     */
    val modules: Map<String?, String> = InspectionUIHelper.modules(context)

    val requestStep = Step("request", context.getString(R.string.choose_dpms_id), type = StepType.SELECT_ITEM)
    val moduleStep = Step("module", context.getString(R.string.module), type = StepType.SELECT_ITEM)
    val templateStep = Step("template", context.getString(R.string.template_title), type = StepType.SELECT_ITEM)
    val itemStep = Step("item", context.getString(R.string.inspection_item), type = StepType.SELECT_ITEM)

    var step: Step? = null
        private set

    private var moduleType: String? = null
    private var template: EavTemplate? = null

    val itemTitles: List<String>
        get() {
            val state = DpmsApplication.redukt.state
            // Titles follow the same filtered, sorted order as items, so position i in selectItem
            // picks the item shown at i. Missing parts are dropped: number 4 with no first value
            // gives "4".
            return items(state).map { item ->
                listOfNotNull(item.number?.toString(), item.firstValue(state)?.toString()).joinToString("\u30fb")
            }
        }

    fun inspect(inspect: Inspect) {
        // Replaces the inspection used by later select calls without changing the step.
        this.inspect = inspect
    }

    fun start() = go(requestStep)

    fun cancel() = go(null)

    /**
     * "Scope" uses scoping templates; any other module, including none chosen yet, uses progress
     * templates.
     */
    fun getTemplates(state: AppState): List<EavTemplate> =
        state.findEavTemplates(if (moduleType == "Scope") "scoping" else "progress")

    internal fun selectRequest(requestId: Int) {
        // The updated copy replaces the held inspection before it is sent, so later payloads use
        // the new request id.
        inspect = inspect.copy(requestId = requestId).touch()
        ActionCreator.instance.update(inspect)
        go(moduleStep)
    }

    internal fun selectModule(position: Int) {
        // An out-of-range position leaves the step unchanged and does not call onStep.
        val type = modules.keys.toList().getOrNull(position) ?: return
        moduleType = type
        // "Request" needs no item, so fields are assigned for the request itself and the flow
        // ends.
        if (type == "Request") {
            ActionCreator.instance.assignInspectedFields(InspectedFieldsPayload(inspect.id, type))
            go(null)
        } else {
            // The items of the request are loaded while the template is chosen.
            ActionCreator.instance.requestFetchContent(Filter(if (type == "Scope") "scopes" else "progresses", inspect.requestId))
            go(templateStep)
        }
    }

    internal fun selectTemplate(template: EavTemplate) {
        this.template = template
        go(itemStep)
    }

    internal fun selectItem(position: Int) {
        // Nothing happens before a module is chosen or on a bad position.
        val type = moduleType ?: return
        val item = items(DpmsApplication.redukt.state).getOrNull(position) ?: return
        ActionCreator.instance.assignInspectedFields(InspectedFieldsPayload(inspect.id, type, item.id))
        go(null)
    }

    private fun items(state: AppState): List<FlexibleEditable> {
        val templateId = template?.id
        // Only "Scope" and "Progress" have items; other module types yield none.
        val items = when (moduleType) {
            "Scope" -> state.scopes.values.filter { it.requestId == inspect.requestId }
            "Progress" -> state.progresses.values.filter { it.requestId == inspect.requestId }
            else -> listOf()
        }
        // Keeps items of the chosen template that are neither pending destruction nor drafts,
        // ordered by number with a missing number as 0. Numbers 3, null and 1 give null, 1, 3.
        return items.filter { it.eavTemplateId == templateId && !it.pendingDestroy && !it.draft }.sortedBy { it.number ?: 0 }
    }

    /**
     * onStep runs on every call, even when the step stays the same, such as cancel with no step.
     */
    private fun go(step: Step?) {
        this.step = step
        onStep()
    }
}
