/*
 * Browses the requests module: the backlog list, the schedule with its period and responsible
 * filters, search by term and by field, and a card opening the details. Each test builds a fresh
 * backlog through RequestsTest, optionally editing the stub server's seed first. It then moves
 * between screens by clicking texts and checks the visible texts after polling the app state with
 * until. Texts are compared exactly, so each request line is matched in full, separator and all.
 */
package br.com.pelnolio.pms.ui.requests

import br.com.pelnolio.pms.DpmsApplication
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.requests.RequestDetailsActivity
import br.com.pelnolio.pms.ui.activities.requests.RequestsScheduleActivity
import br.com.pelnolio.pms.ui.activities.requests.SearchRequestsActivity
import android.widget.EditText
import br.com.pelnolio.pms.ui.views
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

class BrowseRequestsTest : RequestsTest() {

    @Test
    fun theBacklogListsTheServersRequests() {
        val backlog = backlog()
        assertTrue(backlog.hasText("DPMSID 1  →  Leak on line 12"))
        assertTrue(backlog.hasText("DPMSID 2  →  Replace lighting"))
    }

    @Test
    fun theScheduleFiltersByPeriodAndResponsible() {
        // Request 1 is scheduled this week for Ana Lima; request 2 has no schedule.
        val today = LocalDate.now().toString()
        // The first element of the seed's requests array gets today's ISO date, the format
        // LocalDate.toString gives, as both its start and end date.
        val backlog = backlog { seed ->
            ((seed["requests"] as ArrayNode)[0] as ObjectNode).put("request_start_date", today).put("request_end_date", today)
        }
        backlog.clickText(backlog.getString(R.string.schedule))
        val schedule = next(backlog, RequestsScheduleActivity::class.java)
        // It opens on this week for all responsibles.
        until { it.scheduleRequestsMap.containsKey(1) }
        assertTrue(schedule.hasText("DPMSID 1  →  Leak on line 12"))
        schedule.clickText(schedule.getString(R.string.responsible))
        // The first entry is "all responsibles", then the employees.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 1, 1)
        // Waits for both the responsible id and a non-null result, so the assertions below read
        // the filtered list rather than the unfiltered one still on screen.
        until { it.scheduleFilter?.responsibleId == 1 && it.scheduleResult != null }
        assertTrue(schedule.hasText("DPMSID 1  →  Leak on line 12"))
        assertFalse(schedule.hasText("DPMSID 2  →  Replace lighting"))

        schedule.clickText(schedule.getString(R.string.responsible))
        // Position 0 clears the filter: the state's filter goes back to null rather than holding
        // an id.
        ShadowAlertDialog.getLatestAlertDialog().listView.performItemClick(null, 0, 0)
        // Request 1 has to reappear in the unfiltered map before its text is checked again.
        until { it.scheduleFilter == null && it.scheduleRequestsMap.containsKey(1) }
        assertTrue(schedule.hasText("DPMSID 1  →  Leak on line 12"))
    }

    @Test
    fun searchFindsRequestsByTermAndField() {
        val backlog = backlog()
        backlog.clickImage(R.drawable.ic_search_icon_24)
        val search = next(backlog, SearchRequestsActivity::class.java)
        // The term is set straight on the first EditText; the test clicks no submit button and
        // only waits for a result to appear.
        search.views().filterIsInstance<EditText>().first().setText("lighting")
        until { it.searchResult != null }
        // The failure message joins the rendered texts with the store's raw search result, so a
        // failure shows both sides.
        assertTrue(search.texts().toString() + DpmsApplication.redukt.state.searchResult, search.hasText("DPMSID 2  →  Replace lighting"))
        assertFalse(search.hasText("DPMSID 1  →  Leak on line 12"))
        // search_results is formatted with a count of 1 and the term, so the header matches only
        // when exactly one request was found.
        assertTrue(search.texts().toString(), search.hasText(search.getString(R.string.search_results, 1, "lighting")))
        // With the Location field picked, the term is looked for in that field only.
        search.clickText("Location")
        // isEmpty() == true requires an empty map, ruling out both null and a leftover result.
        until { it.searchResult?.isEmpty() == true }
        assertFalse(search.hasText("DPMSID 2  →  Replace lighting"))
        search.views().filterIsInstance<EditText>().first().setText("line 12")
        // The keys must equal {1} exactly, so a result that also held request 2 fails.
        until { it.searchResult?.keys == setOf(1) }
        assertTrue(search.hasText("DPMSID 1  →  Leak on line 12"))
    }

    @Test
    fun aCardOpensTheRequestsDetails() {
        val backlog = backlog()
        backlog.clickText("DPMSID 1  →  Leak on line 12")
        val details = next(backlog, RequestDetailsActivity::class.java)
        // Checks that the details screen holds request 1 as its editable record, not merely that
        // it shows the title.
        assertEquals(1, details.flexibleEditable?.id)
        assertTrue(details.hasText(details.getString(R.string.request_details)))
        assertTrue(details.texts().toString(), details.hasText("DPMSID 1  →  Leak on line 12"))
        assertTrue(details.hasText("Request date"))
    }
}
