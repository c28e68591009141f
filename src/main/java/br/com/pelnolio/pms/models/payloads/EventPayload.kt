/*
 * Holds a tagged message with an optional throwable for one event.
 */
package br.com.pelnolio.pms.models.payloads

data class EventPayload(val tag: String, val message: String, val throwable: Throwable?)
