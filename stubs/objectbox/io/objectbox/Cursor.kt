// Stand-in for ObjectBox (io.objectbox): its native library is not served for linux-arm64, so the
// real store cannot load on Arm machines. The "native" collect calls are plain code here: they
// record property id -> value into the row being written, and the completing call stores it.
package io.objectbox

import java.util.concurrent.ConcurrentHashMap

/**
 * Writes entities of T. A generated subclass puts an entity through a series of collect calls on
 * its cursor handle: the first carries PUT_FLAG_FIRST, the last PUT_FLAG_COMPLETE with the key
 * (0 asks for a new one), which that call returns. A property id of 0 leaves its slot out.
 */
abstract class Cursor<T> protected constructor(
    tx: Transaction,
    @JvmField protected val cursor: Long,
    @JvmField protected val entityInfo: EntityInfo<T>,
    @JvmField protected val boxStore: BoxStore
) {
    internal var row: MutableMap<Int, Any?>? = null
    internal var completedKey = 0L

    init {
        open[cursor] = this
    }

    abstract fun getId(entity: T): Long

    abstract fun put(entity: T): Long

    internal fun close() {
        open.remove(cursor)
    }

    private fun slot(propertyId: Int, value: Any?) {
        if (propertyId != 0) {
            row!![propertyId] = value
        }
    }

    private fun end(keyIfComplete: Long, flags: Int): Long {
        if (flags and PUT_FLAG_COMPLETE == 0) {
            return 0
        }
        val key = boxStore.boxFor(entityInfo.getEntityClass()).assignKey(keyIfComplete)
        row!![entityInfo.getIdProperty().id] = key
        completedKey = key
        return key
    }

    companion object {
        const val PUT_FLAG_FIRST = 1
        const val PUT_FLAG_COMPLETE = 1 shl 1

        private val open = ConcurrentHashMap<Long, Cursor<*>>()

        private fun begin(cursor: Long, flags: Int): Cursor<*> {
            val c = open[cursor] ?: throw IllegalStateException("Cursor $cursor is closed")
            if (flags and PUT_FLAG_FIRST != 0) {
                c.row = HashMap()
            } else if (c.row == null) {
                throw IllegalStateException("Put was not started with PUT_FLAG_FIRST")
            }
            return c
        }

        @JvmStatic
        protected fun collect400000(
            cursor: Long, keyIfComplete: Long, flags: Int,
            idStr1: Int, valueStr1: String?, idStr2: Int, valueStr2: String?,
            idStr3: Int, valueStr3: String?, idStr4: Int, valueStr4: String?
        ): Long {
            val c = begin(cursor, flags)
            c.slot(idStr1, valueStr1)
            c.slot(idStr2, valueStr2)
            c.slot(idStr3, valueStr3)
            c.slot(idStr4, valueStr4)
            return c.end(keyIfComplete, flags)
        }

        @JvmStatic
        protected fun collect313311(
            cursor: Long, keyIfComplete: Long, flags: Int,
            idStr1: Int, valueStr1: String?, idStr2: Int, valueStr2: String?,
            idStr3: Int, valueStr3: String?, idBA1: Int, valueBA1: ByteArray?,
            idLong1: Int, valueLong1: Long, idLong2: Int, valueLong2: Long, idLong3: Int, valueLong3: Long,
            idInt1: Int, valueInt1: Int, idInt2: Int, valueInt2: Int, idInt3: Int, valueInt3: Int,
            idFloat1: Int, valueFloat1: Float, idDouble1: Int, valueDouble1: Double
        ): Long {
            val c = begin(cursor, flags)
            c.slot(idStr1, valueStr1)
            c.slot(idStr2, valueStr2)
            c.slot(idStr3, valueStr3)
            c.slot(idBA1, valueBA1)
            c.slot(idLong1, valueLong1)
            c.slot(idLong2, valueLong2)
            c.slot(idLong3, valueLong3)
            c.slot(idInt1, valueInt1.toLong())
            c.slot(idInt2, valueInt2.toLong())
            c.slot(idInt3, valueInt3.toLong())
            c.slot(idFloat1, valueFloat1.toDouble())
            c.slot(idDouble1, valueDouble1)
            return c.end(keyIfComplete, flags)
        }

        @JvmStatic
        protected fun collect004000(
            cursor: Long, keyIfComplete: Long, flags: Int,
            idLong1: Int, valueLong1: Long, idLong2: Int, valueLong2: Long,
            idLong3: Int, valueLong3: Long, idLong4: Int, valueLong4: Long
        ): Long {
            val c = begin(cursor, flags)
            c.slot(idLong1, valueLong1)
            c.slot(idLong2, valueLong2)
            c.slot(idLong3, valueLong3)
            c.slot(idLong4, valueLong4)
            return c.end(keyIfComplete, flags)
        }
    }
}
