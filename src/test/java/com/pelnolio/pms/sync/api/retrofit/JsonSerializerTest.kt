/*
 * Checks JsonSerializer's save-and-load round trip of AppState, the key names in the saved JSON,
 * and how request dates are written. The shared state fills several module maps, sync dates,
 * dirties and the user, plus the runtime fields buffer and hasNetwork.
 */
package com.pelnolio.pms.sync.api.retrofit

import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.ProgressHistory
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDate
import java.util.Date

class JsonSerializerTest {

    private val state = AppState(
        requests = mapOf(7 to Request(id = 7, uuid = "r-7", requestStatusId = 2)),
        scopes = mapOf(-3 to Scope(id = -3, requestId = 7, uuid = "s-3", dirty = true)),
        inspects = mapOf(4 to Inspect(id = 4, requestId = 7)),
        progressHistories = mapOf(5 to ProgressHistory(id = 5, progressId = 2, date = LocalDate.of(2024, 3, 5))),
        pictures = mapOf("p-1" to Picture(id = 1, uuid = "p-1", imageableId = 7, imageableType = "Request")),
        lastSyncDates = mapOf("requests" to Date(1_600_000_000_000)),
        dirties = mapOf("scopes" to hashSetOf(-3)),
        nextAvailableId = -4,
        signedIn = true,
        user = User(id = 1, employeeId = 9, subprojectId = 3, credentials = "token"),
        buffer = mapOf(1 to "transient"),
        hasNetwork = true
    )

    @Test
    fun savedStateReadsBackAsTheSameState() {
        val restored = JsonSerializer.toState(JsonSerializer.fromState(state))

        // Only buffer and hasNetwork differ after the round trip. They are not saved, so they read
        // back as empty and false, while the negative nextAvailableId and the dirty set survive.
        assertEquals(state.copy(buffer = emptyMap(), hasNetwork = false), restored)
    }

    @Test
    fun stateJsonUsesModuleNamesAndLeavesRuntimeFieldsOut() {
        val json = JsonSerializer.toMap(JsonSerializer.fromState(state))

        // Keys follow the module names, not the property names: inspects is stored as inspections.
        assertTrue(json.containsKey("inspections"))
        assertTrue(json.containsKey("progress_service_histories"))
        // nextAvailableId keeps its property name as its key.
        assertEquals(-4, json["nextAvailableId"])
        assertFalse(json.containsKey("buffer"))
        assertFalse(json.containsKey("hasNetwork"))
    }

    @Test
    fun requestDatesTravelAsPlainDays() {
        // With the deprecated Date constructor the year is offset from 1900 and the month is
        // zero-based, so this is the fifth of March 2024 at local midnight.
        val json = JsonSerializer.mapper.writeValueAsString(Request(id = 1, requestDate = Date(2024 - 1900, 2, 5)))

        assertTrue(json.contains("\"request_date\":\"2024-03-05\""))
        // Reading back a date-only value gives local midnight again, equal to the original.
        assertEquals(Date(2024 - 1900, 2, 5), JsonSerializer.mapper.readValue(json, Request::class.java).requestDate)
    }
}
