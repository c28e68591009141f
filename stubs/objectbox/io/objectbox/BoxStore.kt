// Stand-in for ObjectBox (io.objectbox): its native library is not served for linux-arm64, so the
// real store cannot load on Arm machines. This store keeps its boxes in memory for the process.
package io.objectbox

import java.util.concurrent.atomic.AtomicLong

class BoxStore internal constructor(builder: BoxStoreBuilder) {
    private val entities = HashMap(builder.entities)
    private val boxes = HashMap<Class<*>, Box<*>>()
    private var closed = false

    @Synchronized
    fun <T> boxFor(entityClass: Class<T>): Box<T> {
        check(!closed) { "Store is closed" }
        @Suppress("UNCHECKED_CAST")
        return boxes.getOrPut(entityClass) {
            val info = entities[entityClass] as? EntityInfo<T>
                ?: throw IllegalArgumentException("$entityClass is not a known entity")
            Box(this, info)
        } as Box<T>
    }

    @Synchronized
    fun close() {
        closed = true
        // Dropping the boxes drops their data, which ObjectBox would keep in its database files.
        boxes.clear()
    }

    internal fun <T> openCursor(info: EntityInfo<T>): Cursor<T> =
        info.getCursorFactory().createCursor(Transaction(), handles.incrementAndGet(), this)

    private companion object {
        val handles = AtomicLong()
    }
}
