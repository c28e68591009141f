/*
 * Writes Date values to JSON as date-only strings, the form the deserializer reads back.
 */
package com.pelnolio.pms.sync.api.retrofit

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Writes dates as "yyyy-MM-dd" in the device's time zone.
class CustomJsonDateSerializer : JsonSerializer<Date>() {

    override fun serialize(value: Date, generator: JsonGenerator, provider: SerializerProvider) {
        // A new formatter is made for each call because SimpleDateFormat keeps mutable state and
        // must not be shared between threads.
        generator.writeString(SimpleDateFormat(DATE_PATTERN, Locale.US).format(value))
    }

    companion object {
        const val DATE_PATTERN = "yyyy-MM-dd"
    }
}
