/*
 * Offers employees in a drop component by name, with setters for visibility, editing, select-all
 * on focus and the typed content.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import br.com.pelnolio.pms.ui.components.scopes.ModelDropComponent
import com.pelnolio.pms.sync.models.Employee

/**
 * A drop of employees by name.
 */
class DropEmployeeComponent(context: Context) : ModelDropComponent<Employee>(context) {

    override fun getItemTitle(item: Employee): String = item.name

    fun visible(visible: Boolean) {
        this.visible = change(this.visible, visible)
    }

    fun shouldSelectAllOnFocus(selectAll: Boolean) {
        // Set directly rather than through change(), unlike the other setters here.
        this.selectAllOnFocus = selectAll
    }

    fun editable(editable: Boolean) {
        this.editable = change(this.editable, editable)
    }

    fun content(content: String) {
        this.content = change(this.content, content)
        // Only content() calls renderIfChanged, so a new content redraws at once while the other
        // setters wait for the next render.
        renderIfChanged()
    }
}
