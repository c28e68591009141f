/*
 * Extension functions on AppState that read sync dates, export the state as an encrypted file, and
 * resolve FlexibleEditable items through the state's per-type maps and populators.
 * getFlexibleEditable and populate hand the matching item to its type's populator together with
 * this state. equals covers only three types. toFile relies on toJson and works asynchronously,
 * reporting through its callback.
 */
package br.com.pelnolio.pms.models.extensions

import br.com.pelnolio.pms.models.populator.DatasheetPopulator
import br.com.pelnolio.pms.models.populator.EstimateServicePopulator
import br.com.pelnolio.pms.models.populator.InspectPopulator
import br.com.pelnolio.pms.models.populator.ProgressPopulator
import br.com.pelnolio.pms.models.populator.ProgressServicePopulator
import br.com.pelnolio.pms.models.populator.RequestPopulator
import br.com.pelnolio.pms.models.populator.ScopePopulator
import br.com.pelnolio.pms.utils.SecurityUtils
import br.com.pelnolio.pms.utils.StorageUtils
import com.fasterxml.jackson.core.JsonProcessingException
import com.pelnolio.pms.commons.utils.DateHelper
import com.pelnolio.pms.sync.api.pms.model.SyncConstants
import com.pelnolio.pms.sync.api.retrofit.JsonSerializer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.base.FlexibleEditable
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.Date
import kotlin.concurrent.thread

/**
 * Names with no entry in lastSyncDates fall back to DateHelper.epoch, so the result is never null.
 */
fun AppState.getLastSync(name: String): Date = lastSyncDates[name] ?: DateHelper.epoch

@Throws(JsonProcessingException::class)
fun AppState.toJson() = JsonSerializer.fromState(this)

/** Writes the encrypted state to a timestamped file on a background thread and passes the file to [callback]. */
fun AppState.toFile(dir: File? = StorageUtils.getExternalDir(), callback: (file: File?) -> Unit) {
    thread {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // Calendar's month is zero-based and no field is zero-padded, so a time in March at
        // 9:05:07 contributes month 2 and the parts 9_5_7.
        val suffix = "${calendar.get(Calendar.YEAR)}_${calendar.get(Calendar.MONTH)}_${calendar.get(Calendar.DATE)}_" +
                "${calendar.get(Calendar.HOUR_OF_DAY)}_${calendar.get(Calendar.MINUTE)}_${calendar.get(Calendar.SECOND)}"

        val file = StorageUtils.getFile(dir, "app_state_$suffix.dpms")

        // When no file can be obtained or written, the callback still runs, with null.
        val written = try {
            file?.also {
                FileOutputStream(it).use { fos ->
                    fos.write(SecurityUtils.encrypt(toJson()))
                }
            }
        } catch (e: Exception) {
            null
        }
        // The callback runs on the spawned thread, not the caller's, after writing has finished or
        // failed.
        callback(written)
    }
}

/**
 * Scope entries are compared only by flexibleColumns, and EstimateService and Inspect entries by
 * whole-object equality; every other type yields false. An id absent from both states compares
 * null to null and yields true.
 */
fun AppState.equals(flexibleEditable: FlexibleEditable, anotherState: AppState): Boolean {
    return when {
        flexibleEditable is Scope -> scopes[flexibleEditable.id]?.flexibleColumns == anotherState.scopes[flexibleEditable.id]?.flexibleColumns
        flexibleEditable is EstimateService -> estimateServices[flexibleEditable.id] == anotherState.estimateServices[flexibleEditable.id]
        flexibleEditable is Inspect -> inspects[flexibleEditable.id] == anotherState.inspects[flexibleEditable.id]
        else -> false
    }
}

/**
 * The item stored under the argument's id replaces the argument and is populated. A missing id
 * gives null, and an unhandled type comes back unchanged.
 */
fun AppState.getFlexibleEditable(flexible: FlexibleEditable): FlexibleEditable? {
    return when {
        flexible is Request -> requests[flexible.id]?.let { RequestPopulator.populate(this, it) }
        flexible is Scope -> scopes[flexible.id]?.let { ScopePopulator.populate(this, it) }
        flexible is EstimateService -> estimateServices[flexible.id]?.let { EstimateServicePopulator.populate(this, it) }
        flexible is Inspect -> inspects[flexible.id]?.let { InspectPopulator.populate(this, it) }
        flexible is Progress -> progresses[flexible.id]?.let { ProgressPopulator.populate(this, it) }
        flexible is ProgressService -> progressServices[flexible.id]?.let { ProgressServicePopulator.populate(this, it) }
        flexible is Datasheet -> datasheets[flexible.id]?.let { DatasheetPopulator.populate(this, it) }
        else -> flexible
    }
}

/**
 * Unlike getFlexibleEditable, the argument itself goes to the populator with no lookup, so its own
 * field values are used.
 */
fun AppState.populate(flexible: FlexibleEditable): FlexibleEditable? {
    return when {
        flexible is Request -> RequestPopulator.populate(this, flexible)
        flexible is Scope -> ScopePopulator.populate(this, flexible)
        flexible is EstimateService -> EstimateServicePopulator.populate(this, flexible)
        flexible is Progress -> ProgressPopulator.populate(this, flexible)
        flexible is ProgressService -> ProgressServicePopulator.populate(this, flexible)
        flexible is Inspect -> InspectPopulator.populate(this, flexible)
        flexible is Datasheet -> DatasheetPopulator.populate(this, flexible)
        else -> flexible
    }
}

/**
 * Null when getMap finds no map for the name; otherwise the ids of entries flagged draft, in the
 * map's value order, possibly empty.
 */
fun AppState.getDrafts(flexibleName: String): List<Int>? =
        this.getMap(flexibleName,
                SyncConstants.converter(flexibleName))?.values?.filter { it.draft }?.map { it.id }?.toList()
