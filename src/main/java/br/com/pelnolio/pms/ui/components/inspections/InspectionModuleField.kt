/*
 * Shows an inspection's request, module and item as one tappable summary line and, while the field
 * is editable, the poll for the current InspectionModule step beneath it. The shared
 * InspectionModule holds the step, and a tap on the summary starts or cancels its walk. Its
 * callback posts render(), so a step change made from a poll redraws this field on the UI thread.
 * Each new Inspect must be passed to inspection() so the module and the summary follow it, and
 * editable() decides whether taps and polls take effect.
 */
package br.com.pelnolio.pms.ui.components.inspections

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.base.FormActivity
import br.com.pelnolio.pms.ui.components.PollComponent
import br.com.pelnolio.pms.ui.components.views.FieldScaffold
import com.pelnolio.pms.sync.models.Inspect
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The inspected request, module and item of an inspection. A tap, when editable, goes through the
 * polls of InspectionModule; a new inspection without a request starts there.
 */
class InspectionModuleField(context: Context) : FieldScaffold(context, true) {

    // Held weakly so this field does not keep the activity alive.
    private var activity: WeakReference<FormActivity<*>>? = null
    private var inspection: Inspect? = null
    private var editable = false
    // Built with an empty Inspect, which inspection() later replaces. Its callback posts render()
    // so the redraw happens after the current event.
    private val module = InspectionModule(context, Inspect()) { post { render() } }

    init {
        title(context.getString(R.string.inspection_item))
        required(true)
    }

    override fun buildContent() {
        orientation(LinearLayout.VERTICAL)
        val inspection = inspection ?: return
        val state = DpmsApplication.redukt.state
        // Read once so the poll below matches the step at render time. A field that is not
        // editable never shows a poll, even if the module still has a step.
        val step = if (editable) module.step else null

        textView {
            size(MATCH, WRAP)
            decoration()
            text(summary(inspection))
            Anvil.currentView<View>().setOnClickListener {
                if (editable) {
                    // One tap toggles the walk: with no step it starts at the first poll,
                    // otherwise it cancels.
                    if (module.step == null) module.start() else module.cancel()
                }
            }
        }

        if (step != null) {
            // The step is matched against the module's known steps, and any other step is taken as
            // the item poll.
            v(PollComponent::class.java, when (step) {
                module.requestStep -> InspectionModuleSelectRequestPoll(step, state, module)
                module.moduleStep -> InspectionModuleSelectModulePoll(step, module)
                module.templateStep -> InspectionModuleSelectTemplatePoll(step, module, state)
                else -> InspectionModuleSelectItemPoll(step, module)
            })
        }
    }

    private fun summary(inspect: Inspect): String {
        // Without a request, the summary is only the prompt to choose one.
        val requestId = inspect.requestId ?: return context.getString(R.string.choose_dpms_id)
        val state = DpmsApplication.redukt.state
        val item = inspect.inspectedId?.let { "${context.getString(R.string.item)} ${inspect.getInspectedTitle(state) ?: ""}" }
        // Null parts drop out, so a request with an unknown inspectedType and no inspectedId shows
        // only the request part. The parts that remain are joined with a katakana middle dot.
        return listOfNotNull("${context.getString(R.string.dpmsid)} $requestId", module.modules[inspect.inspectedType], item)
            .joinToString("\u30fb")
    }

    fun inspection(inspection: Inspect) {
        // A new inspection without a request opens on the request poll.
        if (this.inspection == null && inspection.requestId == null && editable) module.start()
        // The start check above must still see the old value, so it runs before this assignment.
        this.inspection = change(this.inspection, inspection)
        module.inspect(inspection)
        renderIfChanged()
    }

    fun editable(editable: Boolean) {
        this.editable = change(this.editable, editable)
    }

    fun activity(activity: FormActivity<*>) {
        this.activity = WeakReference(activity)
    }
}
