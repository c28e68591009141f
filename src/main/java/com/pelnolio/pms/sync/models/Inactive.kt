package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/**
 * A record the back end deactivated since the last sync; it is dropped from the local maps.
 */
data class Inactive(
        val id: Int = 0,
        @get:JsonProperty("updated_at")
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val updatedAt: Date? = null
)
