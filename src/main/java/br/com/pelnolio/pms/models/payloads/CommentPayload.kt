/*
 * Pairs a record and one of its columns with comment text.
 */
package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.base.Model

data class CommentPayload<out T : Model>(val content: T, val column: EavColumn, val comment: String)
