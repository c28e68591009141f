/*
 * Binds a flexible record to one of its columns so a later location fix can be written there.
 * requestLocationCallback builds a closure over this pair, and each Location it receives is sent
 * through ActionCreator.instance.updateLocationMetaData with its coordinates and accuracy, so
 * every fix lands on the same record and column.
 */
package br.com.pelnolio.pms.models.payloads

import android.location.Location
import br.com.pelnolio.pms.actions.ActionCreator
import com.pelnolio.pms.commons.payloads.LocationMetaDataPayload
import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.base.FlexibleEditable

data class LocationPayload<out T : FlexibleEditable>(val flexible: T, val column: EavColumn) {

    /**
     * The fix is stored in the column as "latitude,longitude" with its accuracy.
     */
    fun requestLocationCallback(): (Location) -> Unit = { location ->
        ActionCreator.instance.updateLocationMetaData(flexible, column,
                LocationMetaDataPayload("${location.latitude},${location.longitude}", location.accuracy))
    }
}
