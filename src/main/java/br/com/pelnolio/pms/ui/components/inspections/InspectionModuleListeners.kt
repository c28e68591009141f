/*
 * Turns each inspection poll's (position, option) pick into the matching InspectionModule call.
 * The position is ignored, and module and item picks are turned back into an index by looking up
 * the chosen text.
 */
package br.com.pelnolio.pms.ui.components.inspections

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.RequestTitle

/**
 * The picks of the inspection module polls, handed on to the InspectionModule.
 */
class RequestSelectListener(private val inspectionModule: InspectionModule) : (Int, RequestTitle) -> Unit {
    override fun invoke(position: Int, option: RequestTitle) = inspectionModule.selectRequest(option.id)
}

class ModuleSelectListener(private val inspectionModule: InspectionModule) : (Int, String) -> Unit {
    /**
     * indexOf walks the titles in map order, so a title shared by two modules resolves to the
     * first one, and an unknown title gives -1.
     */
    override fun invoke(position: Int, option: String) =
        inspectionModule.selectModule(inspectionModule.modules.values.indexOf(option))
}

class TemplateSelectListener(private val inspectionModule: InspectionModule,
                             private val state: AppState) : (Int, EavTemplate) -> Unit {
    override fun invoke(position: Int, option: EavTemplate) = inspectionModule.selectTemplate(option)
}

class ItemSelectListener(private val inspectionModule: InspectionModule) : (Int, String) -> Unit {
    /**
     * Items use the same lookup by title, so duplicate item titles always resolve to the first
     * index.
     */
    override fun invoke(position: Int, option: String) =
        inspectionModule.selectItem(inspectionModule.itemTitles.indexOf(option))
}
