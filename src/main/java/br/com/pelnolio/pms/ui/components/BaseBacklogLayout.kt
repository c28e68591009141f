/*
 * A base for backlog screens. Its view() builds a vertical layout with the shared backlog/schedule
 * tabs first and the subclass's list under them. The tabs always mark backlog as selected; a tap
 * on schedule runs whatever callback was set through onTabClicked, and nothing happens if none was
 * set. The top-level tabs() helper is also used directly by the feed activities.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.base.StateActivity
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import java.lang.ref.WeakReference
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A backlog screen's body: the "Backlog | Schedule" tabs, when shown, above the list.
 */
abstract class BaseBacklogLayout(context: Context) : LinearLayoutComponent(context) {

    // Held weakly, so the layout does not keep a finished activity alive; subclasses must expect
    // null.
    protected var activity: WeakReference<StateActivity>? = null
    private var onTabClicked: (() -> Unit)? = null

    // Subclasses may override this to hide the tabs; it is read on every render.
    open var tabVisibility: Boolean = true

    abstract fun renderList()

    override fun view() {
        size(MATCH_PARENT, MATCH_PARENT)
        orientation(VERTICAL)
        // Tab 0 is always the selected one here. The lambda reads onTabClicked at tap time, so a
        // callback set after rendering still works.
        tabs(context, tabVisibility, 0) { onTabClicked?.invoke() }
        renderList()
    }

    fun activity(activity: StateActivity) {
        this.activity = WeakReference(activity)
    }

    fun onTabClicked(onTabClicked: () -> Unit) {
        this.onTabClicked = onTabClicked
    }
}

/**
 * The two tabs of the module feeds; a tap on the one not selected calls onOtherTab.
 */
fun tabs(context: Context, visible: Boolean, selected: Int, onOtherTab: () -> Unit) {
    linearLayout {
        // The row is as tall as the bottom action bar, and visibility() hides it when visible is
        // false.
        size(MATCH_PARENT, context.dp(R.dimen.bottom_action_bar_height))
        orientation(LinearLayout.HORIZONTAL)
        visibility(visible)
        listOf(R.string.backlog, R.string.schedule).forEachIndexed { index, label ->
            textView {
                size(0, MATCH_PARENT)
                (currentView<View>().layoutParams as LinearLayout.LayoutParams).weight = 1F
                gravity(Gravity.CENTER)
                text(context.getString(label))
                // Only the selected index is blue. With selected = 0, "backlog" is blue and
                // "schedule" uses the basic font color.
                textColor(context.color(if (index == selected) R.color.font_blue else R.color.font_basic))
                // Tapping the already selected tab does nothing. With selected = 0, only index 1
                // calls onOtherTab.
                currentView<View>().setOnClickListener { if (index != selected) onOtherTab() }
            }
        }
    }
}
