/*
 * Uploads a temp file as a request picture, downloads it back to compare the bytes, updates its
 * comment, and checks that reusing the uuid is refused with the server's message.
 */
package com.pelnolio.pms.sync.api

import com.pelnolio.pms.sync.api.pms.api.RequestRoutes
import com.pelnolio.pms.sync.models.Picture
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PictureRouteTest : StubServerTest() {

    @Test
    fun uploadsAPictureAndItsComment() {
        val route = RequestRoutes(credentials, subproject)
        val bytes = byteArrayOf(1, 2, 3, 4)
        // Four known bytes in a temp .jpg, so the download can be compared byte for byte.
        val file = File.createTempFile("photo", ".jpg").apply { writeBytes(bytes) }
        val local = Picture(uuid = "uuid-1", imageableId = 1, imageableType = "Request", localFilePath = file.path, comment = "Leak", eavColumnId = 2)

        val uploaded = await<Picture?> { ok, fail -> route.uploadPicture(local, ok, fail) }!!
        assertTrue(uploaded.isUploaded())
        assertEquals("uuid-1", uploaded.uuid)
        assertEquals("Leak", uploaded.comment)
        assertEquals(file.name, uploaded.photoFileName)
        // The leading slash of filePath is trimmed so the path joins onto server.url as a relative
        // one.
        val download = URL(server.url + uploaded.filePath!!.trimStart('/')).openConnection() as HttpURLConnection
        download.setRequestProperty("Authorization", credentials)
        assertArrayEquals(bytes, download.inputStream.readBytes())

        // copy keeps the uuid and id, so the server updates the uploaded record rather than adding
        // another.
        val commented = await<Picture?> { ok, fail -> route.updatePictureComment(uploaded.copy(comment = "Leak fixed"), ok, fail) }
        assertEquals("Leak fixed", commented?.comment)

        // The same uuid again is refused with the server's message
        val refused = awaitError { fail -> route.uploadPicture(local, {}, fail) }
        assertEquals(422, refused.code)
        assertEquals("Uuid is already in use", refused.message)
    }
}
