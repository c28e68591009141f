/*
 * Lists one template's datasheets by group in a scroll view, under a create button. Both setters
 * must have run before anything is drawn; otherwise view() returns early. All data comes from the
 * activity's state. Open groups live only in this view, so toggling one redraws directly, while
 * state changes redraw through hasChanged.
 */
package br.com.pelnolio.pms.ui.containers

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.datasheets.DatasheetItemsActivity
import br.com.pelnolio.pms.ui.components.anvil.ReactiveLinearComponent
import br.com.pelnolio.pms.ui.components.datasheets.datasheetRow
import com.pelnolio.pms.sync.models.AppState
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The items of one datasheet template grouped by their value in the template's first column (a
 * tap on a group shows or hides its items, newest first), under a button creating a new one.
 */
class BasicContainer(context: Context) : ReactiveLinearComponent(context) {

    private var datasheetTemplateId: Int? = null
    private var activity: DatasheetItemsActivity? = null
    // Values of the groups now open; an empty value is a valid key.
    private val openGroups = mutableSetOf<String>()

    override fun view() {
        val activity = activity ?: return
        val templateId = datasheetTemplateId ?: return
        // An unknown id gives a null template: the button label ends in a space and
        // addNewDatasheet receives null.
        val template = activity.state.eavTemplates[templateId]
        size(MATCH_PARENT, MATCH_PARENT)
        orientation(VERTICAL)

        textView {
            size(MATCH_PARENT, context.dp(R.dimen.save_button_height))
            margin(context.dp(R.dimen.margin_default))
            gravity(android.view.Gravity.CENTER)
            backgroundResource(R.drawable.rounded_blue_action_button)
            text("${context.getString(R.string.create)} ${template?.title ?: ""}")
            textColor(context.color(R.color.font_light))
            currentView<View>().setOnClickListener { activity.addNewDatasheet(template) }
        }

        scrollView {
            size(MATCH_PARENT, MATCH_PARENT)
            linearLayout {
                size(MATCH_PARENT, WRAP_CONTENT)
                orientation(VERTICAL)
                // Groups sort by value as text, so "10" comes before "9".
                activity.state.datasheetGroupsResult.values.filter { it.templateId == templateId }
                    .sortedBy { it.value }.forEach { group ->
                        textView {
                            size(MATCH_PARENT, WRAP_CONTENT)
                            padding(context.dp(R.dimen.padding_large))
                            // A group with value "" and count 3 shows "- (3)".
                            text("${group.value.ifEmpty { "-" }} (${group.count})")
                            textColor(context.color(R.color.font_basic))
                            backgroundColor(context.color(R.color.background_secondary))
                            currentView<View>().setOnClickListener {
                                // remove returns true for an open group, which closes it;
                                // otherwise the value is added and the group opens. render is
                                // called directly because openGroups is not part of the state
                                // hasChanged compares.
                                if (!openGroups.remove(group.value)) openGroups.add(group.value)
                                render()
                            }
                        }
                        // An item joins the group when its value in the group's column, as text,
                        // equals the group value; a missing value or a null column compares as "".
                        if (group.value in openGroups) activity.state.getDatasheetItems(templateId)
                            .filter { group.column?.let { key -> it.flexibleColumns[key]?.toString() }.orEmpty() == group.value }
                            .forEach { datasheetRow(it) }
                    }
            }
        }
    }

    // Changes elsewhere in the state leave this view as drawn.
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        newState.datasheets != oldState.datasheets || newState.datasheetGroupsResult != oldState.datasheetGroupsResult
                || newState.eavTemplates != oldState.eavTemplates

    fun datasheetTemplateId(datasheetTemplateId: Int) {
        this.datasheetTemplateId = change(this.datasheetTemplateId, datasheetTemplateId)
    }

    fun activity(activity: DatasheetItemsActivity) {
        // Assigning the activity marks no change; it is read on the next draw.
        this.activity = activity
    }
}
