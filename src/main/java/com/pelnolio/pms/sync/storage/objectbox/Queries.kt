/*
 * Read side of the local database. Each function builds one ObjectBox query, mostly an in-list or
 * an equality on an id property, and returns rows, id lists or small title and sort records. A few
 * also take AppState, to read the matrix axes or template columns it holds. All queries go through
 * the query and findIn helpers, which give null or an empty list while the store is closed.
 */
package com.pelnolio.pms.sync.storage.objectbox

import com.pelnolio.pms.commons.utils.DateHelper
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ContractService
import com.pelnolio.pms.sync.models.ContractService_
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.Datasheet_
import com.pelnolio.pms.sync.models.Estimate
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.EstimateService_
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.MatrixCell
import com.pelnolio.pms.sync.models.MatrixCell_
import com.pelnolio.pms.sync.models.ModelTitle
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Picture_
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressHistory
import com.pelnolio.pms.sync.models.ProgressHistory_
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.ProgressServiceHistory
import com.pelnolio.pms.sync.models.ProgressServiceHistory_
import com.pelnolio.pms.sync.models.ProgressService_
import com.pelnolio.pms.sync.models.Progress_
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.RequestSortData
import com.pelnolio.pms.sync.models.RequestStatus
import com.pelnolio.pms.sync.models.RequestStatus_
import com.pelnolio.pms.sync.models.RequestTitle
import com.pelnolio.pms.sync.models.Request_
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.Scope_
import com.pelnolio.pms.sync.models.ServicePackage
import com.pelnolio.pms.sync.models.ServicePackageContractService
import com.pelnolio.pms.sync.models.ServicePackageContractService_
import com.pelnolio.pms.sync.models.ServicePackage_
import com.pelnolio.pms.sync.models.base.Model
import com.pelnolio.pms.sync.models.payloads.DatasheetGroupPayload
import com.pelnolio.pms.sync.models.payloads.TitlePayload
import com.pelnolio.pms.sync.storage.objectbox.utils.MapUtils
import io.objectbox.Property
import io.objectbox.query.QueryBuilder
import java.util.Calendar
import java.util.Date

/**
 * Reads records from the local database. Every query gives an empty result while the store is not
 * open.
 */
object Queries {
    /**
     * Caps how many requests getOrderedRequests fetches; dirty requests are added on top of that
     * cap.
     */
    private const val MAX_LIMIT = 100L

    // Axis types a matrix axis is fetched with (MatrixAxisPayload.axisType)
    private const val COLUMN_AXIS_TYPE = 2001

    /**
     * Null when the store is closed, and callers turn that into an empty result.
     */
    private fun <T> query(clazz: Class<T>): QueryBuilder<T>? = ObjectBox.boxStore?.boxFor(clazz)?.query()

    /**
     * Rows whose property value is one of ids.
     */
    private fun <T> findIn(clazz: Class<T>, property: Property<T>, ids: IntArray): List<T> =
        query(clazz)?.`in`(property, ids)?.build()?.find() ?: emptyList()

    /* requests */

    /**
     * The requests most recently changed, newest first, plus every request changed on the device.
     */
    fun getOrderedRequests(): List<Request> {
        // Only the 100 newest requests by updatedAt are fetched.
        val requests = query(Request::class.java)?.orderDesc(Request_.updatedAt)?.build()?.find(0, MAX_LIMIT)
            ?: return emptyList()
        val dirty = DirtyContentsQueries.getDirtyList(Request::class.java)
        // On a shared key the dirty map wins, so a local edit replaces the fetched copy. Dirty
        // requests older than the newest 100 still appear, so the result may hold more than
        // MAX_LIMIT requests.
        return (MapUtils.toMap(requests) + MapUtils.toMap(dirty)).values.toList()
    }

    /**
     * Offset and limit page through the matches, newest first by updatedAt.
     */
    fun getRequests(requestIds: IntArray, offset: Long = 0, limit: Long = 0): List<Request> =
        query(Request::class.java)?.`in`(Request_.id, requestIds)?.orderDesc(Request_.updatedAt)
            ?.build()?.find(offset, limit) ?: emptyList()

    /**
     * For each request, how many records of clazz it holds and when the newest of them changed;
     * records deleted on the device are left out.
     */
    fun <T> getRequestSortData(clazz: Class<T>): List<RequestSortData> {
        val builder = query(clazz) ?: return emptyList()
        // Only classes with a pendingDestroy property get this filter; for any other class every
        // row counts.
        QueryProperties.getPendingDestroyProperty(clazz)?.let { builder.equal(it, false) }
        // Rows that are not a Model, or whose class requestIdOf does not know, fall into the null
        // group and are dropped.
        return builder.build().find()
            .filterIsInstance<Model>()
            .groupBy { requestIdOf(it) }
            .mapNotNull { (requestId, records) ->
                requestId?.let {
                    // For example, two scopes of request 7 changed at 09:00 and 10:00 give
                    // RequestSortData(7, 2, with the 10:00 time formatted). When no record has
                    // updatedAt set, the date is null.
                    RequestSortData(it, records.size, records.mapNotNull { record -> record.updatedAt }.maxOrNull()?.let(::format))
                }
            }
    }

    /**
     * Requests in one of the given statuses and not waiting for confirmation, as sort data of
     * their own update time.
     */
    fun getRequestsSortedDataByStatus(vararg i18nIds: String): List<RequestSortData> =
        getRequestsByStatus(*i18nIds).map { RequestSortData(it.id, 0, it.updatedAt?.let(::format)) }

    /**
     * Requests whose status i18nId is confirmed or in_scoping.
     */
    fun getRequestTitlesForScoping(state: AppState): Map<Int, RequestTitle> =
        getRequestsByStatus("confirmed", "in_scoping").associate { it.id to RequestTitle(it.id, it.title) }

    /**
     * Every request not marked for deletion, whatever its status; null when the store is closed.
     */
    fun getRequestTitlesForInspection(state: AppState): Map<Int, RequestTitle>? =
        query(Request::class.java)?.equal(Request_.pendingDestroy, false)?.build()?.find()
            ?.associate { it.id to RequestTitle(it.id, it.title) }

    private fun getRequestsByStatus(vararg i18nIds: String): List<Request> {
        // Asking for no statuses gives an empty list without touching the store.
        if (i18nIds.isEmpty()) {
            return emptyList()
        }
        // All statuses are loaded and then matched by i18nId in memory.
        val statusIds = query(RequestStatus::class.java)?.build()?.find()
            ?.filter { it.i18nId in i18nIds }?.map { it.id }?.toIntArray() ?: return emptyList()
        val builder = query(Request::class.java) ?: return emptyList()
        // RequestStatusFilter adds its conditions to builder itself, and its return value is not
        // kept.
        RequestStatusFilter(statusIds)(builder)
        return builder.build().find()
    }

    /**
     * Maps each record to the request it belongs to; any other type gives null.
     */
    private fun requestIdOf(record: Any): Int? = when (record) {
        is Request -> record.id
        is Scope -> record.requestId
        is Inspect -> record.requestId
        is Progress -> record.requestId
        is Estimate -> record.requestId
        else -> null
    }

    /**
     * RequestSortData holds its dates as strings in the DateHelper.UTC_WITH_MILLIS form.
     */
    private fun format(date: Date) = DateHelper.formatDate(date, DateHelper.UTC_WITH_MILLIS)

    /**
     * The records of clazz under the given requests, at most limit of them: the newest first unless
     * order says otherwise.
     */
    fun <T> getByRequestIds(clazz: Class<T>, requestIds: IntArray, limit: Long,
                            order: ((QueryBuilder<T>) -> QueryBuilder<T>)? = null): List<T> {
        // A class with no request property in QueryProperties gives an empty list.
        val requestProperty = QueryProperties.getRequestProperty(clazz) ?: return emptyList()
        val builder = query(clazz)?.`in`(requestProperty, requestIds) ?: return emptyList()
        // A given order replaces the default. Without one, rows are sorted newest first by
        // updatedAt when the class has that property; otherwise no order is set.
        val ordered = order?.invoke(builder)
            ?: QueryProperties.getUpdatedAtValueProperty(clazz)?.let { builder.orderDesc(it) }
            ?: builder
        // At most limit rows are returned, taken from the start.
        return ordered.build().find(0, limit)
    }

    /**
     * Records are keyed by their id, so the record is read by key.
     */
    fun <F> getFlexible(clazz: Class<F>, id: Int): List<F> =
        listOfNotNull(ObjectBox.boxStore?.boxFor(clazz)?.get(id.toLong()))

    /* scopes and estimates */

    fun getScopes(ids: IntArray): List<Scope> = findIn(Scope::class.java, Scope_.id, ids)

    fun getEstimateServicesByScopes(scopeIds: IntArray): List<EstimateService> =
        findIn(EstimateService::class.java, EstimateService_.scopeId, scopeIds)

    fun getEstimateServicesByEstimateIds(estimateIds: IntArray): List<EstimateService> =
        findIn(EstimateService::class.java, EstimateService_.estimateId, estimateIds)

    fun getEstimateServices(ids: IntArray): List<EstimateService> =
        findIn(EstimateService::class.java, EstimateService_.id, ids)

    /**
     * The title is the scope's number, or its id when number is null: id 42 with no number gives
     * "42".
     */
    fun getScopeTitles(payload: TitlePayload, state: AppState): Map<Int, ModelTitle>? =
        query(Scope::class.java)?.equal(Scope_.requestId, payload.requestId.toLong())
            ?.equal(Scope_.pendingDestroy, false)?.build()?.find()
            ?.associate { it.id to ModelTitle(it.id, it.requestId, "${it.number ?: it.id}") }

    /* performance */

    fun getProgresses(ids: IntArray): List<Progress> = findIn(Progress::class.java, Progress_.id, ids)

    fun getProgressesByRequest(requestIds: IntArray): List<Progress> =
        findIn(Progress::class.java, Progress_.requestId, requestIds)

    fun getProgressHistories(progressIds: IntArray): List<ProgressHistory> =
        findIn(ProgressHistory::class.java, ProgressHistory_.progressId, progressIds)

    fun getProgressServices(progressIds: IntArray): List<ProgressService> =
        findIn(ProgressService::class.java, ProgressService_.progressId, progressIds)

    /**
     * The services planned over the given day (any day when date is null) for the given
     * responsible (anyone when null).
     */
    fun getProgressServices(date: Date?, responsibleId: Int?): List<ProgressService> {
        val builder = query(ProgressService::class.java) ?: return emptyList()
        if (date != null) {
            // The day runs from local midnight to the next midnight, in the default time zone of
            // Calendar.getInstance().
            val day = Calendar.getInstance().apply {
                time = date
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val dayStart = day.time
            // Adding one calendar day, rather than 24 hours, keeps the end at midnight across
            // clock changes.
            day.add(Calendar.DAY_OF_MONTH, 1)
            // A service counts if it starts before the next midnight and ends at or after this
            // midnight, so one running from 18:00 the day before to 09:00 matches. Conditions
            // added by separate calls must all hold.
            builder.less(ProgressService_.startDate, day.time)
            builder.greaterOrEqual(ProgressService_.endDate, dayStart)
        }
        // The responsible condition is added alongside the day bounds.
        responsibleId?.let { builder.equal(ProgressService_.responsibleId, it.toLong()) }
        return builder.build().find()
    }

    fun getProgressServiceHistories(progressServiceIds: IntArray): List<ProgressServiceHistory> =
        findIn(ProgressServiceHistory::class.java, ProgressServiceHistory_.progressServiceId, progressServiceIds)

    /**
     * Titled the same way as getScopeTitles, by number or else by id.
     */
    fun getProgressTitles(state: AppState, payload: TitlePayload): Map<Int, ModelTitle>? =
        query(Progress::class.java)?.equal(Progress_.requestId, payload.requestId.toLong())
            ?.equal(Progress_.pendingDestroy, false)?.build()?.find()
            ?.associate { it.id to ModelTitle(it.id, it.requestId, "${it.number ?: it.id}") }

    /* pictures */

    fun getPicturesByFilter(imageableType: String, imageableIds: IntArray): List<Picture> =
        query(Picture::class.java)?.equal(Picture_.imageableType, imageableType)
            ?.`in`(Picture_.imageableId, imageableIds)?.build()?.find() ?: emptyList()

    /* contract services */

    fun getFilteredContractServices(contractServiceIds: List<Int>): List<ContractService> =
        findIn(ContractService::class.java, ContractService_.id, contractServiceIds.toIntArray())

    /**
     * The contract services that belong to a service package of the discipline.
     */
    fun getContractServiceIdsHasPackage(disciplineId: Int): IntArray {
        // Goes from the discipline's packages to their link rows and then to the distinct contract
        // service ids. A closed store gives an empty array.
        val packageIds = query(ServicePackage::class.java)?.equal(ServicePackage_.disciplineId, disciplineId.toLong())
            ?.build()?.find()?.map { it.id }?.toIntArray() ?: return intArrayOf()
        return findIn(ServicePackageContractService::class.java, ServicePackageContractService_.servicePackageId, packageIds)
            .map { it.contractServiceId }.distinct().toIntArray()
    }

    /* matrices */

    fun getMatrixCell(matrixId: Int, columnAxisId: Int?, rowAxisId: Int?): MatrixCell? {
        // If either axis is missing, the result is null without a query.
        if (columnAxisId == null || rowAxisId == null) {
            return null
        }
        // find(0, 1) fetches at most one row, so when several cells share the same axes the first
        // one found is returned.
        return query(MatrixCell::class.java)?.equal(MatrixCell_.matrixId, matrixId.toLong())
            ?.equal(MatrixCell_.columnAxisId, columnAxisId.toLong())
            ?.equal(MatrixCell_.rowAxisId, rowAxisId.toLong())
            ?.build()?.find(0, 1)?.firstOrNull()
    }

    /**
     * The cell at the axes with the given descriptions: the column axis of the matrix's column
     * axis type, the row axis of its row axis type.
     */
    fun getMatrixCell(state: AppState, matrixId: Int, columnAxis: String, rowAxis: String): MatrixCell? {
        // Axes come from AppState, not from the store, so only axes already loaded into state are
        // found.
        val axes = state.matrixAxes.values.filter { it.matrixId == matrixId }
        // The first axis of the matching type and description wins; a description that matches
        // nothing leads to null through the overload above.
        val columnAxisId = axes.firstOrNull { it.axisType == COLUMN_AXIS && it.description == columnAxis }?.id
        val rowAxisId = axes.firstOrNull { it.axisType == ROW_AXIS && it.description == rowAxis }?.id
        return getMatrixCell(matrixId, columnAxisId, rowAxisId)
    }

    /**
     * The ids of the other axis that have a cell with the given axis: row axes for a column axis,
     * column axes for a row axis. Without an axis, every axis of the other kind with a cell.
     */
    fun getAnotherMatrixAxisList(matrixId: Int, axisId: Int?, axisType: Int): List<Int> {
        // Only 2001 marks a column axis; any other value is handled as a row axis.
        val isColumn = axisType == COLUMN_AXIS_TYPE
        val builder = query(MatrixCell::class.java)?.equal(MatrixCell_.matrixId, matrixId.toLong())
            ?: return emptyList()
        // Without axisId, the cells of the whole matrix are read.
        axisId?.let { builder.equal(if (isColumn) MatrixCell_.columnAxisId else MatrixCell_.rowAxisId, it.toLong()) }
        // For example, cells (c1, r1), (c1, r2) and (c2, r1) with column axis c1 give [r1, r2].
        // Cells whose other axis is null are skipped.
        return builder.build().find()
            .mapNotNull { if (isColumn) it.rowAxisId else it.columnAxisId }
            .distinct()
    }

    // MatrixAxis.axisType of column and row axes
    private const val COLUMN_AXIS = 1
    private const val ROW_AXIS = 2

    /* datasheets */

    fun getDatasheetsByTemplate(templateId: Int): Map<Int, Datasheet> =
        MapUtils.toMap(query(Datasheet::class.java)?.equal(Datasheet_.eavTemplateId, templateId.toLong())
            ?.build()?.find() ?: emptyList())

    /**
     * The datasheets of a template grouped by their value in the template's first column, keyed
     * by that value.
     */
    fun getDatasheetGroups(templateId: Int, state: AppState): Map<String, DatasheetGroupPayload> {
        // The grouping column is the template's column with the lowest position; it is null when
        // state holds no columns for the template.
        val column = state.eavColumns.values.filter { it.eavTemplateId == templateId }
            .minByOrNull { it.position }?.description
        // Datasheets marked for deletion are left out, and a missing value, or no grouping column
        // at all, puts a datasheet in the "" group.
        return getDatasheetsByTemplate(templateId).values
            .filterNot { it.pendingDestroy }
            .groupBy { column?.let { key -> it.flexibleColumns[key]?.toString() }.orEmpty() }
            .mapValues { (value, datasheets) -> DatasheetGroupPayload(templateId, column, value, datasheets.size) }
    }

    /**
     * Fills a group from getDatasheetGroups with its datasheets and a fresh count.
     */
    fun getDatasheetGroupContent(payload: DatasheetGroupPayload): DatasheetGroupPayload {
        // A closed store returns the payload as it came.
        val builder = query(Datasheet::class.java)?.equal(Datasheet_.eavTemplateId, payload.templateId.toLong())
            ?: return payload
        val column = payload.column
        // The store-side condition narrows by column and value; the empty-value group gets no
        // condition and is matched only by the filter below.
        if (column != null && payload.value.isNotEmpty()) {
            builder.containsOr(Datasheet_.flexibleColumns, column, payload.value)
        }
        // Keeps only datasheets whose value, as a string, equals the group's value exactly, and
        // leaves out deletions, so the count is reckoned the same way as in getDatasheetGroups.
        val datasheets = builder.build().find().filter {
            !it.pendingDestroy && column?.let { key -> it.flexibleColumns[key]?.toString() }.orEmpty() == payload.value
        }
        return payload.copy(count = datasheets.size, datasheets = MapUtils.toMap(datasheets))
    }
}
