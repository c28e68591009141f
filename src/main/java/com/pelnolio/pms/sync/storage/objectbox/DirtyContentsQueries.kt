/*
 * Finds the dirty rows of one entity class through its dirty flag property;
 * Queries.getOrderedRequests lays these rows over its own results.
 */
package com.pelnolio.pms.sync.storage.objectbox

import com.pelnolio.pms.sync.models.Inspect
import com.pelnolio.pms.sync.models.Inspect_
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Picture_
import io.objectbox.Property

/**
 * Records changed on the device and not yet sent, which win over the ones read for a screen.
 */
object DirtyContentsQueries {

    @Suppress("UNCHECKED_CAST")
    fun <T> getDirtyList(clazz: Class<T>): List<T> {
        // QueryProperties is asked first, and only Picture and Inspect have a fallback here. Any
        // other class without a dirty property gets an empty list, and so does every class when
        // the store is closed.
        val dirty = QueryProperties.getDirtyProperty(clazz) ?: when (clazz) {
            Picture::class.java -> Picture_.dirty
            Inspect::class.java -> Inspect_.dirty
            else -> null
        } as? Property<T> ?: return emptyList()
        return ObjectBox.boxStore?.boxFor(clazz)?.query()?.equal(dirty, true)?.build()?.find() ?: emptyList()
    }
}
