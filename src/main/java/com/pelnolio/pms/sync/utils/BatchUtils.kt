/*
 * Drops entries whose ids appear among the given inactive records from a content map and returns
 * the survivors as a new mutable map.
 */
package com.pelnolio.pms.sync.utils

import com.pelnolio.pms.sync.models.Inactive
import com.pelnolio.pms.sync.models.Picture

object BatchUtils {

    fun <T> filterInactives(clazz: Class<T>, inactives: List<Inactive>, contentMap: Map<Any, T>): MutableMap<Any, T> {
        val inactiveIds = inactives.map { it.id }

        // Pictures are matched by their own id, not the map key; all other types are matched by
        // key.
        return if (clazz == Picture::class.java) {
            contentMap.filter { (it.value as Picture).id !in inactiveIds }.toMutableMap()
        } else {
            contentMap.filter { it.key !in inactiveIds }.toMutableMap()
        }
    }

}
