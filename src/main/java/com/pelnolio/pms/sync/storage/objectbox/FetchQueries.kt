/*
 * Assembles ChangeStatePayload snapshots from the local ObjectBox store: a page of requests plus
 * their estimates, estimate services, type-specific child records and pictures, all stored in a
 * contents map under string keys. getRequests picks which requests to include. fetchContent and
 * fetchContentWithChildren then build the base payload, and loadServicesAndHistories adds Scope,
 * Progress or ProgressService extras. Most child lookups pass through getContentWithDirties or
 * getPicturesWithDirties, which lay locally changed copies from DirtyContentsQueries over the
 * stored rows. Pictures from each step are merged through addPicturesToPayloadIfNotEmpty. Separate
 * helpers read distinct flexible-column values for datasheets and contract services.
 */
package com.pelnolio.pms.sync.storage.objectbox

import com.pelnolio.pms.sync.api.pms.model.SyncConstants
import com.pelnolio.pms.sync.api.retrofit.JsonSerializer
import com.pelnolio.pms.sync.extensions.compareRequest
import com.pelnolio.pms.sync.models.ContractService
import com.pelnolio.pms.sync.models.ContractService_
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.Datasheet_
import com.pelnolio.pms.sync.models.Estimate
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.Inspect_
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressHistory
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.ProgressServiceHistory
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.RequestSortData
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.batch.Filter
import com.pelnolio.pms.sync.models.batch.Search
import com.pelnolio.pms.sync.models.payloads.ChangeStatePayload
import com.pelnolio.pms.sync.storage.objectbox.utils.MapUtils
import io.objectbox.query.QueryBuilder
import java.io.IOException

object FetchQueries {
    /**
     * Caps how many sort entries getRequests keeps. The same value is passed as the row limit to
     * Queries.getByRequestIds, to filter.offset and filter.limit, and as the default limit for
     * getFilteredContractServices.
     */
    private const val MAX_LIMIT = 100L

    const val pageSize = 100

    /* for general requests handling */
    fun fetchRequests(): ChangeStatePayload {
        // Request rows are not merged with dirty copies here, unlike most child records below.
        val requests = Queries.getOrderedRequests()
        val requestsMap = MapUtils.toMap(requests)


        return ChangeStatePayload(contents = mapOf("requests" to requestsMap))
    }



 /**
  * Passes no searchResult to fetchContent, so for any class other than Inspect the base payload
  * comes back without extras.
  */
 fun <T> fetchRequestContent(clazz: Class<T>, filter: Filter): ChangeStatePayload {
       val requests = getRequests(clazz = clazz, filter = filter)
       return fetchContent(clazz = clazz, requests = requests)
    }

 /**
  * Unlike fetchRequestContent, this also loads the clazz rows for the chosen requests and feeds
  * them to loadServicesAndHistories.
  */
 fun <T> fetchContentWithChildren(clazz: Class<T>, filter: Filter): ChangeStatePayload {
        val requests = getRequests(clazz = clazz, filter = filter)

        return fetchContentWithChildren(clazz = clazz, requests = requests)
    }

    /**
     * Returns the sorted distinct values of one key (columnTarget) from the JSON flexibleColumns
     * of datasheets that use the given template and match every selected column. Returns an empty
     * list when boxStore is null.
     */
    @Throws(IOException::class)
    fun getDatasheetColumnValues(datasheetTemplateId: Int, columnTarget: String, columnsSelected: Map<String, List<Any>>)
            :List<String> = ObjectBox.boxStore?.boxFor(Datasheet::class.java)
        ?.query()?.let { selectedColumnsBuilder ->
            selectedColumnsBuilder.equal(Datasheet_.eavTemplateId, datasheetTemplateId.toLong())
            // Adds one containsMany condition per selected column, each with its own key and list
            // of allowed values.
            columnsSelected.forEach { entry ->
                selectedColumnsBuilder.containsMany(Datasheet_.flexibleColumns, entry.key, entry.value)
            }

            /* finalize query */
            val columnProperty = selectedColumnsBuilder.build().property(Datasheet_.flexibleColumns)

            // The query-level distinct only removes identical whole-row strings. Rows without
            // columnTarget are dropped by mapNotNull, and the second distinct removes equal target
            // values from different rows. Example: rows {"a":"y"}, {"a":"x","b":1} and {"b":2}
            // with columnTarget "a" give ["x","y"].
            val queryRows = columnProperty.distinct().findStrings()
            queryRows
                .mapNotNull { row ->
                    JsonSerializer.toMap(row)[columnTarget]?.toString()
                }
                .distinct()
                .sorted()
    }?: emptyList()

 /**
  * Chooses up to MAX_LIMIT request ids, newest lastUpdatedAt first, loads those requests through
  * the filter, attaches count and lastUpdatedAt, and returns them ordered by compareRequest.
  */
 fun <T> getRequests(clazz: Class<T>, filter: Filter): Map<Int, Request> {
       val requestSortData = Queries.getRequestSortData(clazz)
       // associateBy keeps the last entry for each requestId. The map is used only to test which
       // ids are already present.
       val requestsSortSetByRequestId = requestSortData.associateBy { it.requestId }
       val requestsSortByStatus = getRequestSortedByStatus(clazz)
       // Status-based entries are kept only for requests that have no regular sort data, so a
       // request never appears twice and the regular count and lastUpdatedAt take precedence.
       val requestsSortDataFilteredByStatus = requestsSortByStatus.filter {
           !requestsSortSetByRequestId.containsKey(it.requestId)
       }
       // Example: 80 regular entries and 50 status entries, 10 of them duplicates, give 120
       // entries, and only the 100 with the latest lastUpdatedAt are kept.
       val mergedRequestsSortData = (requestSortData + requestsSortDataFilteredByStatus)
           .sortedByDescending { it.lastUpdatedAt }
           .take(MAX_LIMIT.toInt())
       val ids = mergedRequestsSortData.map {
           it.requestId
       }

       // The filter's offset and limit are then applied to this id set, so the result may hold
       // fewer requests than ids.
       val requests = getRequests(requestIds = ids.toIntArray(),
           filter = filter)
       return requests.values
           .map { request ->
               val count: Int
               val lastUpdatedAt: String?

               when (val data = mergedRequestsSortData.find { it.requestId == request.id }) {
                   null -> {
                       count = 0
                       lastUpdatedAt = null
                   }

                   else -> {
                       count = data.count
                       lastUpdatedAt = data.lastUpdatedAt
                   }
               }

               // copy creates a new Request with the two fields set. The returned map holds these
               // copies.
               request.copy(count = count, lastUpdatedAt = lastUpdatedAt)
           }
           .toList()
           .sortedWith(compareRequest())
           .associateBy { it.id }
    }

 /**
  * Adds the content of a single request (filter.requestId) to an existing payload. With no
  * requestId, the payload is returned untouched.
  */
 fun <T> fetchContent(clazz: Class<T>, filter: Filter, payload: ChangeStatePayload): ChangeStatePayload {
       val requestId = filter.requestId
       if (requestId == null) {
           return payload
       }
       // If "requests" is absent or not a Map, an empty map is used, so the request added below
       // becomes the only one.
       val payloadRequest = payload.contents["requests"] as? Map<Int, Any?>
       val existingRequests = payloadRequest?.toMutableMap() ?: mutableMapOf()

       // The request row is queried only when the payload does not already carry it. An entry that
       // is already present is never replaced.
       if (!existingRequests.containsKey(requestId)) {
           val requestById = Queries.getRequests(requestIds = intArrayOf(requestId)).let {
               MapUtils.toMap(it)
           }
           existingRequests.putAll(requestById)
       }
       // Content for this one request is stored under filter.name. Pictures are added before the
       // class-specific extras, which receive the same content map.
       val result = getContentByRequestIds(clazz, intArrayOf(requestId))
       val pictures = getPictures(Request::class.simpleName, listOf(requestId).toIntArray())

       val updatedPayload = payload.copy(contents = payload.contents
           .toMutableMap()
           .also {
               it["requests"] = existingRequests.toMap()
               it[filter.name] = result.toMap()
           })
       return loadServicesAndHistories(addPicturesToPayloadIfNotEmpty(pictures, updatedPayload),
       result, clazz)

    }

    /**
     * @param searchMode 1 reports the requests themselves as search result
     * **/

     fun <T> fetchContent(clazz: Class<T>,
                                  requests: Map<Int, Request>,
                                  searchResult: Map<Int, T>? = null,
                                  searchMode: Int = Search.NO_SEARCH): ChangeStatePayload {
        // Pictures here are those attached to the requests themselves.
        val ids = requests.keys.toIntArray()
        val pictures = getPictures(Request::class.simpleName, ids)
        val estimatesByRequestId = Queries.getByRequestIds(Estimate::class.java, ids, MAX_LIMIT).let {
            MapUtils.toMap(it)
        }

        // The keys of the estimates map are used as estimate ids for the service lookup.
        val estimateServices = getEstimateServicesByEstimateIds(estimatesByRequestId.keys.toIntArray())

        val payload = addPicturesToPayloadIfNotEmpty(pictures, ChangeStatePayload(
            contents = mapOf("requests" to requests,
                "estimates" to estimatesByRequestId,
                "estimate_services" to estimateServices),
            searchResult = when (searchMode) {
                // In this mode the requests map itself becomes the search result, and any
                // searchResult argument is ignored.
                Search.SEARCH_MODE_REQUEST_HAS_RESULT -> requests
                else -> searchResult
            }))

        // Inspect gets its inspections added instead of the other extras. For other classes,
        // extras are loaded only when a searchResult is given, and they are keyed on the search
        // result's ids.
        return if (clazz == Inspect::class.java) {
                getInspects(payload,
                requestIds = ids,
                isSearchResult = searchMode == Search.SEARCH_MODE_DEFAULT)
            } else {
                if (searchResult == null) {
                    payload
                } else {
                    loadServicesAndHistories(payload,
                        searchResult, clazz)
                }
            }
    }

     fun<T> fetchContentWithChildren(clazz: Class<T>,
                                             requests: Map<Int, Request>,
                                             searchResult: Map<Int, T>? = null,
                                             searchMode: Int = Search.NO_SEARCH): ChangeStatePayload {
        val ids = requests.keys.toIntArray()

        val estimatesByRequestId = Queries.getByRequestIds(Estimate::class.java, ids, MAX_LIMIT).let {
            MapUtils.toMap(it)
        }
        val estimateIds = estimatesByRequestId.keys.toIntArray()
        val estimateServicesByEstimateIds = getEstimateServicesByEstimateIds(estimateIds)
        val contentByRequestIds = getContentByRequestIds(clazz, ids)
        // The key derived from the class name names the content entry and is also passed as the
        // imageable type for the picture lookup, which uses the request ids.
        val payloadKey = SyncConstants.switch(clazz.simpleName)
        val payload = ChangeStatePayload(
            contents = mapOf("requests" to requests,
                "estimates" to estimatesByRequestId,
                "estimate_services" to estimateServicesByEstimateIds,
                payloadKey to contentByRequestIds),
            searchResult = when (searchMode) {
                // SEARCH_MODE_DEFAULT makes the freshly loaded content the search result. Every
                // other mode passes searchResult through unchanged.
                Search.SEARCH_MODE_DEFAULT -> contentByRequestIds
                Search.SEARCH_MODE_REQUEST_HAS_RESULT -> searchResult
                else -> searchResult
            })
        val pictures = getPictures(payloadKey, ids)

        return loadServicesAndHistories(addPicturesToPayloadIfNotEmpty(pictures, payload),
            contentByRequestIds, clazz)
    }

    /**
     * Adds child data according to clazz, using the ids of results. Any other class returns the
     * payload as given.
     */
    private fun <T> loadServicesAndHistories(payload: ChangeStatePayload,
                                             results: Map<Int, T>, clazz: Class<*>) = when (clazz) {
        Scope::class.java -> {
            getEstimateServicesByScopes(payload = payload,
                scopeIds = results.keys.toIntArray())
        }

        Progress::class.java -> {
            getProgressExtraContent(payload = payload,
                progressIds = results.keys.toIntArray())
        }

        ProgressService::class.java -> {
            getServiceExtraContent(payload, (results as? Map<Int, ProgressService>)?: mapOf())
        }

        else -> payload
    }

    fun getEstimateServicesByScopes(payload: ChangeStatePayload, scopeIds: IntArray): ChangeStatePayload {
        val existingEstimateServices = payload.contents["estimate_services"] as? Map<Int, EstimateService>
            ?: mapOf()
        // Map plus lets the right-hand operand win, so estimate services already in the payload
        // replace the scope-based ones that share an id.
        val updatedEstimateServices = getEstimateServiceByScopeIds(scopeIds) + existingEstimateServices

        val updatedPayload = payload.copy(contents = payload.contents.toMutableMap().also {
            it["estimate_services"] = updatedEstimateServices
        })

        // Pictures are gathered for the scopes and for every merged estimate service, including
        // those that came from the payload.
        val pictures = getPictures(Scope::class.simpleName, scopeIds) +
                getPictures(EstimateService::class.simpleName, updatedEstimateServices.keys.toIntArray())

        return addPicturesToPayloadIfNotEmpty(pictures, updatedPayload)
    }

    fun getProgressExtraContent(payload: ChangeStatePayload, progressIds: IntArray): ChangeStatePayload {
        val progressHistories = getProgressHistories(progressIds)
        val progressServices = getProgressServices(progressIds)
        // Progress services must be loaded first, because their ids select the service histories.
        val progressServiceHistories = getProgressServiceHistories(progressServices.keys.toIntArray())
        
        val updatedPayload = payload.copy(contents = payload.contents.toMutableMap().also {
            it["progress_histories"] = progressHistories
            it["progress_services"] = progressServices
            it["progress_service_histories"] = progressServiceHistories
        })

        val pictures = getPictures(Progress::class.simpleName, progressIds) +
                getPictures(ProgressService::class.simpleName, progressServices.keys.toIntArray())

        return addPicturesToPayloadIfNotEmpty(pictures, updatedPayload)
    }

    private fun getServiceExtraContent(payload: ChangeStatePayload, services: Map<Int, ProgressService>): ChangeStatePayload {
        
        // Without a requests map in the payload there are no ids to query, so the payload is
        // returned as is.
        val requests = payload.contents["requests"] as? Map<Int, Any?> ?:
            return payload
        val requestIds = requests.keys.toIntArray()
        // Progresses are selected by the payload's request ids, not by the services passed in.
        val progresses = MapUtils.toMap(Queries.getProgressesByRequest(requestIds))

        val latestServiceHistories = getProgressServiceHistories(services.keys.toIntArray())

        // Contract services are fetched only for the ids the services reference, then keyed by id,
        // with a later duplicate replacing an earlier one.
        val contractServices = Queries.getFilteredContractServices(services.values.map { it.contractServiceId })
            .map {
                it.id to it
            }
            .toMap()
        
        val updatedPayload = payload.copy(contents = payload.contents.toMutableMap().also {
            it["progresses"] = progresses
            it["progress_service_histories"] = latestServiceHistories
            it["contract_services"] = contractServices
        })

        val pictures = getPictures(Progress::class.simpleName, progresses.keys.toIntArray()) +
                getPictures(ProgressService::class.simpleName, services.keys.toIntArray())
        return addPicturesToPayloadIfNotEmpty(pictures, updatedPayload)
    }

    /**
     * Scope and Progress map to two request states each. Any other class passes no states to
     * Queries.getRequestsSortedDataByStatus.
     */
    fun <T> getRequestSortedByStatus(clazz: Class<T>) : List<RequestSortData> {
        val states = if (clazz == Scope::class.java) {
            arrayOf("confirmed", "in_scoping")
        } else if (clazz == Progress::class.java) {
            arrayOf("in_planning", "in_performance")
        } else {
            arrayOf()
        }
        return Queries.getRequestsSortedDataByStatus(*states)
    }

    fun getInspects(payload: ChangeStatePayload, requestIds: IntArray, isSearchResult: Boolean = false): ChangeStatePayload {
        val inspectsByRequestIds = getInspectsByRequestIds(requestIds)

        val pictures = getPictures(Inspect::class.simpleName, inspectsByRequestIds.keys.toIntArray())

        val updatedContent = payload.contents.toMutableMap().also {
            it["inspections"] = inspectsByRequestIds
        }
        // The inspections replace the search result only when isSearchResult is true. Otherwise
        // the previous searchResult is kept.
        val updatedPayload = payload.copy(contents = updatedContent, searchResult = if (isSearchResult) {
            inspectsByRequestIds
        } else {
            payload.searchResult
        })

        return addPicturesToPayloadIfNotEmpty(pictures, updatedPayload)
    }

    /**
     * Returns the same payload instance when there are no pictures. Otherwise, a new picture that
     * shares a key with an existing one replaces it.
     */
    fun addPicturesToPayloadIfNotEmpty(pictures: Map<String, Picture>, payload: ChangeStatePayload): ChangeStatePayload {
        if (pictures.isEmpty()) {
            return payload
        }

        val existingPictures = payload.contents["pictures"] as? Map<String, Picture> ?:
            mapOf()
        val updatedPictures = existingPictures + pictures
        val updatedContent = payload.contents.plus("pictures" to updatedPictures)

        return payload.copy(contents = updatedContent)
    }


    /** HELPERS **/
    fun getRequests(requestIds: IntArray, filter: Filter): Map<Int, Request> = Queries
        .getRequests(requestIds, filter.offset(MAX_LIMIT), filter.limit(MAX_LIMIT)).let {
            MapUtils.toMap(it)
        }

    fun getInspectsByRequestIds(requestIds: IntArray): Map<Int, Inspect> {
        // Inspections are ordered by descending id and capped at MAX_LIMIT before dirty copies are
        // merged in.
        val list = Queries.getByRequestIds(Inspect::class.java,
          requestIds, MAX_LIMIT
        ) { builder: QueryBuilder<Inspect> ->
            builder.orderDesc(Inspect_.id)
        }
        return getContentWithDirties(Inspect::class.java, list)
    }

    fun <T> getContentByRequestIds(clazz: Class<T>, requestIds: IntArray): Map<Int, T> {
        val contents = Queries.getByRequestIds(clazz, requestIds, MAX_LIMIT)
        return getContentWithDirties(clazz, contents)
    }

    fun getEstimateServiceByScopeIds(scopeIds: IntArray): Map<Int, EstimateService> {
        val estimateServices = Queries.getEstimateServicesByScopes(scopeIds)
        return getContentWithDirties(EstimateService::class.java, estimateServices)
    }

    fun getEstimateServicesByEstimateIds(estimateIds: IntArray): Map<Int, EstimateService> {
        val services = Queries.getEstimateServicesByEstimateIds(estimateIds)
        return getContentWithDirties(EstimateService::class.java, services)
    }

    fun getProgressHistories(progressIds: IntArray): Map<Int, ProgressHistory> {
        val progressHistories = Queries.getProgressHistories(progressIds)
        return getContentWithDirties(ProgressHistory::class.java, progressHistories)
    }

    fun getProgressServices(progressIds: IntArray): Map<Int, ProgressService> {
        val progressServices = Queries.getProgressServices(progressIds)
        return getContentWithDirties(ProgressService::class.java, progressServices)
    }

    fun getProgressServiceHistories(progressServiceIds: IntArray): Map<Int, ProgressServiceHistory> {
        val progressServiceHistories = Queries.getProgressServiceHistories(progressServiceIds)
        return getContentWithDirties(ProgressServiceHistory::class.java,
            progressServiceHistories)
    }

    fun getPictures(imageableType: String?, imageableIds: IntArray) : Map<String, Picture> {
        val pictures = Queries.getPicturesByFilter(imageableType = imageableType?: "",
            imageableIds = imageableIds)
        return getPicturesWithDirties(pictures)
    }

    /** DIRTY CONTENT HANDLING **/
    fun<T> getContentWithDirties(clazz: Class<T>, list: List<T>): Map<Int, T> {
        val updatedContents = DirtyContentsQueries.getDirtyList(clazz)
        return MapUtils.toMap(list) + MapUtils.toMap(updatedContents)
    }

    /**
     * Keys come from MapUtils.picturesToMap. Dirty pictures override stored ones with the same
     * key, and dirty pictures not in the list are added.
     */
    fun getPicturesWithDirties(list: List<Picture>): Map<String, Picture> {
        val updatedContents = DirtyContentsQueries.getDirtyList(Picture::class.java)
        val dirtyPictures = MapUtils.picturesToMap(updatedContents)
        val pictures = MapUtils.picturesToMap(list)
        return pictures + dirtyPictures

    }

    /*** Search list by Columns toggler ***/

    fun fetchContractColumns(
        disciplineId: Int,
        isPackage: Boolean = false): List<String> {

        // Returns the distinct raw flexibleColumns strings of a discipline's contract services,
        // without parsing them. Returns an empty list when boxStore is null.
        return ObjectBox.boxStore?.boxFor(ContractService::class.java)
            ?.query()?.let { columnsTopQueryBuilder ->
                val intermediateQuery =
                    if (isPackage) {
                        // In package mode, the query is first limited to the contract service ids
                        // returned for this discipline.
                        val contractsId = Queries.getContractServiceIdsHasPackage(disciplineId)
                        columnsTopQueryBuilder.`in`(ContractService_.id, contractsId)
                            ?: return emptyList()
                    } else columnsTopQueryBuilder

                val query = intermediateQuery
                    .equal(ContractService_.disciplineId, disciplineId.toLong())
                    .build()

                query.property(ContractService_.flexibleColumns)
                    .distinct()
                    .findStrings().toList()

        } ?: emptyList()
    }

    /**
     * Returns at most maxLimit contract services of a discipline, starting at offset 0, or an
     * empty list when boxStore is null.
     */
    fun getFilteredContractServices(
        disciplineId: Int,
        columnsSelected: Map<String, Any> = emptyMap(),
        maxLimit: Long = MAX_LIMIT): List<ContractService> =
        ObjectBox.boxStore?.boxFor(ContractService::class.java)
            ?.query()?.let { columnsTopQueryBuilder ->
                var builder = columnsTopQueryBuilder
                    .equal(ContractService_.disciplineId, disciplineId.toLong())

                /* query filter by multiple selected columns */
                if (columnsSelected.isNotEmpty()) {
                    // Each selected column adds its own containsOr condition, with the value
                    // turned into a string.
                    columnsSelected.forEach { entry ->
                        builder = builder.containsOr(
                            ContractService_.flexibleColumns,
                            entry.key,
                            entry.value.toString())
                    }
                }

                /* finalize query */
                builder.build().find(0, maxLimit)
            }?: emptyList()

}
