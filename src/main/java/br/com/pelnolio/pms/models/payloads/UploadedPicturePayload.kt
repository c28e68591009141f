/*
 * Wraps a single picture as the payload of an upload result.
 */
package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.Picture

data class UploadedPicturePayload(val picture: Picture)
