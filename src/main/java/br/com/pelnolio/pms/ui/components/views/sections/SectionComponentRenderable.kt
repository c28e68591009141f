/*
 * Fills the current SectionComponent for one EAV section: a null title becomes "", visibility
 * comes from the EavSectionComponent, and the body is built by EavSectionColumnsAction.
 */
package br.com.pelnolio.pms.ui.components.views.sections

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavSection
import trikita.anvil.Anvil

/**
 * Draws a flexible section: its title and its columns, while the section is visible.
 */
class SectionComponentRenderable(
    private val section: EavSection,
    private val component: EavSectionComponent,
    private val state: AppState
) : Anvil.Renderable {

    override fun view() {
        val sectionComponent = Anvil.currentView<SectionComponent>()
        sectionComponent.title(section.title ?: "")
        sectionComponent.visible(component.sectionVisibility)
        sectionComponent.body(EavSectionColumnsAction(section, state, component))
        // view() runs last so it draws with the values just set.
        sectionComponent.view()
    }
}
