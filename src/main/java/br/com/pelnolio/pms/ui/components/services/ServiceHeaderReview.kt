/*
 * Builds a service's review header from the global application state: three heading lines and a
 * numbered map of labelled summary columns. buildContent runs only once a service has been set,
 * first assigning the headings and then storing the summary map. The summary gathers progress
 * dates and the responsible employee for progress services, then crew figures and
 * formula-controlled hour columns. The service's formula service decides which columns appear, and
 * without a formula service the summary is empty.
 */
package br.com.pelnolio.pms.ui.components.services

import android.content.Context
import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.models.ColumnFormatted
import br.com.pelnolio.pms.models.extensions.toHoursAndMinutes
import br.com.pelnolio.pms.ui.components.FlexibleHeaderReview
import br.com.pelnolio.pms.ui.extensions.getString
import br.com.pelnolio.pms.utils.DecimalHelper
import br.com.pelnolio.pms.utils.TextFormatter
import com.pelnolio.pms.sync.models.FormulaService
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Service

class ServiceHeaderReview(context: Context) : FlexibleHeaderReview(context) {
    /**
     * Read fresh on each access, so every build uses the current application state.
     */
    private val state get() = DpmsApplication.redukt.state

    private var service: Service? = null

    /**
     * Does nothing until service() has been called, leaving earlier headings and summary in place.
     */
    override fun buildContent() {
        val service = service ?: return

        assignHeadings(service)

        val contentList = buildSummaryContent(service)

        summaryContent = contentList
    }

    private fun assignHeadings(service: Service) {
        val contractService = state.contractServices[service.contractServiceId]
        // Falls back to an empty string when the contract service is not in state; headingTwo, by
        // contrast, may be null.
        headingOne = contractService?.description ?: ""

        val request = state.requests[service.getRequestId(state)]
        headingTwo = request?.heading()

        val itemLabel = getString(R.string.item)
        val itemNumber = TextFormatter.getNumber(context, service.getItem(state)?.number)
        val serviceLabel = getString(R.string.service)
        val serviceNumber = TextFormatter.getNumber(context, service.number)

        // Example: item 3 and service 12 give the item label with its number, then a bullet, then
        // the service label with its number; the numbers come from TextFormatter.getNumber.
        headingThree = "$itemLabel $itemNumber  •  $serviceLabel $serviceNumber"
    }

    /**
     * Keys start at 1 and follow insertion order: progress info, crew columns, quantity, working
     * hours, total hours, norm hours, team target, then budget target hours.
     */
    fun buildSummaryContent(service: Service): Map<Int, ColumnFormatted> {
        val formulaService = service.getFormulaService(state) ?: return mapOf()
        val contentList = mutableListOf<ColumnFormatted>()

        // Only progress services contribute start date, end date and the responsible employee's
        // name, so those become keys 1 to 3.
        if (service is ProgressService) {
            addProgressServiceInformation(contentList, service)
        }

        addCrewPairs(contentList, formulaService, service)

        addFormulaServiceContent(formulaService, contentList, service)

        val indexedMap = contentList.mapIndexed { index, column ->
            index + 1 to column
        }.toMap()

        return indexedMap
    }

    private fun addProgressServiceInformation(contentList: MutableList<ColumnFormatted>, service: ProgressService) {
        val responsible = state.employees[service.responsibleId]

        val packed = arrayOf(
                ColumnFormatted("start_date", TextFormatter.format(service.startDate)),
                ColumnFormatted("end_date", TextFormatter.format(service.endDate)),
                ColumnFormatted("responsible", responsible?.fullName)
        )

        contentList.addAll(packed)
    }

    private fun addFormulaServiceContent(formulaService: FormulaService, contentList: MutableList<ColumnFormatted>, service: Service) {
        if (formulaService.quantityVisible) {
            // A column is added whenever its flag is visible, even if the value is null and the
            // formatted text is therefore null.
            val formatted = service.quantity?.let { DecimalHelper.format(state, it) }
            contentList.add(ColumnFormatted("quantity", formatted))
        }

        if (formulaService.workingHoursVisible) {
            // The hours value is formatted by toHoursAndMinutes with the "000" argument, and " h"
            // is appended only when a value exists.
            val formatted = service.workingHours?.toHoursAndMinutes("000")?.let { "$it h" }
            contentList.add(ColumnFormatted("working_hours", formatted))
        }

        // Called between working hours and norm hours so the total sits right after working hours
        // in the numbering.
        addTotalHours(contentList, formulaService, service)

        if (formulaService.normHoursVisible) {
            val formatted = service.normHours?.toHoursAndMinutes("000")?.let { "$it h" }
            contentList.add(ColumnFormatted("norm_hours", formatted))
        }

        if (formulaService.teamTargetHoursVisible) {
            val formatted = service.teamTargetHours?.toHoursAndMinutes("000")?.let { "$it h" }
            contentList.add(ColumnFormatted("team_target_hours", formatted))
        }

        if (formulaService.budgetTargetHoursVisible) {
            val formatted = service.budgetTargetHours?.toHoursAndMinutes("000")?.let { "$it h" }
            contentList.add(ColumnFormatted("budget_target_hours", formatted))
        }
    }

    private fun addCrewPairs(contentList: MutableList<ColumnFormatted>, formulaService: FormulaService, service: Service) {
        // All three crew columns appear only when both crew size and crew count are visible.
        if (formulaService.crewSizeVisible && formulaService.crewsVisible) {
            val crewSize = ColumnFormatted("crew_size", service.crewSize?.toString())
            contentList.add(crewSize)

            val crewNumber = ColumnFormatted("crew_number", service.crews?.toString())
            contentList.add(crewNumber)

            // Worker count is crews times crew size, null if either is missing; for example 2
            // crews of 3 give 6.
            val total = service.crews?.let {
                service.crewSize?.times(it)
            }
            val workers = ColumnFormatted("num_of_workers", total?.toString())
            contentList.add(workers)
        }
    }

    private fun addTotalHours(contentList: MutableList<ColumnFormatted>, formulaService: FormulaService, service: Service) {
        if (formulaService.crewSizeVisible && formulaService.crewsVisible && formulaService.workingHoursVisible) {
            // Despite its name this holds the worker count, crews times crew size, not the number
            // of crews.
            val crews = service.crews?.let { service.crewSize?.times(it) }
            // Example: 2 crews of 3 workers with 8 working hours give 6 times 8 = 48 hours, then
            // formatted; if any input is null, the column's text is null.
            val workingHours = crews?.let { service.workingHours?.times(it) }?.toDouble()
            val formatted = workingHours?.toHoursAndMinutes("000")?.let { "$it h" }
            contentList.add(ColumnFormatted("total_hours", formatted))
        }
    }

    fun service(service: Service) {
        // Stores the service through change(), which the base component supplies.
        this.service = change(this.service, service)
    }

}
