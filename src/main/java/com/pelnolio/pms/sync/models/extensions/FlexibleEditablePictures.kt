/*
 * Finds the Picture records attached to a FlexibleEditable by uuid, searching its pictures and
 * signatures lists. The column variants read a uuid, or a list of uuids, through getFlexibleColumn
 * and pass it to the uuid lookups.
 */
package com.pelnolio.pms.sync.models.extensions

import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.FlexibleEditable

// The picture or signature of this record with the uuid
fun FlexibleEditable.findPicture(uuid: String): Picture? =
        pictures.firstOrNull { it.uuid == uuid } ?: signatures.firstOrNull { it.uuid == uuid }

// The signature whose uuid the column holds
fun FlexibleEditable.findSignature(columnDescription: String): Picture? =
        (getFlexibleColumn(columnDescription) as? String)?.let { findSignatureByUuid(it) }

/**
 * Searches signatures only, and the first match wins.
 */
fun FlexibleEditable.findSignatureByUuid(uuid: String): Picture? = signatures.firstOrNull { it.uuid == uuid }

// The pictures whose uuids the column lists, in the column's order; null when it lists none
fun FlexibleEditable.picturesByColumn(description: String): List<Picture>? =
        (getFlexibleColumn(description) as? List<*>)?.filterIsInstance<String>()?.let { picturesByUuids(it) }

/**
 * Uuids with no match in pictures are dropped, so the result may be shorter than uuids; signatures
 * are not searched.
 */
fun FlexibleEditable.picturesByUuids(uuids: List<String>): List<Picture> =
        uuids.mapNotNull { uuid -> pictures.firstOrNull { it.uuid == uuid } }
