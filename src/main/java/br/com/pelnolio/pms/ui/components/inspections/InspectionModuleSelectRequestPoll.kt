/*
 * Offers the request titles available for inspection as poll options under the step label, ordered
 * by RequestTitleComparator. A picked RequestTitle goes to RequestSelectListener, which works on
 * the shared InspectionModule.
 */
package br.com.pelnolio.pms.ui.components.inspections

import br.com.pelnolio.pms.ui.components.PollComponent
import br.com.pelnolio.pms.ui.components.base.Step
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.RequestTitle
import trikita.anvil.Anvil

class InspectionModuleSelectRequestPoll(private val step: Step,
                                        private val state: AppState,
                                        private val inspectionModule: InspectionModule) : Anvil.Renderable {
    override fun view() {

        Anvil.currentView<PollComponent<RequestTitle>>().apply {

            title(step.label)

            val requestTitleMap = state.requestTitleMapForInspection

            // Only the map values are offered and the keys are dropped, so the order comes from
            // the comparator alone.
            options(requestTitleMap.values.sortedWith(RequestTitleComparator()).toList())

            onSelect(RequestSelectListener(inspectionModule))

        }

    }
}
