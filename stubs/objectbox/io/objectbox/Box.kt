// Stand-in for ObjectBox (io.objectbox): its native library is not served for linux-arm64, so the
// real store cannot load on Arm machines. Only the members the app's code calls.
package io.objectbox

import io.objectbox.query.QueryBuilder
import java.util.TreeMap

/**
 * One stored entity: the values its cursor collected, by property id, and the object itself,
 * which queries hand back.
 */
internal class StoredObject<T>(val row: Map<Int, Any?>, val entity: T)

/**
 * The objects of one entity type, kept by key in key order. Every put goes through the entity's
 * generated cursor, so the stored row holds what the cursor collected.
 */
class Box<T> internal constructor(private val store: BoxStore, private val entityInfo: EntityInfo<T>) {
    private val objects = TreeMap<Long, StoredObject<T>>()
    private var lastKey = 0L

    /**
     * Puts the object and returns its key; a key of 0 gets a new one, which the cursor writes
     * back into the object.
     */
    fun put(entity: T): Long = synchronized(store) {
        val cursor = store.openCursor(entityInfo)
        try {
            val key = cursor.put(entity)
            check(key != 0L && key == cursor.completedKey) { "Put of $entity did not complete" }
            objects[key] = StoredObject(cursor.row!!, entity)
            key
        } finally {
            cursor.close()
        }
    }

    fun put(entities: Collection<T>) = synchronized(store) {
        entities.forEach { put(it) }
    }

    fun get(id: Long): T? = synchronized(store) {
        // This returns the instance that was put, not a fresh copy as ObjectBox does, so later
        // edits to it show without a put.
        objects[id]?.entity
    }

    fun remove(id: Long): Boolean = synchronized(store) {
        objects.remove(id) != null
    }

    fun query() = QueryBuilder { stored() }

    internal fun assignKey(key: Long): Long {
        if (key == 0L) {
            return ++lastKey
        }
        if (key > lastKey) {
            lastKey = key
        }
        return key
    }

    private fun stored(): List<StoredObject<T>> = synchronized(store) {
        objects.values.toList()
    }
}
