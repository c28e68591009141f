/*
 * Holds a label with an optional value, both kept as given.
 */
package br.com.pelnolio.pms.models.payloads

data class BadgePayload(val label: String, val value: String?)
