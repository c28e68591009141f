/*
 * Saves a string-to-string map as JSON text with the shared mapper and parses it back into the
 * same map type; a null value on either side gives null.
 */
package com.pelnolio.pms.sync.storage.objectbox.converters

import com.fasterxml.jackson.module.kotlin.readValue
import com.pelnolio.pms.sync.api.retrofit.JsonSerializer
import io.objectbox.converter.PropertyConverter

class FlexibleCommentsConverter : PropertyConverter<Map<String, String>, String> {
    override fun convertToEntityProperty(databaseValue: String?): Map<String, String>? =
        databaseValue?.let { JsonSerializer.mapper.readValue<Map<String, String>>(it) }

    override fun convertToDatabaseValue(entityProperty: Map<String, String>?): String? =
        entityProperty?.let { JsonSerializer.mapper.writeValueAsString(it) }
}
