/*
 * Records the device's latest position by copying latitude, longitude and accuracy from an Android
 * Location into a DeviceLocation, replacing the one stored before.
 */
package br.com.pelnolio.pms.reducers

import android.location.Location
import com.github.raulccabreu.redukt.actions.Reduce
import com.github.raulccabreu.redukt.reducers.BaseAnnotatedReducer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.helpers.DeviceLocation

class LocationReducer : BaseAnnotatedReducer<AppState>() {

    @Reduce("UPDATE_DEVICE_CURRENT_LOCATION")
    fun updateDeviceCurrentLocation(state: AppState, payload: Location): AppState = state.copy(
        deviceCurrentLocation = DeviceLocation(payload.latitude, payload.longitude, payload.accuracy)
    )
}
