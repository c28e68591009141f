/*
 * Checks PlanningFetchQueries on one request, scope and progress carrying three progress services
 * for responsibles 5 and 6, seeded before each test. The expected contents show which services
 * match a moment or a period and which parents come along with them.
 */
package com.pelnolio.pms.sync.storage.objectbox

import android.content.ContextWrapper
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope
import com.pelnolio.pms.sync.models.payloads.Period
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.Calendar
import java.util.Date

class PlanningFetchQueriesTest {
    /**
     * clear() zeroes seconds and milliseconds, so equal arguments give equal Dates.
     */
    private fun day(day: Int, hour: Int = 0): Date =
        Calendar.getInstance().apply { clear(); set(2024, Calendar.JANUARY, day, hour, 0) }.time

    @Before
    fun open() {
        ObjectBox.build(ContextWrapper(null))
        ObjectBox.put(Request(id = 1), Request::class.java)
        ObjectBox.put(Scope(id = 10, requestId = 1), Scope::class.java)
        ObjectBox.put(Progress(id = 100, requestId = 1, scopeId = 10), Progress::class.java)
        ObjectBox.putAll(listOf(
            ProgressService(id = 1, progressId = 100, responsibleId = 5, startDate = day(10, 8), endDate = day(12, 17)),
            ProgressService(id = 2, progressId = 100, responsibleId = 6, startDate = day(10), endDate = day(12)),
            ProgressService(id = 3, progressId = 100, responsibleId = 5, startDate = day(13), endDate = day(14))
        ), ProgressService::class.java)
    }

    @After
    fun close() = ObjectBox.close()

    @Test
    fun fetchesTheServicesOfADayAndResponsibleWithTheirParents() {
        // At day 12 09:00, only service 1 (responsible 5, day 10 08:00 to day 12 17:00) is under
        // way for responsible 5. Service 3 starts on day 13.
        val contents = PlanningFetchQueries.fetchContent(day(12, 9), 5).contents

        assertEquals(setOf(1), (contents["progress_services"] as Map<*, *>).keys)
        assertEquals(setOf(100), (contents["progresses"] as Map<*, *>).keys)
        assertEquals(setOf(10), (contents["scopes"] as Map<*, *>).keys)
        assertEquals(setOf(1), (contents["requests"] as Map<*, *>).keys)
    }

    @Test
    fun fetchesTheServicesPlannedOverAPeriod() {
        // Service 1 overlaps days 11 to 13, and service 3, which starts exactly at the end, is
        // expected in. Service 2 belongs to responsible 6.
        val contents = PlanningFetchQueries.fetchPeriodContent(Period(day(11), day(13)), AppState(), 5).contents

        assertEquals(setOf(1, 3), (contents["progress_services"] as Map<*, *>).keys)
    }
}
