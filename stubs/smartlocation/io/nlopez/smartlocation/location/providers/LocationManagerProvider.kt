// Stand-in for the SmartLocation library (io.nlopez.smartlocation), which no reachable registry
// serves: the provider backed by android.location.LocationManager. start asks the first enabled
// provider (GPS, then network) for one current fix; the listener gets null when no provider is
// enabled, the permission is missing or no fix comes.
package io.nlopez.smartlocation.location.providers

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import io.nlopez.smartlocation.OnLocationUpdatedListener

class LocationManagerProvider {

    private var context: Context? = null
    private var locationManager: LocationManager? = null
    private var cancellationSignal: CancellationSignal? = null

    /**
     * Takes only a context; the library's init also takes a logger.
     */
    fun init(context: Context) {
        this.context = context
        locationManager = context.getSystemService(LocationManager::class.java)
    }

    /**
     * One fix only here: the library's start also takes params and a single-update flag and can
     * keep sending fixes until stop.
     */
    fun start(listener: OnLocationUpdatedListener) {
        val manager = locationManager
        val provider = enabledProvider()
        if (manager == null || provider == null) {
            listener.onLocationUpdated(null)
            return
        }
        val signal = CancellationSignal()
        cancellationSignal = signal
        try {
            manager.getCurrentLocation(provider, signal, context!!.mainExecutor) { location ->
                listener.onLocationUpdated(location)
            }
        } catch (e: SecurityException) {
            listener.onLocationUpdated(null)
        }
    }

    fun stop() {
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    fun getLastLocation(): Location? {
        val provider = enabledProvider() ?: return null
        return try {
            locationManager?.getLastKnownLocation(provider)
        } catch (e: SecurityException) {
            null
        }
    }

    private fun enabledProvider(): String? {
        val manager = locationManager ?: return null
        return listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { manager.isProviderEnabled(it) }
    }
}
