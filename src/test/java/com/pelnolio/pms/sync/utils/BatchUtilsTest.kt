/*
 * Checks that BatchUtils.filterInactives drops the map entries whose record id matches an
 * Inactive's id, whatever the map's keys are.
 */
package com.pelnolio.pms.sync.utils

import com.pelnolio.pms.sync.models.Inactive
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Scope
import org.junit.Assert.assertEquals
import org.junit.Test

class BatchUtilsTest {

    @Test
    fun inactiveRecordsAreDroppedByKey() {
        val content: Map<Any, Scope> = mapOf(1 to Scope(id = 1), 2 to Scope(id = 2))

        val result = BatchUtils.filterInactives(Scope::class.java, listOf(Inactive(id = 2)), content)

        assertEquals(setOf<Any>(1), result.keys)
    }

    @Test
    fun inactivePicturesAreDroppedByTheirOwnId() {
        val content: Map<Any, Picture> = mapOf("a" to Picture(id = 5, uuid = "a"), "b" to Picture(id = 6, uuid = "b"))

        // The map is keyed by uuid, but Inactive id 5 still matches Picture "a" through its id
        // field.
        val result = BatchUtils.filterInactives(Picture::class.java, listOf(Inactive(id = 5)), content)

        assertEquals(setOf<Any>("b"), result.keys)
    }
}
