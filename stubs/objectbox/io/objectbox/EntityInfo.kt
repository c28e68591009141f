// Stand-in for ObjectBox (io.objectbox): its native library is not served for linux-arm64, so the
// real store cannot load on Arm machines. Only the members the app's code calls.
package io.objectbox

import io.objectbox.internal.CursorFactory
import io.objectbox.internal.IdGetter

interface EntityInfo<T> {
    fun getEntityName(): String

    fun getDbName(): String

    fun getEntityClass(): Class<T>

    fun getEntityId(): Int

    fun getAllProperties(): Array<Property<T>>

    fun getIdProperty(): Property<T>

    fun getIdGetter(): IdGetter<T>

    fun getCursorFactory(): CursorFactory<T>
}
