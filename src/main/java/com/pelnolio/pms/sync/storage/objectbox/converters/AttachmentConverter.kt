/*
 * Stores a list of attachments as JSON text through the shared Jackson mapper and reads it back;
 * null passes through as null in both directions.
 */
package com.pelnolio.pms.sync.storage.objectbox.converters

import com.fasterxml.jackson.module.kotlin.readValue
import com.pelnolio.pms.sync.api.retrofit.JsonSerializer
import com.pelnolio.pms.sync.models.Attachment
import io.objectbox.converter.PropertyConverter

class AttachmentConverter : PropertyConverter<List<Attachment>, String> {
    /**
     * The reified readValue keeps Attachment as the element type of the list.
     */
    override fun convertToEntityProperty(databaseValue: String?): List<Attachment>? =
        databaseValue?.let { JsonSerializer.mapper.readValue<List<Attachment>>(it) }

    override fun convertToDatabaseValue(entityProperty: List<Attachment>?): String? =
        entityProperty?.let { JsonSerializer.mapper.writeValueAsString(it) }
}
