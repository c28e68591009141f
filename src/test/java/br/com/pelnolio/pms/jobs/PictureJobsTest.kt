/*
 * Exercises picture jobs: creating, uploading, commenting and removing photos on a request,
 * uploading a signature on an inspection, and writing a simulated GPS fix into a request's
 * location metadata. Pictures come from a small temp PNG, and each step waits on the store with
 * until.
 */
package br.com.pelnolio.pms.jobs

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import com.pelnolio.pms.commons.payloads.LocationMetaDataPayload
import com.pelnolio.pms.sync.models.Picture
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PictureJobsTest : JobTest() {

    /**
     * Writes a blank 4 by 3 RGB PNG to a temp file; the later width check of 4 comes from this
     * image.
     */
    private fun image(): File = File.createTempFile("photo", ".png").also {
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it)
    }

    @Test
    fun pictureIsUploadedCommentedAndALocalOneRemoved() {
        signIn()
        val request = state.requests.values.first()
        val photos = state.eavColumns.values.first { it.eavTemplateId == request.eavTemplateId && it.description == "photos" }
        val picture = Picture.new(state, request, photos, image())
        actions.createPicture(picture, request, photos)
        // The photos column holds a list of picture uuids; as? gives null when it is not a list,
        // so the wait goes on.
        until { (it.requests.getValue(request.id).flexibleColumns["photos"] as? List<*>)?.contains(picture.uuid) == true }
        actions.syncRequests()
        until { it.pictures[picture.uuid]?.isUploaded() == true && it.pictures[picture.uuid]?.dirty == false }
        assertEquals(4, state.pictures[picture.uuid]?.width)

        actions.savePictureComment(state.pictures.getValue(picture.uuid!!), "Crack near the flange")
        until { it.pictures[picture.uuid]?.comment == "Crack near the flange" }
        actions.syncRequests()
        // The comment goes up on a second sync, after which the picture is no longer dirty.
        until { it.pictures[picture.uuid]?.dirty == false }

        val local = Picture.new(state, request, photos, image())
        actions.createPicture(local, state.requests.getValue(request.id), photos)
        until { it.pictures[local.uuid] != null }
        // The local picture is removed before any sync, so only the uploaded uuid should stay in
        // the photos list.
        actions.removeLocalPicture(state.requests.getValue(request.id), photos, local)
        until { it.pictures[local.uuid] == null }
        assertEquals(listOf(picture.uuid), state.requests.getValue(request.id).flexibleColumns["photos"])
    }

    @Test
    fun signatureIsUploaded() {
        signIn()
        val inspect = state.inspects.values.first()
        val column = state.eavColumns.values.first { it.eavTemplateId == inspect.eavTemplateId && it.description == "signature" }
        val signature = Picture.new(state, inspect, column, image(), isSignature = true, name = "J. Smith")
        actions.createPicture(signature, inspect, column)
        // A signature column holds a single uuid, not a list.
        until { it.inspects.getValue(inspect.id).flexibleColumns["signature"] == signature.uuid }
        // Typed as a signature from its creation, before the back end answers.
        assertEquals("signature", state.pictures[signature.uuid]?.typeValue)
        actions.syncInspects()
        until { it.pictures[signature.uuid]?.isUploaded() == true }
        // The type still reads signature after the back end answers.
        assertEquals("signature", state.pictures[signature.uuid]?.typeValue)
    }

    @Test
    fun deviceLocationIsWrittenIntoARecord() {
        val app = RuntimeEnvironment.getApplication() as Application
        // Permissions and the simulated fix are set before sign-in, so the location request finds
        // an enabled GPS provider with a recent fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = -23.5
            longitude = -46.6
            accuracy = 5f
            time = System.currentTimeMillis()
        })
        signIn()
        val request = state.requests.values.first()
        val column = state.eavColumns.values.first { it.eavTemplateId == request.eavTemplateId && it.description == "location" }
        actions.requestLocation(request, column)
        until { it.requests.getValue(request.id).locationMetaData["location"] != null }
        // The fix is stored as a latitude,longitude string together with its accuracy of 5.
        assertEquals(LocationMetaDataPayload("-23.5,-46.6", 5f), state.requests.getValue(request.id).locationMetaData["location"])
    }
}
