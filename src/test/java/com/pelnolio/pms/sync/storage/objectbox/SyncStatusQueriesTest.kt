/*
 * Checks SyncStatusQueries.getStatusMap for the dirty, sync_error and discard flags over two
 * seeded chains: request 2, scope 10, estimate service 20, and progress 30, progress service 40,
 * history 50. The expectations show which parent ids a flagged child reports.
 */
package com.pelnolio.pms.sync.storage.objectbox

import android.content.ContextWrapper
import com.pelnolio.pms.sync.models.Datasheet
import com.pelnolio.pms.sync.models.EstimateService
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.ProgressServiceHistory
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class SyncStatusQueriesTest {
    @Before
    fun open() {
        ObjectBox.build(ContextWrapper(null))
        ObjectBox.putAll(listOf(Request(id = 1, dirty = true), Request(id = 2, syncError = true)), Request::class.java)
        ObjectBox.put(Scope(id = 10, requestId = 2), Scope::class.java)
        ObjectBox.put(EstimateService(id = 20, scopeId = 10, dirty = true), EstimateService::class.java)
        // Request 3 is never stored, yet it is expected under request_progress.
        ObjectBox.put(Progress(id = 30, requestId = 3, discard = true), Progress::class.java)
        ObjectBox.put(ProgressService(id = 40, progressId = 30), ProgressService::class.java)
        ObjectBox.put(ProgressServiceHistory(id = 50, progressServiceId = 40, dirty = true), ProgressServiceHistory::class.java)
        ObjectBox.put(Datasheet(id = 60, eavTemplateId = 5, dirty = true), Datasheet::class.java)
    }

    @After
    fun close() = ObjectBox.close()

    @Test
    fun mapsDirtyRecordsAndTheParentsOfDirtyChildren() {
        val dirty = SyncStatusQueries.getStatusMap("dirty")

        assertEquals(setOf(1), dirty["requests"])
        // Scope 10 is not dirty itself but is reported for its dirty estimate service 20, and its
        // request 2 goes under request_scope rather than requests.
        assertEquals(setOf(10), dirty["scopes"])
        assertEquals(setOf(2), dirty["request_scope"])
        assertEquals(setOf(20), dirty["estimate_services"])
        // History 50 is dirty, so its service 40 and that service's progress 30 are expected.
        assertEquals(setOf(40), dirty["progress_services"])
        assertEquals(setOf(30), dirty["progresses"])
        assertEquals(setOf(3), dirty["request_progress"])
        // Datasheets are reported by eavTemplateId 5, not by their own id 60.
        assertEquals(setOf(5), dirty["datasheets"])
    }

    @Test
    fun mapsSyncErrorsAndDiscardedRecords() {
        assertEquals(setOf(2), SyncStatusQueries.getStatusMap("sync_error")["requests"])
        val discard = SyncStatusQueries.getStatusMap("discard")
        assertEquals(setOf(30), discard["progresses"])
        assertEquals(setOf(3), discard["request_progress"])
        // The key is present but its set is empty: no request is discarded.
        assertEquals(emptySet<Int>(), discard["requests"])
    }
}
