/*
 * Two-step wizard that has the user pick an area and then a subarea for a request, and writes the
 * choice back through the action creator on save. buildSteps defines the two steps, and buildBody
 * renders a poll for the current one, reading areas and subareas from the application store's
 * current state. Picking an area clears the subarea, and the subarea poll is filtered by the
 * picked area's id. A request must be supplied through request() before saving has anything to
 * update.
 */
package br.com.pelnolio.pms.ui.components.requests

import android.content.Context
import android.view.View

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.extensions.Selector
import br.com.pelnolio.pms.ui.components.PollComponent
import br.com.pelnolio.pms.ui.components.base.BaseStep
import br.com.pelnolio.pms.ui.components.base.Step
import br.com.pelnolio.pms.ui.components.base.StepType
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.ui.extensions.getString

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Area
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Subarea

import trikita.anvil.Anvil
import trikita.anvil.DSL

class RequestAreaCascadeComponent(context: Context) : BaseStep(context) {

    companion object {
        /**
         * Generated once in the companion, so every instance and every re-render gives the two
         * polls the same ids.
         */
        val pollAreaId: Int = View.generateViewId();
        val pollSubareaId: Int = View.generateViewId();
    }

    protected override var fetchLoading: Boolean = false;
    var request: Request? = null;
    var selectedArea: Area? = null;
    var selectedSubarea: Subarea? = null;

    /**
     * Minimum data counts as loaded once request() has supplied a request.
     */
    override fun isMinDataLoaded(): Boolean {
        return this.request != null;
    }

    override fun buildSteps(state: AppState) {
        this.steps = Selector();

        this.steps?.add(Step(getString(R.string.area), type = StepType.SELECT_AREA));
        this.steps?.add(Step(getString(R.string.subarea), type = StepType.SELECT_SUBAREA));
    }

    override fun buildBody(current: Step) {
        when (current.type) {
            StepType.SELECT_AREA -> buildSelectArea(current);
            StepType.SELECT_SUBAREA -> buildSelectSubArea(current);
            else -> Unit
        }
    }

    private fun buildSelectArea(current: Step) {
        val state = DpmsApplication.redukt.state;
        // Sorted by description so the poll lists areas in string order of their names.
        val areas = state.areas.values
                .sortedBy { s -> s.description }
                .toList();

        DSL.v(PollComponent::class.java) {
            val component = Anvil.currentView<View>() as PollComponent<Area>
            DSL.id(pollAreaId);
            component.title(current.label);
            component.options(areas);
            component.onSelect { _, value: Area ->
                selectedArea = value;
                // Reset because a subarea picked earlier may belong to a different area.
                selectedSubarea = null;
                this@RequestAreaCascadeComponent.allowNextStep()
            }
        }
    }

    private fun buildSelectSubArea(current: Step) {
        val state = DpmsApplication.redukt.state;

        // With no area selected, the filter compares against null, so any subarea with a non-null
        // areaId is excluded.
        val subareas = state.subareas.values
                .filter { s -> s.areaId == selectedArea?.id }
                .sortedBy { s -> s.description }
                .toList();

        DSL.v(PollComponent::class.java) {
            val component = Anvil.currentView<View>() as PollComponent<Subarea>
            DSL.id(pollSubareaId);
            component.title(current.label);
            component.options(subareas);
            // Next is allowed as soon as this poll renders, so the user can save without picking a
            // subarea, which stores null subarea fields.
            this@RequestAreaCascadeComponent.allowNextStep()
            component.onSelect { _, value: Subarea ->
                selectedSubarea = value;
            }
        }
    }

    fun request(request: Request) {
        this.request =
                change(this@RequestAreaCascadeComponent.request, request);
    }

    override fun save() {
        // Copy the selections into the request before the base save runs.
        saveSelectedValues();
        super.save()
    }

    private fun saveSelectedValues() {
        // Each field is set straight from the nullable selection, so a missing selection clears
        // that field on the request.
        request = request?.copy(
                areaId = selectedArea?.id,
                area = selectedArea?.description,
                subareaId = selectedSubarea?.id,
                subarea = selectedSubarea?.description
        );
        // Skipped entirely when no request was ever supplied.
        request?.apply {
            ActionCreator.instance
                    .update(this);
        }
    }


}

/**
 * DSL entry point that mounts a RequestAreaCascadeComponent and hands func to highOrderComponent
 * to configure it.
 */
fun requestAreaCascadeComponent(func: RequestAreaCascadeComponent.() -> Unit) {
    DSL.v(RequestAreaCascadeComponent::class.java, highOrderComponent(func))
}
