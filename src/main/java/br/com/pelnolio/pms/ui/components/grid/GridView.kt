/*
 * Callers set content, the column count and the label size, and nothing re-renders until the next
 * render. view then builds the grid again from scratch: entries sorted by key, nulls and invisible
 * entries dropped, rows of equal-weight cells.
 */
package br.com.pelnolio.pms.ui.components.grid

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.ui.activities.base.ReactiveActivity
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.extensions.i18n
import java.lang.ref.WeakReference
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * Labelled values in rows of elementsPerLine cells, in key order; empty and hidden entries are
 * left out; an empty value or list shows "-". A label, and a status value, that names a string
 * resource shows that string.
 */
class GridView(context: Context) : LinearLayoutComponent(context) {

    private var content: Map<Int, ColumnFormatted?> = mapOf()
    private var elementsPerLine = 2
    // Read from resources in scaled pixels; titleSize overrides it.
    private var titleSize = context.sp(R.dimen.body_text_size_small)
    private var activity: WeakReference<ReactiveActivity>? = null

    override fun view() {
        size(MATCH_PARENT, WRAP_CONTENT)
        orientation(VERTICAL)
        // Sorting by the Int keys fixes the order: keys 3, 1, 2 show as 1, 2, 3 whatever the map's
        // insertion order.
        val cells = content.toSortedMap().values.filterNotNull().filter { it.visible }
        // coerceAtLeast stops chunked from throwing on 0 or a negative count. Five cells at two
        // per line give rows of 2, 2 and 1, and the lone cell takes the whole row because every
        // cell weighs 1.
        cells.chunked(elementsPerLine.coerceAtLeast(1)).forEach { row ->
            linearLayout {
                size(MATCH_PARENT, WRAP_CONTENT)
                orientation(HORIZONTAL)
                margin(0, 0, 0, context.dp(R.dimen.margin_small))
                row.forEach { cell ->
                    linearLayout {
                        size(0, WRAP_CONTENT)
                        (currentView<View>().layoutParams as LinearLayout.LayoutParams).weight = 1F
                        orientation(VERTICAL)
                        textView {
                            // Labels always go through i18n.
                            text(context.i18n(cell.label))
                            textSize(titleSize)
                            textColor(context.color(R.color.font_alternate))
                        }
                        textView {
                            // A null value, an empty collection or an empty string shows "-". A
                            // non-empty list prints as its toString. Under a label starting with
                            // "status_", the value itself is looked up through i18n.
                            text(cell.value?.takeIf { it !is Collection<*> || it.isNotEmpty() }?.toString()?.takeIf { it.isNotEmpty() }
                                ?.let { if (cell.label.startsWith("status_")) context.i18n(it) else it } ?: "-")
                            textSize(context.sp(R.dimen.body_text_size))
                            textColor(context.color(R.color.font_basic))
                        }
                    }
                }
            }
        }
    }

    fun content(content: Map<Int, ColumnFormatted?>) {
        this.content = change(this.content, content)
    }

    fun elementsPerLine(elementsPerLine: Int) {
        this.elementsPerLine = change(this.elementsPerLine, elementsPerLine)
    }

    fun titleSize(titleSize: Float) {
        this.titleSize = change(this.titleSize, titleSize)
    }

    fun activity(activity: ReactiveActivity) {
        this.activity = WeakReference(activity)
    }
}
