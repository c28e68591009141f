/*
 * Turns the flexible-columns map into JSON text for the store and back, with null staying null
 * both ways.
 */
package com.pelnolio.pms.sync.storage.objectbox.converters

import com.pelnolio.pms.sync.api.retrofit.JsonSerializer
import io.objectbox.converter.PropertyConverter

/**
 * Stores the flexible columns as compact JSON text, which the queries search with contains.
 */
class FlexibleColumnsConverter : PropertyConverter<Map<String, Any?>, String> {
    /**
     * toMutableMap returns a new mutable map, so the loaded map can be edited in place.
     */
    override fun convertToEntityProperty(databaseValue: String?): Map<String, Any?>? =
        databaseValue?.let { JsonSerializer.toMap(it).toMutableMap() }

    override fun convertToDatabaseValue(entityProperty: Map<String, Any?>?): String? =
        entityProperty?.let { JsonSerializer.mapper.writeValueAsString(it) }
}
