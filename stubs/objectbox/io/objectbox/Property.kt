// Stand-in for ObjectBox (io.objectbox): its native library is not served for linux-arm64, so the
// real store cannot load on Arm machines. Only the members the app's code calls.
package io.objectbox

import io.objectbox.converter.PropertyConverter

/**
 * A stored property of entity T. Stored rows keep its value under [id], the property id the
 * generated cursor passes to the collect calls.
 */
@Suppress("UNUSED_PARAMETER")
class Property<T>(
    entity: EntityInfo<T>,
    ordinal: Int,
    @JvmField val id: Int,
    type: Class<*>,
    name: String,
    isId: Boolean,
    dbName: String?,
    converterClass: Class<out PropertyConverter<*, *>>?,
    customType: Class<*>?
) {
    /**
     * Only id is kept; ObjectBox's Property also holds name, type and dbName as public fields.
     */
    constructor(entity: EntityInfo<T>, ordinal: Int, id: Int, type: Class<*>, name: String) :
            this(entity, ordinal, id, type, name, false, name, null, null)

    constructor(entity: EntityInfo<T>, ordinal: Int, id: Int, type: Class<*>, name: String, isId: Boolean,
                dbName: String?) : this(entity, ordinal, id, type, name, isId, dbName, null, null)
}
