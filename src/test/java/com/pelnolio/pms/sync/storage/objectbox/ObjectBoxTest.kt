/*
 * Checks ObjectBox's write, read and delete calls on a store that is built before each test and
 * closed after it, comparing the records read back by id or uuid.
 */
package com.pelnolio.pms.sync.storage.objectbox

import android.content.ContextWrapper
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Request
import com.pelnolio.pms.sync.models.Scope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class ObjectBoxTest {
    @Before
    fun open() = ObjectBox.build(ContextWrapper(null))

    @After
    fun close() = ObjectBox.close()

    @Test
    fun storesRecordsAndReadsThemBackByIds() {
        ObjectBox.putAll(listOf(Scope(id = 1, requestId = 9), Scope(id = 2), Scope(id = -3, dirty = true)), Scope::class.java)
        // A second put with id 2 replaces the first scope 2, so getByIds reads requestId 8 and the
        // size column.
        ObjectBox.put(Scope(id = 2, requestId = 8, flexibleColumns = mutableMapOf("size" to 4)), Scope::class.java)
        ObjectBox.put(Request(id = 9, reason = "Valve"), Request::class.java)
        // getByIds returns only the ids still stored, so id 1 is gone. The negative id -3 is
        // stored and read like any other.
        ObjectBox.remove(1, Scope::class.java)

        val scopes = ObjectBox.getByIds(Scope::class.java, listOf(1L, 2L, -3L))

        assertEquals(listOf(2, -3), scopes.map { it.id })
        assertEquals(8, scopes[0].requestId)
        assertEquals(mutableMapOf<String, Any?>("size" to 4), scopes[0].flexibleColumns)
        assertEquals("Valve", ObjectBox.getByIds(Request::class.java, listOf(9L)).single().reason)
    }

    @Test
    fun removesPicturesByUuid() {
        ObjectBox.putAll(listOf(Picture(id = 1, uuid = "a"), Picture(id = 2, uuid = "b")), Picture::class.java)

        // Removal goes by uuid, not by the numeric id.
        ObjectBox.removePicture("a")

        assertEquals(listOf("b"), ObjectBox.getByIds(Picture::class.java, listOf(1L, 2L)).map { it.uuid })
    }
}
