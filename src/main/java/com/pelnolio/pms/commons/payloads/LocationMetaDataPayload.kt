package com.pelnolio.pms.commons.payloads

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Where a flexible column was filled in: "latitude,longitude" and the fix accuracy in meters.
 */
data class LocationMetaDataPayload(
    @get:JsonProperty("location") val location: String = "",
    @get:JsonProperty("accuracy") val accuracy: Float = 0.0f
)
