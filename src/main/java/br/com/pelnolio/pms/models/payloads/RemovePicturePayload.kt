/*
 * Identifies the picture to remove together with the flexible record and the column that hold it.
 */
package br.com.pelnolio.pms.models.payloads

import com.pelnolio.pms.sync.models.EavColumn
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.FlexibleEditable

data class RemovePicturePayload(val flexible: FlexibleEditable, val eavColumn: EavColumn, val picture: Picture)
