package br.com.pelnolio.pms.ui.progresses

import br.com.pelnolio.pms.ui.activities.planning_performance.PerformanceServiceDetailsActivity
import br.com.pelnolio.pms.ui.activities.planning_performance.PlanningAndPerformanceActivity
import br.com.pelnolio.pms.ui.activities.planning_performance.SearchPlanningActivity
import br.com.pelnolio.pms.ui.activities.progresses.PerformanceByItemsActivity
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
import com.pelnolio.pms.sync.models.Progress
import com.pelnolio.pms.sync.models.ProgressService
import com.pelnolio.pms.sync.models.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PerformanceFeedsTest : PerformanceTest() {

    @Test
    fun browsePerformanceItemsWithProgressBars() {
        val feed = start(PerformanceByItemsActivity::class.java)
        assertEquals(1, feed.shownOf(PerformanceCard::class.java).size)
        // Item 1 has 4 of its 12 done.
        assertTrue(feed.hasText("4 / 12"))
        assertTrue(feed.shownOf(ProgressBarComponent::class.java).isNotEmpty())
    }

    @Test
    fun progressesByRequestAndTheirSchedule() {
        val feed = start(ProgressesActivity::class.java)
        feed.clickIn(RequestCard::class.java, "Leak on line 12")
        val progresses = next(feed, ProgressesActivity::class.java)
        assertEquals(1, progresses.shownOf(PerformanceCard::class.java).size)

        feed.clickText("Schedule")
        val schedule = next(feed, ProgressesByRequestScheduleActivity::class.java)
        assertEquals(1, schedule.shownOf(ProgressScheduleLayout::class.java).size)
        waitFor { it.scheduleFilter != null || it.scheduleAllResponsiblesFilter != null }
    }

    @Test
    fun searchRequestsInPerformanceAndOneRequestsProgresses() {
        val search = start(SearchRequestsPerformanceActivity::class.java)
        search.type("Leak")
        waitFor { state -> state.searchResult?.values?.any { it is Request && it.id == 1 } == true }
        search.clickIn(RequestCard::class.java, "Leak on line 12")
        next(search, ProgressesActivity::class.java)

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
        search.type("Item")
        waitFor { state -> state.searchResult?.values?.any { it is ProgressService } == true }
        assertEquals(1, search.shownOf(ProgressServiceCard::class.java).size)
    }
}
