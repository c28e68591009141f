package br.com.pelnolio.pms.models.payloads

/**
 * inspectedType is "Scope", "Progress" or "Request"; a Request target carries no inspectedId.
 */
data class InspectedFieldsPayload(val inspectionId: Int, val inspectedType: String, val inspectedId: Int? = null)
