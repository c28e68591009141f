/*
 * Opens ObjectBoxStorage before each test and stops it after. The test checks that a saved state
 * loads back and that a sync date saved later replaces the one carried in the state.
 */
package com.pelnolio.pms.sync.storage

import android.content.ContextWrapper
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.storage.objectbox.ObjectBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import java.util.Date

class ObjectBoxStorageTest {
    @Before
    fun open() = ObjectBoxStorage.start(ContextWrapper(null))

    @After
    fun close() = ObjectBoxStorage.stop()

    @Test
    fun savesTheStateAndLoadsItBackWithTheLatestSyncDates() {
        // A fresh store holds no state, so load gives null.
        assertNull(ObjectBoxStorage.load())
        val state = AppState(
            requests = mapOf(7 to Request(id = 7, reason = "Leak in pump room")),
            lastSyncDates = mapOf("requests" to Date(1_000), "scopes" to Date(1_000))
        )

        ObjectBoxStorage.save(state)
        ObjectBox.saveSyncDate("scopes", Date(5_000))
        val loaded = ObjectBoxStorage.load()!!

        assertEquals("Leak in pump room", loaded.requests[7]?.reason)
        // scopes reads 5000 from the later saveSyncDate, while requests keeps 1000 from the state.
        assertEquals(mapOf("requests" to Date(1_000), "scopes" to Date(5_000)), loaded.lastSyncDates)
    }
}
