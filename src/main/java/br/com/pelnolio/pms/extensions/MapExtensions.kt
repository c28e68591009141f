/*
 * Keeps non-null, non-empty values as strings, with commas turned into periods.
 */
package br.com.pelnolio.pms.extensions

fun Map<String, Any?>.getValidFields(): Map<String, Any> {
    return this.filterValues { it != null && it.toString().isNotEmpty() }
        .mapValues { it.value.toString().replace(",", ".") }
}
