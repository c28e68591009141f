/*
 * Sets up the current string poll with the step label and the names in inspectionModule.modules,
 * in the map's value order. ModuleSelectListener receives the choice on the shared
 * InspectionModule.
 */
package br.com.pelnolio.pms.ui.components.inspections

import br.com.pelnolio.pms.ui.components.PollComponent
import br.com.pelnolio.pms.ui.components.base.Step
import trikita.anvil.Anvil

class InspectionModuleSelectModulePoll(private val step: Step,
                                       private val inspectionModule: InspectionModule) : Anvil.Renderable {
    override fun view() {

        Anvil.currentView<PollComponent<String>>().apply {

            title(step.label)

            options(inspectionModule.modules.values.toList())

            onSelect(ModuleSelectListener(inspectionModule))

        }

    }
}
