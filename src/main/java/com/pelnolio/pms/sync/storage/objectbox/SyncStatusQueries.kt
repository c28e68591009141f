package com.pelnolio.pms.sync.storage.objectbox

import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressHistory
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.ProgressServiceHistory
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope
import io.objectbox.Box
import io.objectbox.Property
import io.objectbox.query.QueryBuilder

object SyncStatusQueries {

    /**
     * This function takes a string (statusType) as input and returns a map of sets of integers
     * (referenced by their ID). The string represents a sync status.
     * It retrieves from the database records matching the specified sync status from various tables.
     * The map contains keys corresponding to different table names and values being the IDs of
     * the records that match the sync status.
     *
     * At the end, it returns a map where the keys are table names and the values are sets of IDs. The
     * distinct() function is applied to each list to remove any duplicate IDs, ensuring that each ID in the
     * set is unique
     */
    fun getStatusMap(statusType: String): Map<String, HashSet<Int>> {
        val requests =
            getRecordsByStatus(Request::class.java, statusType)
        val progressHistories =
            getRecordsByStatus(ProgressHistory::class.java, statusType)
        val progressServiceHistories =
            getRecordsByStatus(ProgressServiceHistory::class.java, statusType)
        // Matches records whose status flag is set OR whose ID was referenced by a matching
        // history. The or() widens the result rather than narrowing it.
        val progressServicesByStatus = getRecordsByStatusWithIn(
            ProgressService::class.java, statusType,
            progressServiceHistories.map { it.progressServiceId }.toIntArray()
        )
        // Returns only records referenced by matching histories, whatever their own flag. This
        // list, not the one above, feeds "progress_services".
        val progressServicesWithIn = getRecordsWithIn(
            ProgressService::class.java,
            progressServiceHistories.map { it.progressServiceId }.toIntArray()
        )
        // Progress IDs come from both matching histories and the progress services found above. A
        // progress is therefore included when it or any of those children matches.
        val progressesByStatus = getRecordsByStatusWithIn(
            Progress::class.java, statusType,
            (progressHistories.map { it.progressId } + progressServicesByStatus.map { it.progressId }).distinct().toIntArray()
        )
        val estimateServices =
            getRecordsByStatus(EstimateService::class.java, statusType)
        val scopesByStatus =
            getRecordsByStatusWithIn(Scope::class.java, statusType, estimateServices.map { it.scopeId }.toIntArray())
        val progressRequestIds = progressesByStatus.map { it.requestId }.toMutableList()
        // A scope without a requestId contributes 0, so "request_scope" can contain 0.
        val scopeRequestIds = scopesByStatus.map { it.requestId ?: 0 }
        val datasheets =
            getRecordsByStatus(Datasheet::class.java, statusType)
        // "datasheets" holds template IDs rather than datasheet IDs. A datasheet without a
        // template contributes 0.
        val datasheetTemplateIds = datasheets.map { it.eavTemplateId ?: 0 }

        return mapOf(
            "requests" to requests.map { it.id }.distinct().toHashSet(),
            "request_scope" to scopeRequestIds.distinct().toHashSet(),
            "request_progress" to progressRequestIds.distinct().toHashSet(),
            "scopes" to scopesByStatus.map { it.id }.distinct().toHashSet(),
            "estimate_services" to estimateServices.map { it.id }.distinct().toHashSet(),
            "progresses" to progressesByStatus.map { it.id }.distinct().toHashSet(),
            "progress_services" to progressServicesWithIn.map { it.id }.distinct().toHashSet(),
            "datasheets" to datasheetTemplateIds.distinct().toHashSet(),
        )
    }

    /**
     * Retrieves records of a specified type that match the given status.
     *
     * @param clazz The class of the entity to query.
     * @param statusType The status type to filter records by.
     * @return A list of records matching the specified status, or an empty list if none are found.
     */
    fun <T> getRecordsByStatus(
        clazz: Class<T>, statusType: String
    ): List<T> {
        val statusProperty = QueryProperties.getStatusProperty(clazz, statusType) ?: return emptyList()
        return getQueryBuildByStatus(clazz, statusProperty)?.build()?.find() ?: emptyList()
    }

    /**
     * Retrieves records of a specified type that match the given status or whose IDs are in the specified list.
     *
     * @param clazz The class of the entity to query.
     * @param statusType The status type to filter records by.
     * @param ids An array of IDs to filter records within.
     * @return A list of records matching the specified status or within the given list of IDs, or an empty list if none are found.
     */
    fun <T> getRecordsByStatusWithIn(
        clazz: Class<T>, statusType: String, ids: IntArray
    ): List<T> {
        // If the entity has no property for this status, the ID list is ignored as well and the
        // result is empty.
        val statusProperty = QueryProperties.getStatusProperty(clazz, statusType) ?: return emptyList()
        val idProperty = QueryProperties.getIdProperty(clazz) ?: return emptyList()

        return getQueryBuildByStatus(clazz, statusProperty)?.or()?.`in`(idProperty, ids)?.build()?.find() ?: emptyList()
    }

    /**
     * Retrieves records of a specified type that are within the given list of IDs.
     *
     * @param clazz The class of the entity to query.
     * @param ids An array of IDs to filter records within.
     * @return A list of records within the specified list of IDs, or an empty list if none are found.
     */
    fun <T> getRecordsWithIn(
        clazz: Class<T>, ids: IntArray
    ): List<T> {
        val idProperty = QueryProperties.getIdProperty(clazz) ?: return emptyList()
        return getQueryBuildWithIn(clazz, idProperty, ids)?.build()?.find() ?: emptyList()
    }

    /**
     * Constructs a query for a given entity class that filters records by a status property.
     *
     * @param clazz The class of the entity to query.
     * @param status The property representing the status to filter records by.
     * @return A QueryBuilder object with the filter condition set, or null if no box store is available.
     */
    private fun <T> getQueryBuildByStatus(
        clazz: Class<T>,
        status: Property<T>
    ): QueryBuilder<T>? {
        val box: Box<T>? = ObjectBox.boxStore?.boxFor(clazz)
        // The status is a boolean flag property: statusType selects which flag, and records where
        // it is true match. Without a box store this yields null, which callers turn into an empty
        // list.
        return box?.query()?.equal(status, true)
    }

    /**
     * Constructs a query for a given entity class that filters records by whether they are within a specified list of IDs.
     *
     * @param clazz The class of the entity to query.
     * @param idProperty The property representing the ID to filter records by.
     * @param ids An array of IDs to filter records within.
     * @return A QueryBuilder object with the filter condition set, or null if no box store is available.
     */
    private fun <T> getQueryBuildWithIn(
        clazz: Class<T>,
        idProperty: Property<T>,
        ids: IntArray
    ): QueryBuilder<T>? {
        val box: Box<T>? = ObjectBox.boxStore?.boxFor(clazz)
        return box?.query()?.`in`(idProperty, ids)
    }
}
