/*
 * Turns the date strings of JSON into Date values, using the pattern the serializer writes.
 */
package com.pelnolio.pms.sync.api.retrofit

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Reads "yyyy-MM-dd" dates (longer timestamps keep only their date part); blank text reads as null.
class CustomJsonDateDeserializer : JsonDeserializer<Date>() {

    override fun deserialize(parser: JsonParser, context: DeserializationContext): Date? {
        val text = parser.text?.trim()
        if (text.isNullOrEmpty()) return null
        // Text that does not begin with a date throws ParseException; a new formatter is made for
        // each call because SimpleDateFormat must not be shared between threads.
        return SimpleDateFormat(CustomJsonDateSerializer.DATE_PATTERN, Locale.US).parse(text)
    }
}
