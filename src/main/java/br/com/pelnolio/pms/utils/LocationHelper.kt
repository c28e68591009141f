/*
 * Gets a single location fix through a provider and formats stored coordinate pairs as text.
 */
package br.com.pelnolio.pms.utils

import android.content.Context
import android.location.Location

import io.nlopez.smartlocation.location.providers.LocationManagerProvider

import java.util.Locale

/**
 * Asks the provider for one fix of the device's location; null when there is none.
 */
open class LocationHelper(private val context: Context) {

    open fun requestLocation(provider: LocationManagerProvider, callback: (Location?) -> Unit) {
        provider.init(context)
        // The provider is stopped at the first fix it reports, and that fix goes to callback.
        provider.start { location ->
            provider.stop()
            callback(location)
        }
    }

    companion object {
        /**
         * A stored "latitude,longitude" as text; null when the value is not a position.
         */
        fun format(value: String): String? {
            val coordinates = value.split(",").mapNotNull { it.trim().toDoubleOrNull() }
            // Any part that is not a number drops out, so "a,2" and "1,2,3" both give null.
            if (coordinates.size != 2) return null
            // Six decimals with a dot in any locale: "-23.5,-46.6" gives "-23.500000, -46.600000".
            return String.format(Locale.ROOT, "%.6f, %.6f", coordinates[0], coordinates[1])
        }
    }
}
