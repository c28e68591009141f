/*
 * Checks the performance feeds: the items feed with its progress bars, the requests feed and its
 * weekly schedule, the searches over requests, progresses and planning services, and how the main
 * screen leads into them. The seed hook pushes request 1's end into the coming week before the
 * data is served, so the schedule has one request to show. Each test opens its first screen
 * directly with start and follows clicks with next. It waits on the search result or the schedule
 * map in state before asserting on cards.
 */
package br.com.pelnolio.pms.ui.progresses

import br.com.pelnolio.pms.ui.activities.planning_performance.PerformanceServiceDetailsActivity
import br.com.pelnolio.pms.ui.activities.planning_performance.PlanningAndPerformanceActivity
import br.com.pelnolio.pms.ui.activities.planning_performance.SearchPlanningActivity
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.progresses.PerformanceByItemsActivity
import br.com.pelnolio.pms.ui.activities.progresses.PerformanceItemActivity
import br.com.pelnolio.pms.ui.activities.progresses.ProgressServicesActivity
import br.com.pelnolio.pms.ui.activities.start.MainActivity
import br.com.pelnolio.pms.ui.activities.progresses.ProgressesActivity
import br.com.pelnolio.pms.ui.activities.progresses.ProgressesByRequestScheduleActivity
import br.com.pelnolio.pms.ui.activities.progresses.SearchPerformanceActivity
import br.com.pelnolio.pms.ui.activities.progresses.SearchRequestsPerformanceActivity
import br.com.pelnolio.pms.ui.components.cards.PerformanceCard
import br.com.pelnolio.pms.ui.components.cards.ProgressServiceCard
import br.com.pelnolio.pms.ui.components.cards.RequestCard
import br.com.pelnolio.pms.ui.components.planning_performance.ProgressBarComponent
import br.com.pelnolio.pms.ui.components.progresses.ProgressScheduleLayout
import br.com.pelnolio.pms.ui.waitFor
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Request
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PerformanceFeedsTest : PerformanceTest() {

    /** Request 1 runs into the coming week, so the schedule holds it. */
    override fun seed(seed: ObjectNode) {
        ((seed["requests"] as ArrayNode)[0] as ObjectNode).put("request_end_date", LocalDate.now().plusDays(7).toString())
    }

    @Test
    fun browsePerformanceItemsWithProgressBars() {
        val feed = start(PerformanceByItemsActivity::class.java)
        // One performance item is seeded, so exactly one card is shown.
        assertEquals(1, feed.shownOf(PerformanceCard::class.java).size)
        // Item 1 has 4 of its 12 done.
        assertTrue(feed.hasText("4 / 12"))
        assertTrue(feed.shownOf(ProgressBarComponent::class.java).isNotEmpty())
    }

    @Test
    fun theMainScreenOpensBothPerformanceFeedsAndAnItemsServices() {
        val main = start(MainActivity::class.java)
        main.clickText(main.getString(R.string.performance))
        next(main, ProgressesActivity::class.java)
        main.clickText(main.getString(R.string.performance_items))
        val feed = next(main, PerformanceByItemsActivity::class.java)
        // Clicks inside the PerformanceCard that shows this count, which opens that item.
        feed.clickIn(PerformanceCard::class.java, "4 / 12")
        val item = next(feed, PerformanceItemActivity::class.java)
        item.clickText(item.getString(R.string.services))
        next(item, ProgressServicesActivity::class.java)
    }

    @Test
    fun progressesByRequestAndTheirSchedule() {
        val feed = start(ProgressesActivity::class.java)
        // Request 1 holds one performance item.
        assertTrue(feed.hasText("1 " + feed.getString(R.string.items)))
        feed.clickIn(RequestCard::class.java, "Leak on line 12")
        val progresses = next(feed, ProgressesActivity::class.java)
        assertEquals(1, progresses.shownOf(PerformanceCard::class.java).size)

        // Clicked on the requests feed itself, not on the progresses screen opened from it.
        feed.clickText("Schedule")
        val schedule = next(feed, ProgressesByRequestScheduleActivity::class.java)
        assertEquals(1, schedule.shownOf(ProgressScheduleLayout::class.java).size)
        // Cards are counted only after the map holds request 1, because the schedule fills after
        // the screen opens.
        waitFor { it.scheduleRequestsMap.containsKey(1) }
        assertEquals(1, schedule.shownOf(RequestCard::class.java).size)
        assertTrue(schedule.hasText("1 " + feed.getString(R.string.items)))
    }

    @Test
    fun searchRequestsInPerformanceAndOneRequestsProgresses() {
        val search = start(SearchRequestsPerformanceActivity::class.java)
        // A request is found by its own reason.
        search.type("Leak")
        // The result holds values of mixed kinds, so each wait looks for a Request with id 1 among
        // them.
        waitFor { state -> state.searchResult?.values?.any { it is Request && it.id == 1 } == true }
        // Requests are found by their progresses: item 1 is tagged P-12.
        search.type("P-12")
        waitFor { state -> state.searchResult?.values?.any { it is Request && it.id == 1 } == true }
        search.clickIn(RequestCard::class.java, "Leak on line 12")
        // The request's progresses (the search is cleared as this screen pauses, which it does not here).
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(ProgressesActivity::class.java.name, opened.component?.className)
        // getIntExtra falls back to 0, so a missing extra fails here.
        assertEquals(1, opened.getIntExtra("request_id", 0))

        val progresses = start(SearchPerformanceActivity::class.java,
            android.content.Intent(search, SearchPerformanceActivity::class.java).putExtra("request_id", 1))
        progresses.type("P-12")
        waitFor { state -> state.searchResult?.values?.any { it is Progress && it.id == 1 } == true }
        assertEquals(1, progresses.shownOf(PerformanceCard::class.java).size)
    }

    @Test
    fun browseAndSearchThePlanningFeed() {
        val feed = start(PlanningAndPerformanceActivity::class.java)
        assertEquals(1, feed.shownOf(ProgressServiceCard::class.java).size)
        feed.clickIn(ProgressServiceCard::class.java, "Item #1")
        next(feed, PerformanceServiceDetailsActivity::class.java)

        val search = start(SearchPlanningActivity::class.java)
        search.type("12")
        waitFor { state -> state.searchResult?.values?.any { it is ProgressService } == true }
        assertEquals(1, search.shownOf(ProgressServiceCard::class.java).size)
        // The service's name on its card and its item's tag find it too.
        for (text in listOf("Pipe", "P-12")) {
            // A search for nothing first empties the result, so the wait that follows cannot pass
            // on the previous text's result.
            search.type("none such")
            waitFor { it.searchResult?.isEmpty() == true }
            search.type(text)
            waitFor { state -> state.searchResult?.values?.any { it is ProgressService } == true }
        }
    }
}
