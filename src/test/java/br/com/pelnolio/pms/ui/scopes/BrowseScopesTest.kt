/*
 * Browses the scoping module: the feed of requests with their item counts, the week's schedule,
 * searching requests, and searching the items of one request. Each test starts from ScopesTest's
 * feed, moves on by clicking texts or the search icon, and checks the shown texts and ScopeCard
 * counts after waiting on the application state.
 */
package br.com.pelnolio.pms.ui.scopes

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.scopes.ScopesActivity
import br.com.pelnolio.pms.ui.activities.scopes.ScopesScheduleActivity
import br.com.pelnolio.pms.ui.activities.scopes.SearchRequestsScopeActivity
import br.com.pelnolio.pms.ui.activities.scopes.SearchScopeActivity
import br.com.pelnolio.pms.ui.components.cards.ScopeCard
import br.com.pelnolio.pms.ui.views
import br.com.pelnolio.pms.ui.waitFor
import com.fasterxml.jackson.databind.node.ArrayNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BrowseScopesTest : ScopesTest() {

    /**
     * Counts only visible ScopeCards; the feed lists requests, so the count is 0 until an item
     * screen opens.
     */
    private fun ScopesActivity.scopeCards() = views().filterIsInstance<ScopeCard>().count { it.isShown }

    @Test
    fun theFeedListsTheScopingItemsOfEachRequest() {
        val feed = feed()
        // Only requests confirmed or in scoping are listed.
        assertTrue(feed.hasText("DPMSID 1  →  Leak on line 12"))
        assertTrue(feed.hasText("DPMSID 2  →  Replace lighting"))
        // "1 " plus the items string is request 1's count: one item in the seed.
        assertTrue(feed.hasText("1 " + feed.getString(R.string.items)))
        assertEquals(0, feed.scopeCards())
        feed.clickText("Leak on line 12")
        val items = next(feed, ScopesActivity::class.java)
        assertEquals(1, items.scopeCards())
        assertTrue(items.hasText("Item #1  •  1 Service"))
        // Back returns to the requests.
        items.onBackPressed()
        assertTrue(items.isFinishing)
    }

    @Test
    fun theScheduleListsTheRequestsOfTheWeek() {
        val feed = feed()
        feed.clickText(feed.getString(R.string.schedule))
        val schedule = next(feed, ScopesScheduleActivity::class.java)
        // Waits for request 1 to enter the schedule map before any text is read.
        waitFor { it.scheduleRequestsMap.containsKey(1) }
        assertTrue(schedule.hasText("DPMSID 1  →  Leak on line 12"))
        // Request 2 is absent here, although the feed lists it.
        assertFalse(schedule.hasText("DPMSID 2  →  Replace lighting"))
        // Its count is the feed's.
        assertTrue(schedule.hasText("1 " + feed.getString(R.string.items)))
        // A request opens its scoping items.
        schedule.clickText("Leak on line 12")
        val items = next(schedule, ScopesActivity::class.java)
        assertEquals(1, items.scopeCards())
    }

    @Test
    fun searchFindsRequestsConfirmedOrInScoping() {
        val feed = feed()
        feed.clickImage(R.drawable.ic_search_icon_24)
        val search = next(feed, SearchRequestsScopeActivity::class.java)
        // "P-12" is item 1's tag, so request 1 is expected to be found through the tag of its
        // item.
        search.type("P-12")
        waitFor { it.searchResult != null }
        assertTrue(search.hasText("DPMSID 1  →  Leak on line 12"))
        assertFalse(search.hasText("DPMSID 2  →  Replace lighting"))
        // A found request opens the search of its scoping items.
        search.clickText("Leak on line 12")
        next(search, SearchScopeActivity::class.java)
        // A confirmed request without items is found by its own reason.
        search.type("lighting")
        // containsKey(2) is needed rather than a non-null check, because searchResult still holds
        // the result of the P-12 search.
        waitFor { it.searchResult?.containsKey(2) == true }
        assertTrue(search.hasText("DPMSID 2  →  Replace lighting"))
    }

    @Test
    fun searchFindsTheScopingItemsOfOneRequest() {
        // Request 2 has a scoping item tagged alike, which the search of request 1 leaves out.
        val feed = feed { seed ->
            (seed["scopes"] as ArrayNode).addObject().put("id", 2).put("uuid", "scope-2").put("number", 1)
                .put("request_id", 2).put("eav_template_id", 2).put("tag", "P-13")
        }
        feed.clickText("Leak on line 12")
        val items = next(feed, ScopesActivity::class.java)
        items.clickImage(R.drawable.ic_search_icon_24)
        val search = next(items, SearchScopeActivity::class.java)
        search.type("P-1")
        // P-13 shares the P-1 prefix, so keys equal to {1} show that the search stays within
        // request 1.
        waitFor { it.searchResult?.keys == setOf(1) }
        assertEquals(1, search.views().filterIsInstance<ScopeCard>().count { it.isShown })
        search.type("no such tag")
        // isEmpty() == true requires an empty map; a null result would keep waitFor waiting.
        waitFor { it.searchResult?.isEmpty() == true }
        assertEquals(0, search.views().filterIsInstance<ScopeCard>().count { it.isShown })
        // By the title of its template ("Scope").
        search.clickText("Template")
        search.type("scop")
        // The lower-case term against the title Scope expects a match that ignores case.
        waitFor { it.searchResult?.keys == setOf(1) }
    }
}
