/*
 * Turns entity lists into lookup maps, one keyed by an integer id and one keyed by picture uuid.
 */
package com.pelnolio.pms.sync.storage.objectbox.utils

import com.pelnolio.pms.sync.models.LookupFieldsValue
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.base.Model

object MapUtils {
    fun <T> toMap(list: List<T>): Map<Int, T> {
        // Model is checked first. On a duplicate key the last element wins, so items of any other
        // type all share key 0 and only the last one is kept.
        return list.associateBy { value ->
            when (value) {
                is Model -> value.id
                is LookupFieldsValue -> value.eavColumnId
                else -> 0
            }
        }.toMutableMap()
    }

    fun picturesToMap(list: List<Picture>): Map<String, Picture> {
        // Pictures with a null uuid are dropped, and a repeated uuid keeps the later picture.
        return list.mapNotNull { picture -> picture.uuid?.let { it to picture } }.toMap().toMutableMap()
    }
}
