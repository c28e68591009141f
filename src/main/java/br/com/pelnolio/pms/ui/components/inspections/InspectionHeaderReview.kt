/*
 * Builds the header of an inspection review: the first heading is the inspection's template title,
 * the second joins the request id, module name and inspected item, and the summary lists the
 * inspection date and the responsible employee under numbered keys. The inspection arrives through
 * inspection(), and buildContent does nothing until one is set. Employee names are looked up in
 * the application store state held by the view.
 */
package br.com.pelnolio.pms.ui.components.inspections

import android.content.Context
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.ui.components.FlexibleHeaderReview
import br.com.pelnolio.pms.ui.components.views.columns.highOrderComponent
import br.com.pelnolio.pms.ui.extensions.toLocalDate
import br.com.pelnolio.pms.utils.TextFormatter
import com.pelnolio.pms.sync.models.Inspect
import trikita.anvil.DSL

class InspectionHeaderReview(context: Context) : FlexibleHeaderReview(context) {

    /**
     * The reference is read once, when the view is constructed, and the summary lookups use it.
     */
    val state = DpmsApplication.redukt.state

    private var inspection: Inspect? = null

    override fun buildContent() {

        inspection?.let {
            assignHeadings(it)
            summaryContent = buildSummaryContent(it)
        }

    }


    private fun assignHeadings(inspect: Inspect) {

        val module = InspectionUIHelper.modules(context).get(inspect.inspectedType)

        // The item segment is added only when inspectedId is non-null; otherwise it is empty and
        // the heading ends after the module.
        val item = inspect.inspectedId?.let {
            "\u30fb${context.getString(R.string.item)} ${inspect.getInspectedTitle(state)}"
        } ?: ""

        headingOne = inspect.eavTemplate?.title ?: ""

        // For example, with requestId 42, no module found and no inspectedId, the heading is the
        // dpmsid label followed by " 42".
        headingTwo = "${context.getString(R.string.dpmsid)} ${inspect.requestId}${module?.let { "\u30fb$module"} ?: ""}$item"

    }

    fun buildSummaryContent(inspection: Inspect): Map<Int, ColumnFormatted> {

        var columns = mutableListOf<ColumnFormatted>()

        val formattedInspectionDate = inspection.inspectDate?.let { TextFormatter.format(it.toLocalDate()) }
        columns.add(ColumnFormatted("date_inspect", formattedInspectionDate))

        val responsible = state.employees[inspection.responsibleId]
        columns.add(ColumnFormatted("responsible", responsible?.fullName))

        // Keys are 1-based positions, so the date is at 1 and the responsible employee at 2.
        // Missing values stay in the map as null.
        return columns
                .mapIndexed({ index, formattedColumn ->  Pair((index + 1), formattedColumn) }).toMap()
    }

    fun inspection(inspection: Inspect) {
        this.inspection = change(this.inspection, inspection)
    }
}

fun inspectionHeaderReview(func: InspectionHeaderReview.() -> Unit) {
    DSL.v(InspectionHeaderReview::class.java, highOrderComponent(func))
}
