/*
 * Holds one column's label and value with an optional type and description; by default it is not
 * required and is visible.
 */
package br.com.pelnolio.pms.models

data class ColumnFormatted(
        val label: String,
        val value: Any?,
        val type: String? = null,
        val description: String? = null,
        val required: Boolean = false,
        val visible: Boolean = true
)
