/*
 * Draws one form section: its title, then a single-column grid of formatted column values built
 * from the current global app state. Both flexible() and section() must be called before anything
 * is drawn. The whole layout is hidden when the section is marked invisible or no columns are
 * produced. Only flexible() marks the component as changed; the other setters just store their
 * value.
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
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.components.grid.GridView
import br.com.pelnolio.pms.utils.ColumnValueFormat
import br.com.pelnolio.pms.utils.Font
import br.com.pelnolio.pms.utils.FontWeight
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.EavSection
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import trikita.anvil.Anvil
import trikita.anvil.BaseDSL.margin
import trikita.anvil.BaseDSL.padding
import trikita.anvil.BaseDSL.size
import trikita.anvil.BaseDSL.text
import trikita.anvil.BaseDSL.textSize
import trikita.anvil.BaseDSL.visibility
import trikita.anvil.DSL.maxLines
import trikita.anvil.DSL.orientation
import trikita.anvil.DSL.textColor
import trikita.anvil.DSL.textView
import trikita.anvil.DSL.v

class SectionFlexibleColumns(context: Context) : LinearLayoutComponent(context) {
    private var activity: ReactiveActivity? = null
    private var flexible: FlexibleEditable? = null
    private var section: EavSection? = null
    private var editable = false
    private var isReview = false

    override fun view() {
        // Until both values are set nothing is built, and the early return also skips size and
        // visibility.
        val flexible = flexible ?: return
        val section = section ?: return

        // Read from the global store at render time, so column visibility reflects the state as of
        // this render.
        val flexibleHolder = buildFlexibleContent(DpmsApplication.redukt.state, flexible, section.id)

        size(MATCH_PARENT, WRAP_CONTENT)

        // When no column passes the filter or the section is not visible, the title is hidden
        // along with the grid.
        visibility(flexibleHolder.isNotEmpty() && section.visible)
        orientation(LinearLayout.VERTICAL)
        padding(context.dp(R.dimen.padding_large), context.dp(R.dimen.margin_x_medium))

        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            margin(0, 0, 0, context.dp(R.dimen.margin_default))
            textSize(context.sp(R.dimen.subtitle_text_size))
            textColor(context.color(R.color.font_alternate))
            text(section.title)

            Font.fontWeight(context, FontWeight.W500)

            maxLines(1)
        }

        v(GridView::class.java) {
            val grid = Anvil.currentView<GridView>()
            // The grid only receives an activity when one has been set.
            this.activity?.let { grid.activity(it) }
            grid.elementsPerLine(1)
            grid.titleSize(grid.context.sp(R.dimen.subheading_text_size))
            grid.content(flexibleHolder)

            grid.renderIfChanged()
        }
    }

    /**
     * Formats each column that getFilteredFlexibleSummaryList returns for sectionId. A column's
     * visibility is looked up in the sections state under its own eavSectionId and id, and it
     * defaults to true when either entry is missing.
     */
    fun buildFlexibleContent(
        state: AppState,
        flexible: FlexibleEditable,
        sectionId: Int
    ): Map<Int, ColumnFormatted> =
        state.sectionsState
            .let { sectionsState ->
                flexible
                    .getFilteredFlexibleSummaryList(flexible, sectionId)
                    .mapIndexed { listPosition: Int, it: EavColumn ->
                        val formatted = ColumnValueFormat(
                            it,
                            flexible.getFlexibleColumn(it.description),
                            context,
                            flexible
                        ).getColumnFormatted(
                            sectionsState[it.eavSectionId]?.columns?.get(it.id)?.visible ?: true
                        )

                        // Keys are 1-based list positions: three columns map to keys 1, 2 and 3,
                        // so the keys follow the filtered list's order.
                        listPosition + 1 to formatted
                    }
                    .toMap()
            }

    fun flexible(flexible: FlexibleEditable) {
        this.flexible = flexible
        // Flags the component as changed so the next render builds the columns from the new value.
        setHasChanged(true)
    }

    fun section(section: EavSection) {
        this.section = section
    }

    fun editable(editable: Boolean) {
        this.editable = editable
    }

    fun isReview(isReview: Boolean) {
        this.isReview = isReview
    }

    fun activity(activity: ReactiveActivity) {
        this.activity = activity
    }
}
