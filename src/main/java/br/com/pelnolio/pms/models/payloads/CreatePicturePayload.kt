/*
 * Carries a Picture together with a FlexibleEditable and an EavColumn as one read-only data value.
 */
package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.FlexibleEditable

data class CreatePicturePayload(val picture: Picture, val flexible: FlexibleEditable, val eavColumn: EavColumn)
