/*
 * Describes a file attached to a record, mapped by Jackson; with no stored link, getLink builds
 * e.g. inspections/attachments/u1 from module name and uuid, and returns null if either is
 * missing.
 */
package com.pelnolio.pms.sync.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

data class Attachment(
        val id: Int = 0,
        val uuid: String? = null,
        val description: String? = null,
        @get:JsonProperty("file_name")
        val fileName: String? = null,
        @get:JsonProperty("storage_path")
        val storagePath: String? = null,
        val link: String? = null
) {
    // A stored link wins; otherwise the file is served under the module it belongs to
    @JsonIgnore
    fun getLink(flexibleName: String?): String? =
            link ?: uuid?.let { uuid -> flexibleName?.let { "$it/attachments/$uuid" } }
}
