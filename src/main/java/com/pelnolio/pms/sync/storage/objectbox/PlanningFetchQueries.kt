/*
 * Gathers progress services for one day or a date range and assembles a ChangeStatePayload of them
 * with their related records. Both public fetch methods build a map keyed by service id and pass
 * it to baseFetchContent. That method derives progress, estimate service, scope and request ids,
 * queries each table, and stores every result map under a string key in the payload contents.
 * Pictures for five entity types are then looked up by those maps' keys and merged into the
 * returned payload.
 */
package com.pelnolio.pms.sync.storage.objectbox

import com.pelnolio.pms.sync.api.pms.model.SyncConstants
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.payloads.ChangeStatePayload
import com.pelnolio.pms.sync.models.payloads.Period
import khronos.day
import khronos.plus
import java.util.Date

object PlanningFetchQueries {

    fun fetchContent(date: Date? = null, responsibleId: Int? = null): ChangeStatePayload {
        val services = Queries.getProgressServices(date, responsibleId).map { Pair(it.id, it) }.toMap()
        return baseFetchContent(services)
    }

    fun fetchPeriodContent(period: Period, state: AppState, responsibleId: Int? = null): ChangeStatePayload {
        var result: Map<Int, ProgressService> = emptyMap()
        // A missing start date means the range starts now. The comparison is on full instants, so
        // an end date earlier than the start runs zero iterations and the payload is built from an
        // empty map.
        var date = period.startDate ?: Date()
        while (date <= period.endDate) {
            val services = Queries.getProgressServices(date, responsibleId)
                    .map { Pair(it.id, it) }.toMap()
            // Only services planned for the given state are collected
            val plannedServices = services.filter { it.value.isPlanned(state) }
            // Map addition lets a later day's entry replace an earlier one with the same id, so a
            // service planned on several days appears once.
            result = result + plannedServices
            date += 1.day
        }
        return baseFetchContent(result)
    }

    private fun baseFetchContent(serviceMap: Map<Int, ProgressService>): ChangeStatePayload {
        val progressIds = mutableListOf<Int>()
        val requestIds = mutableListOf<Int>()
        val scopeIds = mutableListOf<Int>()
        val estimateServicesIds = mutableListOf<Int>()
        // Ids go into plain lists, so two services on the same progress add that progress id
        // twice.
        serviceMap.forEach {
            progressIds.add(it.value.progressId)
            it.value.estimateServiceId?.let {eId -> estimateServicesIds.add(eId)}
        }
        // Progresses must be loaded before request and scope ids can be collected, because those
        // ids are read from the progress records.
        val progressMap = Queries.getProgresses(progressIds.toIntArray()).map { Pair(it.id, it) }.toMap()
        progressMap.forEach {
            requestIds.add(it.value.requestId)
            it.value.scopeId?.let {sId -> scopeIds.add(sId)}
        }
        val content = mutableMapOf<String, Any>()

        content["progress_services"] = serviceMap

        val contractService = Queries.getFilteredContractServices(serviceMap.values.map { it.contractServiceId })
                .map { Pair(it.id, it) }.toMap()
        content["contract_services"] = contractService

        // Histories are looked up by the service ids, which are the map keys.
        val histories = Queries.getProgressServiceHistories(serviceMap.keys.toIntArray()).map { Pair(it.id, it) }.toMap()
        content["progress_service_histories"] = histories

        val estimateServices = Queries.getEstimateServices(estimateServicesIds.toIntArray()).map { Pair(it.id, it) }.toMap()
        content["estimate_services"] = estimateServices

        content["progresses"] = progressMap

        val progressHistories = Queries.getProgressHistories(progressIds.toIntArray()).map { Pair(it.id, it) }.toMap()
        content["progress_histories"] = progressHistories

        val scopes = Queries.getScopes(scopeIds.toIntArray()).map { Pair(it.id, it) }.toMap()
        content["scopes"] = scopes

        val requests = Queries.getRequests(requestIds.toIntArray()).map { Pair(it.id, it) }.toMap()
        content["requests"] = requests

        val payload = ChangeStatePayload(content, emptyMap<Int, Any>())

        return loadPicturesAndFillPayload(payload)
    }

    /**
     * Reads each entity map from the incoming payload and threads the picture-filled result
     * through every addPicturesToPayloadIfNotEmpty call, so pictures from all types accumulate in
     * one payload.
     */
    fun loadPicturesAndFillPayload(payload: ChangeStatePayload): ChangeStatePayload {
        val pictureTypes = listOf(
                ProgressService::class.java.simpleName,
                EstimateService::class.java.simpleName,
                Progress::class.java.simpleName,
                Scope::class.java.simpleName,
                Request::class.java.simpleName
        )
        var afterPictureFillPayload = payload.copy()
        pictureTypes.forEach {
            typeName ->
            @Suppress("UNCHECKED_CAST")
            val objects = payload.contents[SyncConstants.switch(typeName)] as? Map<Int, *> ?: return@forEach
            val pictures: Map<String, Picture> = FetchQueries.getPictures(typeName, objects.keys.toIntArray())
            afterPictureFillPayload = FetchQueries.addPicturesToPayloadIfNotEmpty(pictures, afterPictureFillPayload)
        }
        return afterPictureFillPayload
    }
}
