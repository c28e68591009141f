/*
 * Merges a batch of synced records into the copies already stored in ObjectBox and moves that
 * batch's sync date forward. saveContent drives the flow: it loads stored records by the batch's
 * ids, prepares the incoming data by batch name, lets reduceList replace records that shouldUpdate
 * accepts, drops inactives, then writes the records and the new date and passes both to its
 * callback. Sync dates only move forward, each step landing one millisecond past the newest
 * timestamp seen unless the saved date is already later.
 */
package br.com.pelnolio.pms.utils

import br.com.pelnolio.pms.models.extensions.getLastSync
import br.com.pelnolio.pms.reducers.helpers.InspectReducerHelper
import br.com.pelnolio.pms.reducers.helpers.ReducerHelper
import com.pelnolio.pms.commons.utils.DateHelper
import com.pelnolio.pms.sync.api.pms.model.BatchContent
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inactive
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.LookupFieldsValue
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.Model
import com.pelnolio.pms.sync.storage.objectbox.ObjectBox
import com.pelnolio.pms.sync.storage.objectbox.utils.MapUtils
import com.pelnolio.pms.sync.utils.BatchUtils
import java.util.Date

object BatchHelper {

    fun <T> saveContent(clazz: Class<T>, state: AppState, content: BatchContent<T>, callback: (MutableMap<Any, T>, Date) -> Unit) {
        val batchContentIds = getBatchContentIds(content)
        // Pictures are mapped with picturesToMap and every other class with toMap; reduceList then
        // looks pictures up by uuid and other models by id.
        var contentMap = ObjectBox.getByIds(clazz, batchContentIds).let {
            if (clazz == Picture::class.java) {
                MapUtils.picturesToMap(it as List<Picture>)
            } else {
                MapUtils.toMap(it as List<Model>)
            }
        } as MutableMap<Any, T>
        var lastSync = state.getLastSync(content.name)
        val verifiedSyncedData = verifySyncedData(state, content)
        // The callback runs once and synchronously, before putAll below, so lastSync and
        // contentMap are both replaced by the time they are saved. The sync date is pushed past
        // every inactive's updatedAt, and inactive records are filtered out of the merged map.
        reduceList(contentMap, verifiedSyncedData, lastSync) { actualContentMap: MutableMap<Any, T>, syncDate: Date ->
            lastSync = inactiveLastSyncDate(content.inactives, syncDate)
            contentMap = BatchUtils.filterInactives(clazz, content.inactives, actualContentMap)
        }
        // Records and sync date are written together after the merge, and the callback sees that
        // same map and date.
        ObjectBox.putAll(contentMap.values.toList(), clazz)
        ObjectBox.saveSyncDate(content.name, lastSync)
        callback(contentMap, lastSync)
    }

    /**
     * Works on a copy of lastSyncDates, so the state's own map is unchanged; any earlier date
     * under name is replaced.
     */
    fun syncDates(state: AppState, syncDate: Date, name: String): MutableMap<String, Date> {
        return state.lastSyncDates.toMutableMap().apply { put(name, syncDate) }
    }

    /**
     * Ids follow data order: a Model gives its id, a LookupFieldsValue its eavColumnId, and any
     * other item 0, so all such items share that one id.
     */
    fun <T> getBatchContentIds(content: BatchContent<T>): List<Long> {
        return content.data.map {
            when (it) {
                is Model -> {
                    it.id.toLong()
                }
                is LookupFieldsValue -> {
                    it.eavColumnId.toLong()
                }
                else -> {
                    0L
                }
            }
        }
    }

    /**
     * Chosen by batch name: progress_services, progresses and scopes get picture local paths
     * filled in; inspections get uuids first and then picture paths; any other name, or data that
     * fails the cast, is returned as it came.
     */
    private fun <T> verifySyncedData(state: AppState, batchContent: BatchContent<T>): List<T> {
        return when (batchContent.name) {
            "progress_services",
            "progresses",
            "scopes" -> (batchContent.data as? MutableList<T>)?.let {
                ReducerHelper.assigningPictureLocalPath(it, state) as MutableList<T>
            } ?: batchContent.data
            "inspections" -> {
                (batchContent.data as? List<Inspect>)?.let {
                    InspectReducerHelper.assigningUuids(it, state).let { inspections ->
                        ReducerHelper.assigningPictureLocalPath(inspections, state) as MutableList<T>
                    }
                } ?: batchContent.data
            }
            else -> {
                batchContent.data
            }
        }
    }

    /**
     * Records that are not Models, or whose key (uuid for a Picture, id otherwise) is null, are
     * skipped. A record missing from actualMap has a null old value, which shouldUpdate accepts,
     * so new records are added. Each accepted record moves the date past its updatedAt.
     */
    fun <T> reduceList(actualMap: MutableMap<Any, T>, content: List<T>, lastSync: Date, callback: (actualMap: MutableMap<Any, T>, lastDate: Date) -> Unit) {
        var currentSync = lastSync
        content.forEach { record ->
            if (record is Model) {
                (if (record is Picture) record.uuid else record.id)?.let {
                    val actualRecord = actualMap[it]
                    if (actualRecord.shouldUpdate(record)) {
                        actualMap[it] = record
                        currentSync = currentSync.getLastSync(record.updatedAt)
                    }
                }
            }
        }
        callback(actualMap, currentSync)
    }

    /**
     * Rejects only when the stored record is pending destroy, or is dirty while the incoming one
     * is not; a dirty incoming record may replace a dirty stored one, and a null or non-Model old
     * value is always replaced.
     */
    fun <T> T?.shouldUpdate(new: T): Boolean {
        val old: T? = this
        return if (old is Model && new is Model) {
            if (old.pendingDestroy) {
                return false
            }
            if (old.dirty) {
                if (!(old.dirty && new.dirty)) {
                    return false
                }
            }
            true
        } else {
            true
        }
    }

    /**
     * Works on a copy, so appStateMap is left as it was: incoming records replace stored ones
     * unless the stored one is dirty, and new ids are added. The caller's builder turns the merged
     * map into the returned state.
     */
    fun <T : Model> reduce(appStateMap: Map<Int, T>, content: List<T>, appState: (Map<Int, T>) -> AppState): AppState {
        val newMap = appStateMap.toMutableMap()
        content.forEach {
            val dontUpdate = newMap[it.id]?.let { record ->
                record.dirty
            } ?: false
            if (dontUpdate.not()) {
                newMap[it.id] = it
            }
        }
        return appState(newMap)
    }

    /**
     * A null start counts as the epoch; each inactive's updatedAt can only move the date forward,
     * by the rule in getLastSync.
     */
    fun inactiveLastSyncDate(inactives: List<Inactive>, lastSync: Date?): Date {
        var dateLastSync = lastSync ?: DateHelper.epoch
        inactives.forEach { inactive ->
            dateLastSync = dateLastSync.getLastSync(inactive.updatedAt)
        }
        return dateLastSync
    }

    /**
     * Nulls count as the epoch. If the new date is later or equal, the result is one millisecond
     * past it: this 1000 ms and new 1000 ms give 1001 ms. If this is later it is kept: 2000 ms
     * against 1500 ms gives 2000 ms.
     */
    fun Date?.getLastSync(newLastSync: Date?): Date {
        val lastSync: Date = this ?: DateHelper.epoch
        val updateLastSync: Date = newLastSync ?: DateHelper.epoch
        return if (lastSync.before(updateLastSync) || lastSync == updateLastSync) {
            Date(updateLastSync.time + 1)
        } else {
            lastSync
        }
    }
}
