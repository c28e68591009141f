/*
 * Checks two screens opened from the main screen. The tickets screen is reached through the
 * requests backlog. The discipline filter's chosen discipline comes back to the main screen as an
 * activity result, handed over by hand through Robolectric shadows.
 */
package br.com.pelnolio.pms.ui.datasheets

import android.app.Activity
import android.content.Intent
import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.ui.activities.DisciplineFilterActivity
import br.com.pelnolio.pms.ui.activities.datasheet_resources.DatasheetResourcesBacklogActivity
import br.com.pelnolio.pms.ui.activities.requests.RequestsBacklogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class TicketsAndDisciplineTest : DatasheetsTest() {

    @Test
    fun theTicketsScreenOpensFromTheNavigationBar() {
        val main = main()
        main.clickText(main.getString(R.string.requests))
        val backlog = next(main, RequestsBacklogActivity::class.java)
        backlog.clickText(backlog.getString(R.string.tickets))
        val tickets = next(backlog, DatasheetResourcesBacklogActivity::class.java)
        assertTrue(tickets.hasText(tickets.getString(R.string.tickets)))
    }

    @Test
    fun aDisciplineIsChosenAndReturnedAsTheResult() {
        val main = main()
        var result: Intent? = null
        // Keeps the data only for the discipline request code with RESULT_OK, so any other result
        // leaves it null and the checks below fail.
        main.setOnActivityResult { requestCode, resultCode, data ->
            if (requestCode == DisciplineFilterActivity.REQUEST_DISCIPLINE_FILTER && resultCode == Activity.RESULT_OK) result = data
        }
        DisciplineFilterActivity.open(main, main, DisciplineFilterActivity.REQUEST_DISCIPLINE_FILTER)
        // The recorded start for result gives both the request code to check and the intent to
        // build the filter screen with.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(DisciplineFilterActivity.REQUEST_DISCIPLINE_FILTER, started.requestCode)
        val filter = Robolectric.buildActivity(DisciplineFilterActivity::class.java, started.intent).setup().get()
        assertTrue(filter.hasText(filter.getString(R.string.choose_discipline)))

        filter.clickText("Piping")
        filter.clickText(filter.getString(R.string.next))
        assertTrue(filter.isFinishing)
        val shadow = shadowOf(filter)
        // The filter's result code and intent, read from its shadow, are delivered to the main
        // screen, which runs the callback above.
        shadowOf(main).receiveResult(started.intent, shadow.resultCode, shadow.resultIntent)

        // Defaults to 0 so a missing extra fails; Piping is expected to carry id 1.
        assertEquals(1, result?.getIntExtra(DisciplineFilterActivity.DISCIPLINE_ID, 0))
        assertEquals("Piping", result?.getStringExtra(DisciplineFilterActivity.DISCIPLINE_NAME))
    }
}
