/*
 * Renders one EAV section as a SectionComponent and draws each column through a ColumnFactory,
 * reacting only to app-state changes for its own section id. Setters store the section,
 * editability, activity, editable content and callbacks. view() needs a section and renderColumn
 * needs a live activity, otherwise nothing is drawn. State changes refresh the per-column map,
 * which drives column visibility.
 */
package br.com.pelnolio.pms.ui.components.views.sections

import android.content.Context
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.anvil.ReactiveFrameComponent
import br.com.pelnolio.pms.ui.components.views.columns.ColumnFactory
import br.com.pelnolio.pms.ui.components.views.columns.ComponentsDSL
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.EavSection
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import java.lang.ref.WeakReference
import trikita.anvil.Anvil
import trikita.anvil.DSL

class EavSectionComponent(context: Context) : ReactiveFrameComponent(context) {

    private var eavSection: EavSection? = null
    internal var columns = emptyMap<Int, EavColumn>()
    internal var sectionVisibility = false
    internal var isEditable: Boolean = false
    /**
     * Held weakly so this view does not keep the activity alive; renderColumn draws nothing once
     * the reference is cleared.
     */
    private var activity: WeakReference<ReactiveActivity>? = null
    internal var flexibleEditableItem: FlexibleEditable? = null

    internal var commentCallback: ((EavColumn, String) -> Unit)? = null
    internal var callback: ((EavColumn, Any?) -> Unit)? = null

    override fun hasChanged(newState: AppState, oldState: AppState): Boolean {
        // Only this section's entry is compared; with no section set, both lookups use a null key.
        return newState.sectionsState[eavSection?.id] != oldState.sectionsState[eavSection?.id]
    }

    override fun onChanged(state: AppState) {
        // Falls back to id 0 when no section is set, and stops without rendering if the section
        // has no state or no columns.
        val currentEavSection = state.sectionsState[eavSection?.id ?: 0] ?: return
        columns = change(columns, currentEavSection.columns ?: return)
        renderIfChanged()
    }

    override fun view() {
        eavSection?.let {
            val state = DpmsApplication.redukt.state
            // The renderable gets the global state as it is read at this render.
            DSL.v(SectionComponent::class.java, SectionComponentRenderable(it, this@EavSectionComponent, state))
        }
    }

    internal fun renderColumn(column: EavColumn) {
        val currentActivity = activity?.get() ?: return
        val state = DpmsApplication.redukt.state
        DSL.v(ColumnFactory::class.java) {
            val factory: ColumnFactory = Anvil.currentView()
            factory.eavColumn(column)
            factory.editable(isEditable)
            factory.activity(currentActivity)
            // A column is hidden only when its state says visible is false; a column missing from
            // the map stays shown.
            DSL.visibility(columns[column.id]?.visible != false)
            factory.flexibleEditable(flexibleEditableItem)
            factory.onChange(EavSectionColumnChangeListener(this@EavSectionComponent, column))
            factory.onComment(EavSectionCommentChangeListener(this@EavSectionComponent, column))
            // Any missing level (section state, its columns, or the column entry) makes the column
            // not mandatory.
            factory.mandatory(state.sectionsState[column.eavSectionId]?.columns?.get(column.id)?.mandatory ?: false)
        }
    }

    fun eavSection(section: EavSection) {
        eavSection = change(eavSection, section)
    }

    fun section(section: EavSection) = eavSection(section)

    fun sectionVisibility(visibility: Boolean) {
        sectionVisibility = change(sectionVisibility, visibility)
    }

    fun isEditable(editable: Boolean) {
        isEditable = editable
    }

    fun activity(activity: ReactiveActivity) {
        this.activity = WeakReference(activity)
    }

    fun flexibleContent(content: FlexibleEditable) {
        flexibleEditableItem = content
    }

    fun onChanged(callback: (EavColumn, Any?) -> Unit) {
        this.callback = callback
    }

    fun onComment(callback: (EavColumn, String) -> Unit) {
        commentCallback = callback
    }

    companion object : ComponentsDSL()
}
