/*
 * Pairs a picture with the comment text to set on it.
 */
package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.Picture

data class PictureCommentPayload(val picture: Picture, val comment: String)
