package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.base.Model

/**
 * signatureBytes is null when nothing was drawn.
 */
data class SignaturePayload<out T : Model>(val content: T, val name: String, val column: EavColumn, val signatureBytes: ByteArray?)
