/*
 * Carries one searchable field of a module and answers SearchParam by returning table, column and
 * description. In JSON only description is renamed, to title. updatedAt is the only date given a
 * fixed pattern, and the sync flags all keep their defaults unless set.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.sync.models.base.Model
import com.pelnolio.pms.sync.models.base.SearchParam
import java.util.Date

/**
 * A fixed field of a module that can be searched: the table, the column key and the label.
 */
data class VisibleField(
        override val id: Int = 0,
        val table: String? = null,
        val column: String? = null,
        @get:JsonProperty("title")
        val description: String? = null,
        @get:JsonProperty("updated_at")
        @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        override val updatedAt: Date? = null,
        override val createdAt: Date? = null,
        override val active: Boolean = true,
        override val dirty: Boolean = false,
        override val new: Boolean = false,
        override val pendingDestroy: Boolean = false,
        override val syncError: Boolean = false,
        override val discard: Boolean = false,
        var _id: Long = id.toLong()
) : Model, SearchParam {
    override fun searchTable(): String? = table

    override fun searchKey(): String? = column

    override fun searchLabel(): String? = description

    /**
     * Builds a VisibleField from either naming. tableName, templateId and title default to
     * collection, key and name, and win when both are given. So VisibleField(collection =
     * "orders", key = "k1", name = "Order") gives table orders, column k1 and description Order.
     * id and _id stay 0, active stays true and every flag stays false.
     */
    companion object {
        // The same field named as collection/key/name or tableName/templateId/title
        operator fun invoke(
                collection: String? = null,
                key: String? = null,
                name: String? = null,
                tableName: String? = collection,
                templateId: String? = key,
                title: String? = name
        ): VisibleField = VisibleField(table = tableName, column = templateId, description = title)
    }
}
