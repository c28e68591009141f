/*
 * Fills the current string poll with the step label and the module's item titles. An
 * ItemSelectListener bound to the same InspectionModule handles the selection.
 */
package br.com.pelnolio.pms.ui.components.inspections

import br.com.pelnolio.pms.ui.components.PollComponent
import br.com.pelnolio.pms.ui.components.base.Step
import trikita.anvil.Anvil

class InspectionModuleSelectItemPoll(private val step: Step,
                                     private val inspectionModule: InspectionModule) : Anvil.Renderable {
    override fun view() {

        Anvil.currentView<PollComponent<String>>().apply {

            title(step.label)

            options(inspectionModule.itemTitles)

            onSelect(ItemSelectListener(inspectionModule))

        }

    }
}
