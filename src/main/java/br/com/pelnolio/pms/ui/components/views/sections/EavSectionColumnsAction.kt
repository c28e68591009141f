/*
 * Called as a plain function, it renders each section column through the component, after copying
 * in the column type looked up by columnTypeId in the app state.
 */
package br.com.pelnolio.pms.ui.components.views.sections

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavSection

class EavSectionColumnsAction(
    private val section: EavSection,
    private val state: AppState,
    private val component: EavSectionComponent
) : () -> Unit {
    override fun invoke() {
        for (column in section.columns.values) {
            component.renderColumn(column.copy(columnType = state.columnTypes[column.columnTypeId]))
        }
    }
}
