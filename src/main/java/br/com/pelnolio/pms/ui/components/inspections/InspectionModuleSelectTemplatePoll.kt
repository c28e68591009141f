/*
 * Offers as poll options the EavTemplate list that inspectionModule.getTemplates returns for the
 * given state, under the step label. TemplateSelectListener gets both the module and the same
 * state to handle the selection.
 */
package br.com.pelnolio.pms.ui.components.inspections

import br.com.pelnolio.pms.ui.components.PollComponent
import br.com.pelnolio.pms.ui.components.base.Step
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavTemplate
import trikita.anvil.Anvil

class InspectionModuleSelectTemplatePoll(private val step: Step,
                                         private val inspectionModule: InspectionModule,
                                         private val state: AppState): Anvil.Renderable {
    override fun view() {

        Anvil.currentView<PollComponent<EavTemplate>>().apply {

            title(step.label)

            options(inspectionModule.getTemplates(state))

            onSelect(TemplateSelectListener(inspectionModule, state))

        }

    }
}
