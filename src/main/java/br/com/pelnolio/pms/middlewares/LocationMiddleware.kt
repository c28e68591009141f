/*
 * Handles three location-related actions before reducers see them, turning them into device
 * location requests or log events. REQUEST_LOCATION and REQUEST_DEVICE_CURRENT_LOCATION both go
 * through updateLocation. It asks the LocationHelper for a fix from a new LocationManagerProvider,
 * then either hands the location to the given callback or dispatches locationFailed with an
 * HttpNotification. LOCATION_FAILED actions carrying an HttpNotification have their message sent
 * as a log event.
 */
package br.com.pelnolio.pms.middlewares

import android.content.Context
import android.location.Location

import br.com.pelnolio.pms.R
import br.com.pelnolio.pms.actions.ActionCreator
import br.com.pelnolio.pms.models.payloads.LocationPayload
import br.com.pelnolio.pms.utils.LocationHelper

import com.github.raulccabreu.redukt.actions.Action
import com.github.raulccabreu.redukt.middlewares.BaseAnnotatedMiddleware
import com.github.raulccabreu.redukt.middlewares.BeforeAction
import com.pelnolio.pms.commons.error.HttpNotification
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.base.FlexibleEditable

import io.nlopez.smartlocation.location.providers.LocationManagerProvider

/**
 * locationHelper defaults to a helper built from the same context, so a different helper can be
 * passed in.
 */
class LocationMiddleware(
        private val context: Context,
        private val locationHelper: LocationHelper = LocationHelper(context)
) : BaseAnnotatedMiddleware<AppState>() {

    @BeforeAction(action = "REQUEST_LOCATION")
    fun <T : FlexibleEditable> requestLocation(state: AppState, action: Action<LocationPayload<T>>) {
        // A null payload requests nothing; otherwise the payload's own callback is the one that
        // receives the location.
        action.payload?.let { payload -> updateLocation(payload.requestLocationCallback()) }
    }

    @BeforeAction(action = "LOCATION_FAILED")
    fun locationFailed(state: AppState, action: Action<*>) {
        // Payloads that are not an HttpNotification are ignored and nothing is logged.
        val message = (action.payload as? HttpNotification)?.message ?: return
        ActionCreator.getInstance().sendLogEvent("javaClass", message, null)
    }

    @BeforeAction(action = "REQUEST_DEVICE_CURRENT_LOCATION")
    fun requestDeviceCurrentLocation(state: AppState, action: Action<*>) {
        updateLocation { location -> ActionCreator.getInstance().updateDeviceCurrentLocation(location) }
    }

    private fun updateLocation(callback: (Location) -> Unit) {
        // A fresh provider is created on every request, and a null location is the only case
        // routed to locationFailed.
        locationHelper.requestLocation(LocationManagerProvider()) { location ->
            if (location == null) {
                ActionCreator.getInstance().locationFailed(HttpNotification(context.getString(R.string.location_failed), -1))
            } else {
                callback(location)
            }
        }
    }
}
