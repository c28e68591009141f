/*
 * Implementers supply both ids and derive a tag, possibly null, from the app state.
 */
package com.pelnolio.pms.sync.models

/**
 * Links a flexible column to the datasheet template it picks records from.
 */
interface BaseDatasheetFilter {
    val datasheetTemplateId: Int
    val eavColumnId: Int

    fun getTag(state: AppState): String?
}
