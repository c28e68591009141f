/*
 * Base for template pickers. content() lists the templates of templateType() from the state, and a
 * tap calls select, which notes the id the new record should get and asks the subclass to create
 * it. From then on hasChanged watches the map named by name() for that id. Once the id appears
 * there, onChanged clears it and calls goToEditScreen, and only one creation can be pending at a
 * time.
 */
package br.com.pelnolio.pms.ui.activities

import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.action_bars.TopActionBar
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavTemplate
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * Lists the templates of templateType(); a pick creates a record from it (under the "request_id"
 * extra when given) and, once the record is in the state, opens its form.
 */
abstract class SelectTemplateActivity<T : FlexibleEditable> : StateActivity() {

    // The id expected for the record being created, or null when no pick is pending; it also gates
    // hasChanged.
    private var newId: Int? = null

    abstract fun create(eavTemplate: EavTemplate, requestId: Int?)

    abstract fun goToEditScreen(id: Int)

    abstract fun templateType(): String

    abstract fun name(): String

    abstract fun flexibleName(): String

    override fun buildActionBar() {
        v(TopActionBar::class.java) {
            with(currentView<TopActionBar>()) {
                title(getString(R.string.create) + " " + flexibleName())
                left(R.drawable.ic_arrow_back_24) { finish() }
            }
        }
    }

    override fun content() {
        scrollView {
            size(MATCH_PARENT, MATCH_PARENT)
            linearLayout {
                size(MATCH_PARENT, WRAP_CONTENT)
                orientation(android.widget.LinearLayout.VERTICAL)
                state.findEavTemplates(templateType()).forEach { template ->
                    textView {
                        size(MATCH_PARENT, WRAP_CONTENT)
                        padding(activity.dp(R.dimen.padding_large))
                        text(template.title)
                        textSize(activity.sp(R.dimen.subtitle_text_size))
                        textColor(activity.color(R.color.font_basic))
                        currentView<View>().setOnClickListener { select(template) }
                    }
                }
            }
        }
    }

    private fun select(template: EavTemplate) {
        // Further taps are ignored while a record is on its way, so a double tap cannot create two
        // records.
        if (newId != null) return
        // Read before create runs, e.g. 42; the screen then waits for key 42 to show up in the
        // map.
        newId = state.nextAvailableId
        // Without the extra the request id is null; the default 0 is never used because hasExtra
        // is checked first.
        val requestId = if (intent.hasExtra("request_id")) intent.getIntExtra("request_id", 0) else null
        create(template, requestId)
    }

    // False while nothing is pending, so other state changes never redraw this list or navigate
    // away.
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        newId?.let { newState.getMap(name())?.get(it) != null } ?: false

    override fun onChanged(state: AppState) {
        val id = newId ?: return
        // Cleared before navigating, so the picker can create another record when the user comes
        // back.
        newId = null
        goToEditScreen(id)
    }
}
