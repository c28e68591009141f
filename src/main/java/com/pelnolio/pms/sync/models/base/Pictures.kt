/*
 * Lets a record hand back a copy of itself with replaced pictures.
 */
package com.pelnolio.pms.sync.models.base

import com.pelnolio.pms.sync.models.Picture

interface Pictures<T> {
    // A copy holding newPictures, split into pictures and signatures
    fun copyWithPictures(newPictures: List<Picture>): T
}
