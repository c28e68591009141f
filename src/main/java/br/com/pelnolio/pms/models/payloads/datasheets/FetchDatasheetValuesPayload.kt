/*
 * Describes a datasheet values query; each ItemSelected names a datasheet column key and the list
 * of values it may take, and an empty list puts no condition on the datasheets.
 */
package br.com.pelnolio.pms.models.payloads.datasheets

/**
 * Values of columnDescription among the template's datasheets matching every selected item.
 */
data class FetchDatasheetValuesPayload(
        val templateId: Int,
        val columnDescription: String,
        val itemsSelected: List<ItemSelected> = emptyList()) {

    data class ItemSelected(val datasheetColumnKey: String, val value: List<Any>)
}
