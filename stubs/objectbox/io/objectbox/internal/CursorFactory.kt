// Stand-in for ObjectBox (io.objectbox): its native library is not served for linux-arm64, so the
// real store cannot load on Arm machines. Only the members the app's code calls.
package io.objectbox.internal

import io.objectbox.BoxStore
import io.objectbox.Cursor
import io.objectbox.Transaction

interface CursorFactory<T> {
    fun createCursor(tx: Transaction, cursorHandle: Long, boxStore: BoxStore): Cursor<T>
}
