/*
 * A review header for a Datasheet that shows its template title, id, item number and category as
 * four headings. datasheet() stores the value, and buildContent() fills the headings from it.
 * buildContent() does nothing until a datasheet has been set. datasheetHeaderReview() adds the
 * component to an Anvil view tree.
 */
package br.com.pelnolio.pms.ui.components.datasheets

import android.content.Context

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.components.FlexibleHeaderReview
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.utils.TextFormatter

import com.pelnolio.pms.sync.models.Datasheet
import trikita.anvil.DSL

class DatasheetHeaderReview(context: Context) : FlexibleHeaderReview(context) {

    private var datasheet: Datasheet? = null

    override fun buildContent() {
        datasheet?.let { assignHeadings(it) }
    }

    private fun assignHeadings(datasheet: Datasheet) {
        // A missing template, title or category leaves empty text. For example, a datasheet
        // without a template gets an empty first heading, and the fourth heading is the category
        // label followed by a colon and nothing else.
        val category = datasheet.eavTemplate?.datasheetCategory?.description
        headingOne = datasheet.eavTemplate?.title ?: ""
        headingTwo = "ID ${TextFormatter.getNumber(context, datasheet.id)}"
        headingThree = "${context.getString(R.string.item)} ${TextFormatter.getNumber(context, datasheet.number)}"
        headingFour = "${context.getString(R.string.category)}: ${category ?: ""}"
    }

    fun datasheet(datasheet: Datasheet) {
        this.datasheet = change(this.datasheet, datasheet)
    }

}

fun datasheetHeaderReview(func: DatasheetHeaderReview.() -> Unit) {
    DSL.v(DatasheetHeaderReview::class.java, highOrderComponent(func))
}
