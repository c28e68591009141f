// Stand-in for ObjectBox (io.objectbox): its native library is not served for linux-arm64, so the
// real store cannot load on Arm machines. Only the members the app's code calls.
package io.objectbox

/**
 * Collects the entities of the model and opens an in-memory BoxStore for them.
 */
class BoxStoreBuilder {
    internal val entities = LinkedHashMap<Class<*>, EntityInfo<*>>()

    fun entity(entityInfo: EntityInfo<*>): BoxStoreBuilder {
        entities[entityInfo.getEntityClass()] = entityInfo
        return this
    }

    /**
     * Kept for the Android builder call; an in-memory store has no files to place.
     */
    fun androidContext(context: Any): BoxStoreBuilder = this

    fun build() = BoxStore(this)
}
