package com.pelnolio.pms.sync.models.helpers

/**
 * The last position the device reported.
 */
data class DeviceLocation(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float = 0.0f,
) {
    // "latitude,longitude", the form stored with a filled-in column
    override fun toString(): String = "$latitude,$longitude"
}
