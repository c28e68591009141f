/*
 * Lays out a scrolling detail view of a flexible item that is shared by detail and review screens.
 * Inside one scroll view, content renders the subclass's general content, then one
 * SectionFlexibleColumns block per section in the global app state, then optional bottom content,
 * in that order. isReview switches between a card look with dividers and a flat look with spaced
 * blocks. The view re-renders only when sectionsState changes. Nothing appears until a flexible
 * item has been set.
 */
package br.com.pelnolio.pms.ui.components

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.DSL.*

abstract class BaseDetailsReview(context: Context) : StepFrame(context) {
    open var activity: ReactiveActivity? = null
    open var flexible: FlexibleEditable? = null

    // Changes to any other part of AppState do not re-render this view, even if the flexible
    // item's data changed.
    override fun hasChanged(newState: AppState, oldState: AppState): Boolean =
        newState.sectionsState != oldState.sectionsState

    override fun content() {
        val flexible = this@BaseDetailsReview.flexible ?: return

        orientation(LinearLayout.VERTICAL)

        // Review mode keeps the default padding on a primary background; detail mode removes the
        // padding and uses the secondary background.
        if (isReview())
            backgroundColor(context.color(R.color.background_primary))
        else {
            padding(0)
            backgroundColor(context.color(R.color.background_secondary))
        }

        scrollView {
            size(MATCH_PARENT, MATCH_PARENT)

            linearLayout {
                size(MATCH_PARENT, WRAP_CONTENT)
                orientation(LinearLayout.VERTICAL)

                // Called inside the inner linearLayout, so the background, margin and padding
                // apply to that layout and not to the root.
                renderBackground()
                renderGeneralContent(flexible)
                renderFlexibleContent(flexible)
                renderBottomContent(flexible)
            }
        }
    }

    private fun renderBackground() {
        if (isReview()) {
            backgroundResource(R.drawable.rounded_card_strokes)
            // The margin is horizontal only, so the card runs from the top of the scroll area.
            margin(context.dp(R.dimen.margin_x_medium), 0)
        } else {
            backgroundColor(context.color(R.color.background_secondary))
            padding(0, context.dp(R.dimen.margin_xx_default), 0, 0)
        }
    }

    abstract fun renderGeneralContent(flexible: FlexibleEditable)

    // Empty by default; subclasses override it to add content below the sections.
    protected open fun renderBottomContent(flexible: FlexibleEditable) {

    }

    private fun renderFlexibleContent(flexible: FlexibleEditable) {
        // Sections come from the global store rather than the state passed to hasChanged, and the
        // map keys are ignored.
        val state = DpmsApplication.redukt.state

        state.sectionsState.forEach { (_, sectionState) ->

            linearLayout {
                size(MATCH_PARENT, WRAP_CONTENT)
                orientation(LinearLayout.VERTICAL)

                // In detail mode each section is a block set apart by a top margin; in review mode
                // a thin divider image goes above each section instead.
                if (!isReview()) {
                    margin(0, context.dp(R.dimen.margin_xx_default), 0, 0)
                    backgroundColor(context.color(R.color.background_primary))
                } else {
                    imageView {
                        size(MATCH_PARENT, context.dp(R.dimen.margin_one))
                        backgroundResource(R.drawable.performance_divider)
                    }
                }

                v(SectionFlexibleColumns::class.java) {
                    val columns = Anvil.currentView<SectionFlexibleColumns>()
                    size(MATCH_PARENT, WRAP_CONTENT)
                    columns.section(sectionState)
                    columns.flexible(flexible)
                    // Columns are editable in both modes.
                    columns.editable(true)
                    columns.isReview(isReview())
                    // The activity is passed on only when one has been set.
                    this@BaseDetailsReview.activity?.let { columns.activity(it) }
                    columns.renderIfChanged()
                }
            }
        }
    }

    // Stored directly, without change, unlike flexible.
    fun activity(activity: ReactiveActivity) {
        this.activity = activity
    }

    open fun flexible(flexible: FlexibleEditable) {
        this.flexible = change(this.flexible, flexible)
    }

    // Defaults to false; a subclass overrides it to get the review card styling and section
    // dividers.
    protected open fun isReview(): Boolean = false
}
