package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.pelnolio.pms.sync.models.base.SearchParam

/**
 * A fixed field of a module that can be searched: the table, the column key and the label.
 */
data class VisibleField(
        val id: Int = 0,
        val table: String? = null,
        val column: String? = null,
        @get:JsonProperty("title")
        val description: String? = null,
        var _id: Long = id.toLong()
) : SearchParam {
    override fun searchTable(): String? = table

    override fun searchKey(): String? = column

    override fun searchLabel(): String? = description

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
