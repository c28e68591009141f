/*
 * Bundles a template id, a request id, an optional status key and three flags for one flexible
 * item.
 */
package br.com.pelnolio.pms.models.payloads

data class FlexibleItemPayload(
        val statusI18nId: String?,
        val isRegular: Boolean,
        val isRevised: Boolean,
        val eavTemplateId: Int,
        val requestId: Int,
        val skipScoping: Boolean)
