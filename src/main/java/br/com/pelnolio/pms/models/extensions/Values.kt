/*
 * Exposes the value's own parseValue extension as a plain top-level function.
 */
package br.com.pelnolio.pms.models.extensions

fun parseValue(value: Any?): Any? = value.parseValue()
