/*
 * Displays the column's content read-only: numeric text is formatted by DecimalHelper, and other
 * text is shown as it is. init stores the equation given by the renderable.
 */
package br.com.pelnolio.pms.ui.components.views.columns

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.extensions.color
import br.com.pelnolio.pms.extensions.dp
import br.com.pelnolio.pms.extensions.sp
import br.com.pelnolio.pms.utils.DecimalHelper
import trikita.anvil.BaseDSL.*
import trikita.anvil.DSL.*

/**
 * A computed column: it shows the value the formulas wrote into the record.
 */
open class FormulaColumn(context: Context) : ColumnScaffold(context) {

    private var equation = ""

    fun init(equation: String) {
        // The result of change becomes the stored equation.
        this.equation = change(this.equation, equation)
    }

    override fun buildContent() {
        textView {
            size(MATCH_PARENT, WRAP_CONTENT)
            padding(context.dp(R.dimen.padding_default))
            textSize(context.sp(R.dimen.subtitle_text_size))
            textColor(context.color(R.color.font_alternate))
            val value = content
            // "12.5" is formatted by DecimalHelper, "n/a" shows unchanged, and null shows an empty
            // string.
            text(value?.toDoubleOrNull()?.let { DecimalHelper.format(DpmsApplication.redukt.state, it) } ?: value ?: "")
        }
    }
}
