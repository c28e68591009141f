/*
 * Holds a Formula, a read-only variable map and a BufferPayload together.
 */
package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.Formula

data class DropFormulaBufferPayload(val formula: Formula, val variables: Map<String, Any>, val bufferPayload: BufferPayload)
