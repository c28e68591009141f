/*
 * Checks how pictures and signatures attach to a request's flexible columns. A created picture is
 * stored in pictures by uuid and tied back to its request, and its uuid is written into the column
 * named by the EavColumn description. A photos column collects a list of uuids, while a signature
 * column holds one uuid that the next signature replaces. Every store starts from request 10 on
 * template 1.
 */
package br.com.pelnolio.pms.reducers

import br.com.pelnolio.pms.models.payloads.CreatePicturePayload
import br.com.pelnolio.pms.models.payloads.PictureCommentPayload
import br.com.pelnolio.pms.models.payloads.RemovePicturePayload
import br.com.pelnolio.pms.models.payloads.flexibleColumns.FlexibleColumnsPayload
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.ColumnType
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PictureReducerTest {
    /**
     * Two columns of different types: photos ends up holding a list of uuids, sign a single uuid.
     */
    private val photos = EavColumn(id = 5, description = "photos", columnType = ColumnType(1, "picture"))
    private val sign = EavColumn(id = 6, description = "sign", columnType = ColumnType(2, "signature"))
    private val request = Request(id = 10, eavTemplateId = 1)

    private fun store() = ReducerStore(AppState(stateStarted = true, requests = mapOf(10 to request)))

    @Test
    fun picturesAreAddedCommentedAndRemoved() {
        val store = store()
        val picture = Picture(uuid = "p-1", localFilePath = "/tmp/p-1.jpg")

        // CREATE_PICTURE links the picture to request 10 through imageableId and the type name
        // "Request", and marks both the picture and the request dirty.
        val added = store.dispatch("CREATE_PICTURE", CreatePicturePayload(picture, request, photos))
        val stored = added.pictures["p-1"]!!
        assertEquals(10, stored.imageableId)
        assertEquals("Request", stored.imageableType)
        assertTrue(stored.dirty)
        assertEquals(listOf("p-1"), added.requests[10]!!.flexibleColumns["photos"])
        assertTrue(added.requests[10]!!.dirty)
        // The request passed in keeps no photos entry, because the reducer puts an updated copy
        // into the state rather than changing this object.
        assertNull(request.flexibleColumns["photos"])

        val commented = store.dispatch("SAVE_PICTURE_COMMENT", PictureCommentPayload(stored, "crack"))
        assertEquals("crack", commented.pictures["p-1"]?.comment)

        // Removal is given the request as it is in the state, holding ["p-1"], and leaves an empty
        // list in the column instead of dropping the key.
        val removed = store.dispatch("REMOVE_LOCAL_PICTURE", RemovePicturePayload(added.requests[10]!!, photos, stored))
        assertFalse(removed.pictures.containsKey("p-1"))
        assertEquals(emptyList<String>(), removed.requests[10]!!.flexibleColumns["photos"])
    }

    @Test
    fun anUploadedPictureIsNotRemoved() {
        val store = store()
        store.dispatch("CREATE_PICTURE", CreatePicturePayload(Picture(uuid = "p-2"), request, photos))
        // This is the only difference from the first test: the stored picture goes through
        // UPDATE_PICTURE with a width before removal, and after that REMOVE_LOCAL_PICTURE keeps it
        // in pictures.
        store.dispatch("UPDATE_PICTURE", store.state.pictures["p-2"]!!.copy(width = 640))

        val state = store.dispatch("REMOVE_LOCAL_PICTURE",
            RemovePicturePayload(store.state.requests[10]!!, photos, Picture(uuid = "p-2")))

        assertTrue(state.pictures.containsKey("p-2"))
    }

    @Test
    fun aSignatureReplacesTheColumnValue() {
        val store = store()

        // Two signatures go into the same column. The second leaves the plain string "s-2" rather
        // than a list, and getSignatureByUuid finds it.
        store.dispatch("CREATE_PICTURE", CreatePicturePayload(Picture(uuid = "s-1", isSignature = true), request, sign))
        val state = store.dispatch("CREATE_PICTURE",
            CreatePicturePayload(Picture(uuid = "s-2", isSignature = true), request, sign))

        assertEquals("s-2", state.requests[10]!!.flexibleColumns["sign"])
        assertEquals("s-2", state.getSignatureByUuid("s-2")?.uuid)
    }

    @Test
    fun aPictureSetThroughItsFieldTakesTheNextIdAndLeavesANewOneForTheNextRecord() {
        // Unlike store(), this one also seeds photos as column 5 of template 1, with its picture
        // type in eavColumns and columnTypes.
        val store = ReducerStore(AppState(stateStarted = true, requests = mapOf(10 to request),
            eavColumns = mapOf(5 to photos.copy(eavTemplateId = 1, columnTypeId = 1)), columnTypes = mapOf(1 to ColumnType(1, "picture"))))
        val id = store.state.nextAvailableId

        // The picture arrives as a field value without an id. It takes nextAvailableId n, which
        // leaves n - 1 for the next record.
        val state = store.dispatch("UPDATE_FLEXIBLE_FIELD", FlexibleColumnsPayload(request, mapOf("photos" to Picture(uuid = "p-3"))))

        assertEquals(listOf(id), state.requests[10]!!.pictures.map { it.id })
        assertEquals(id - 1, state.nextAvailableId)
    }
}
