package br.com.pelnolio.pms.models.payloads.flexibleColumns

import com.pelnolio.pms.sync.models.base.FlexibleEditable

/**
 * Keys of columns are column descriptions.
 */
data class FlexibleColumnsPayload<out T : FlexibleEditable>(val flexible: T, val columns: Map<String, Any?>)
