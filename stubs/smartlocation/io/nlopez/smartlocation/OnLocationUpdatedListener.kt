// Stand-in for the SmartLocation library (io.nlopez.smartlocation), which no reachable registry
// serves: the callback a location provider hands its fix to (null when there is none).
package io.nlopez.smartlocation

import android.location.Location

fun interface OnLocationUpdatedListener {
    fun onLocationUpdated(location: Location?)
}
