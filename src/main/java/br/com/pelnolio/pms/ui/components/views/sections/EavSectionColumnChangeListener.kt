/*
 * Forwards each new value, with its fixed column, to the component's callback; nothing happens
 * while that callback is null.
 */
package br.com.pelnolio.pms.ui.components.views.sections

import com.pelnolio.pms.sync.models.EavColumn

/**
 * Hands a column's new value to the section's listener.
 */
class EavSectionColumnChangeListener(
    private val component: EavSectionComponent,
    private val column: EavColumn
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        component.callback?.invoke(column, value)
    }
}
