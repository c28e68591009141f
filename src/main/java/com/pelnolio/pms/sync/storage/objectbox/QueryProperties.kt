/*
 * Maps synced entity classes and string keys to the ObjectBox Property objects that queries filter
 * or sort on. Each class lookup compares the given Class with == against a fixed list and returns
 * the matching generated Property from that entity's underscore meta class. Any class not listed
 * gives null, so callers must check for null before building a query. getStatusProperty picks one
 * of the dirty, sync_error or discard lookups by key, and the three schedule functions choose
 * among Request columns by schedule type.
 */
package com.pelnolio.pms.sync.storage.objectbox

import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.Datasheet_
import com.pelnolio.pms.sync.models.Estimate
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.EstimateService_
import com.pelnolio.pms.sync.models.Estimate_
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.Inspect_
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressHistory
import com.pelnolio.pms.sync.models.ProgressHistory_
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.ProgressServiceHistory
import com.pelnolio.pms.sync.models.ProgressServiceHistory_
import com.pelnolio.pms.sync.models.ProgressService_
import com.pelnolio.pms.sync.models.Progress_
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Request_
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.Scope_

import io.objectbox.Property

object QueryProperties {
    /**
     * Returns the updatedAt property of Request, Scope, Inspect, Progress or Estimate; any other
     * class, such as EstimateService, gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getUpdatedAtProperty(clazz: Class<T>): Property<T>? {
        // Because of erasure, the as? cast at the end of the when only checks that the result is a
        // Property, not its type argument. The result is correct only because each branch returns
        // the property of the class it matched. A null from else stays null.
        return when {
            clazz == Request::class.java -> Request_.updatedAt
            clazz == Scope::class.java -> Scope_.updatedAt
            clazz == Inspect::class.java -> Inspect_.updatedAt
            clazz == Progress::class.java -> Progress_.updatedAt
            clazz == Estimate::class.java -> Estimate_.updatedAt
            else -> null
        } as? Property<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getUpdatedAtValueProperty(clazz: Class<T>): Property<T>? {
        return when {
            // Request maps to Request_.updatedAt, the same property getUpdatedAtProperty returns,
            // while the other four classes map to their updatedAtValue property.
            clazz == Request::class.java -> Request_.updatedAt
            clazz == Scope::class.java -> Scope_.updatedAtValue
            clazz == Inspect::class.java -> Inspect_.updatedAtValue
            clazz == Progress::class.java -> Progress_.updatedAtValue
            clazz == Estimate::class.java -> Estimate_.updatedAtValue
            else -> null
        } as? Property<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getPendingDestroyProperty(clazz: Class<T>): Property<T>? {
        return when {
            clazz == Request::class.java -> Request_.pendingDestroy
            clazz == Scope::class.java -> Scope_.pendingDestroy
            clazz == Inspect::class.java -> Inspect_.pendingDestroy
            clazz == Progress::class.java -> Progress_.pendingDestroy
            clazz == Estimate::class.java -> Estimate_.pendingDestroy
            else -> null
        } as? Property<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getRequestProperty(clazz: Class<T>): Property<T>? {
        return when {
            // Request matches on its own id while the other four classes match on requestId, so
            // one equality filter on a request's id selects that request or the rows of the given
            // class linked to it.
            clazz == Request::class.java -> Request_.id
            clazz == Scope::class.java -> Scope_.requestId
            clazz == Inspect::class.java -> Inspect_.requestId
            clazz == Progress::class.java -> Progress_.requestId
            clazz == Estimate::class.java -> Estimate_.requestId
            else -> null
        } as? Property<T>
    }

    /**
     * Keys must match exactly, so "syncError" or any other string returns null without checking
     * the class. The three lookups cover different classes: dirty and sync_error include
     * Datasheet, discard does not, and none covers Inspect or Estimate. For example,
     * getStatusProperty(Inspect::class.java, "dirty") returns null.
     */
    fun <T> getStatusProperty(clazz: Class<T>, statusType: String): Property<T>? {
        return when (statusType) {
            "dirty" -> getDirtyProperty(clazz)
            "sync_error" -> getSyncErrorProperty(clazz)
            "discard" -> getDiscardProperty(clazz)
            else -> null
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getSyncErrorProperty(clazz: Class<T>): Property<T>? {
        return when {
            clazz == Request::class.java -> Request_.syncError
            clazz == Scope::class.java -> Scope_.syncError
            // EstimateService and the two history classes appear in the status lookups but not in
            // the updatedAt, pendingDestroy or request lookups.
            clazz == EstimateService::class.java -> EstimateService_.syncError
            clazz == Progress::class.java -> Progress_.syncError
            clazz == ProgressService::class.java -> ProgressService_.syncError
            clazz == ProgressServiceHistory::class.java -> ProgressServiceHistory_.syncError
            clazz == ProgressHistory::class.java -> ProgressHistory_.syncError
            clazz == Datasheet::class.java -> Datasheet_.syncError
            else -> null
        } as? Property<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getDiscardProperty(clazz: Class<T>): Property<T>? {
        return when {
            clazz == Request::class.java -> Request_.discard
            clazz == Scope::class.java -> Scope_.discard
            clazz == EstimateService::class.java -> EstimateService_.discard
            clazz == Progress::class.java -> Progress_.discard
            clazz == ProgressService::class.java -> ProgressService_.discard
            clazz == ProgressServiceHistory::class.java -> ProgressServiceHistory_.discard
            clazz == ProgressHistory::class.java -> ProgressHistory_.discard
            else -> null
        } as? Property<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getDirtyProperty(clazz: Class<T>): Property<T>? {
        return when {
            clazz == Request::class.java -> Request_.dirty
            clazz == Scope::class.java -> Scope_.dirty
            clazz == EstimateService::class.java -> EstimateService_.dirty
            clazz == Progress::class.java -> Progress_.dirty
            clazz == ProgressService::class.java -> ProgressService_.dirty
            clazz == ProgressServiceHistory::class.java -> ProgressServiceHistory_.dirty
            clazz == ProgressHistory::class.java -> ProgressHistory_.dirty
            clazz == Datasheet::class.java -> Datasheet_.dirty
            else -> null
        } as? Property<T>
    }

    /**
     * Only four classes have an id mapping, so Estimate and Inspect return null here even though
     * getRequestProperty handles them.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getIdProperty(clazz: Class<T>): Property<T>? {
        return when {
            clazz == Request::class.java -> Request_.id
            clazz == Scope::class.java -> Scope_.id
            clazz == Progress::class.java -> Progress_.id
            clazz == ProgressService::class.java -> ProgressService_.id
            else -> null
        } as? Property<T>
    }

    /**
     * Unlike the class lookups, the schedule functions never return null. "scoping" and "progress"
     * select their own Request columns, and every other value falls back to the request columns,
     * so "other" gives requestStartDate.
     */
    fun startDateProperty(scheduleType: String): Property<Request> {
        return when (scheduleType) {
            "scoping" -> Request_.scopingStartDate
            "progress" -> Request_.performanceStartDate
            else -> Request_.requestStartDate
        }
    }

    fun endDateProperty(scheduleType: String): Property<Request> {
        return when (scheduleType) {
            "scoping" -> Request_.scopingEndDate
            "progress" -> Request_.performanceEndDate
            else -> Request_.requestEndDate
        }
    }

    /**
     * This function uses the same keys as startDateProperty and endDateProperty, so a new schedule
     * type needs a branch in all three to keep its start, end and responsible columns paired.
     */
    fun responsibleProperty(scheduleType: String): Property<Request> {
        return when (scheduleType) {
            "scoping" -> Request_.scopingResponsibleId
            "progress" -> Request_.performanceResponsibleId
            else -> Request_.requestResponsibleId
        }
    }


}
