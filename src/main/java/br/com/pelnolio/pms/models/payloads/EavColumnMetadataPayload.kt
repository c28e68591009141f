/*
 * Carries new metadata text for a column, which EavColumnReducer stores under its id.
 */
package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.EavColumn

data class EavColumnMetadataPayload(val eavColumn: EavColumn, val content: String)
