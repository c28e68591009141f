/*
 * Builds a single Jackson mapper that every JSON read and write shares, with Kotlin support,
 * unknown properties ignored and custom handling for LocalDate values and SearchParam keys.
 * fromState and toState turn the whole AppState into text and back, and toMap reads any JSON
 * object into a plain map.
 */
package com.pelnolio.pms.sync.api.retrofit

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.KeyDeserializer
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.base.SearchParam
import org.threeten.bp.LocalDate

// The one Jackson mapper of the app: saved state, REST bodies and JSON columns.
object JsonSerializer {

    /**
     * Unknown properties are skipped, so JSON with extra fields still reads. LocalDate is written
     * by its toString, which gives the ISO yyyy-MM-dd form that LocalDateDeserializer parses.
     */
    val mapper: ObjectMapper = jacksonObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .registerModule(SimpleModule()
            .addKeyDeserializer(SearchParam::class.java, SearchParamKeyDeserializer())
            .addSerializer(LocalDate::class.java, ToStringSerializer.instance)
            .addDeserializer(LocalDate::class.java, LocalDateDeserializer()))

    @Throws(JsonProcessingException::class)
    fun fromState(state: AppState): String = mapper.writeValueAsString(state)

    @Throws(JsonProcessingException::class)
    fun toState(json: String): AppState = mapper.readValue(json)

    /**
     * Nested values come back as Jackson's default types, such as Integer, ArrayList and
     * LinkedHashMap.
     */
    fun toMap(json: String): Map<String, Any?> = mapper.readValue(json)

    // History dates travel as "yyyy-MM-dd".
    private class LocalDateDeserializer : JsonDeserializer<LocalDate>() {
        // Text that is not a valid ISO date makes LocalDate.parse throw.
        override fun deserialize(parser: JsonParser, context: DeserializationContext): LocalDate =
            LocalDate.parse(parser.valueAsString)
    }

    // Jackson resolves the types of every AppState parameter, the ignored search included. Search
    // params live only while the app runs, so a key met in JSON is reported as unreadable.
    private class SearchParamKeyDeserializer : KeyDeserializer() {
        override fun deserializeKey(key: String, context: DeserializationContext): Any? =
            context.handleWeirdKey(SearchParam::class.java, key, "search params are not read from JSON")
    }
}
