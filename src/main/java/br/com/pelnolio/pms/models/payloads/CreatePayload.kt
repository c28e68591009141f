package br.com.pelnolio.pms.models.payloads

/**
 * nextId is the state's nextAvailableId when the action was created.
 */
data class CreatePayload<out T>(val nextId: Int, val content: T)
