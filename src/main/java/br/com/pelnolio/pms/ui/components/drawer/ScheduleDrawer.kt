/*
 * Subclasses draw the body in renderContent. Callers set the period, the responsible and the tap
 * handler, and view draws the handle from those fields on the next render.
 */
package br.com.pelnolio.pms.ui.components.drawer

import android.content.Context
import android.view.View
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.ui.components.anvil.LinearLayoutComponent
import br.com.pelnolio.pms.ui.extensions.format
import org.threeten.bp.LocalDate
import trikita.anvil.Anvil.currentView
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * The pull-up sheet of a schedule: a handle with the period and responsible (a tap expands or
 * collapses it) above the schedule's content.
 */
abstract class ScheduleDrawer(context: Context) : LinearLayoutComponent(context) {

    private var startDate: LocalDate? = null
    private var endDate: LocalDate? = null
    private var responsible = ""
    // Null until onClickDrawer is called, so earlier taps do nothing.
    private var onClickDrawer: (() -> Unit)? = null

    abstract fun renderContent()

    override fun view() {
        orientation(VERTICAL)
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            padding(context.dp(R.dimen.padding_default))
            backgroundColor(context.color(R.color.background_secondary))
            // A missing date prints as nothing. Before dates is called, the handle reads " - " and
            // then the responsible.
            text("${startDate?.format() ?: ""} - ${endDate?.format() ?: ""}  •  $responsible")
            textColor(context.color(R.color.font_basic))
            // The handler is read at tap time, so one set after the render still takes effect.
            currentView<View>().setOnClickListener { onClickDrawer?.invoke() }
        }
        renderContent()
    }

    // Both dates are always set together and can't be set back to null.
    fun dates(startDate: LocalDate, endDate: LocalDate) {
        this.startDate = change(this.startDate, startDate)
        this.endDate = change(this.endDate, endDate)
    }

    fun responsible(responsible: String) {
        this.responsible = change(this.responsible, responsible)
    }

    fun onClickDrawer(onClickDrawer: () -> Unit) {
        this.onClickDrawer = onClickDrawer
    }
}
