/*
 * Holds the app's single BoxStore and wraps the writes and lookups that the rest of storage makes.
 * Only build and close change the store; every other call reads boxStore at the moment it runs.
 */
package com.pelnolio.pms.sync.storage.objectbox

import android.content.Context
import com.pelnolio.pms.sync.api.retrofit.JsonSerializer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.models.MyObjectBox
import com.pelnolio.pms.sync.models.Picture
import com.pelnolio.pms.sync.models.Picture_
import io.objectbox.BoxStore
import java.util.Date

/**
 * The local database. Records are keyed by _id, which follows the record's id, so a record is put,
 * read and removed by its id. Every call does nothing while the store is not open.
 */
object ObjectBox {
    var boxStore: BoxStore? = null
        private set

    fun build(context: Context) {
        // Any earlier store is closed first, so building again does not leave two stores open.
        boxStore?.close()
        boxStore = MyObjectBox.builder().androidContext(context).build()
    }

    fun close() {
        boxStore?.close()
        // Clearing the field is what callers' null checks read as closed, and
        // ObjectBoxStorage.start can then build again.
        boxStore = null
    }

    fun <T> put(entity: T, clazz: Class<T>) {
        boxStore?.boxFor(clazz)?.put(entity)
    }

    fun <T> putAll(entities: List<T>, clazz: Class<T>) {
        boxStore?.boxFor(clazz)?.put(entities)
    }

    fun <T> remove(id: Int, clazz: Class<T>) {
        boxStore?.boxFor(clazz)?.remove(id.toLong())
    }

    fun removePicture(uuid: String) {
        val box = boxStore?.boxFor(Picture::class.java) ?: return
        // Finds rows by uuid and removes every one of them by its _id.
        box.query().equal(Picture_.uuid, uuid).build().find().forEach { box.remove(it._id) }
    }

    fun <T> getByIds(clazz: Class<T>, ids: List<Long>): List<T> {
        val box = boxStore?.boxFor(clazz) ?: return emptyList()
        // Ids with no row are skipped, and the result follows the order of ids.
        return ids.mapNotNull { box.get(it) }
    }

    fun saveSyncDate(name: String, date: Date) {
        val box = boxStore?.boxFor(SyncDate::class.java) ?: return
        val saved = box.query().equal(SyncDate_.name, name).build().find().firstOrNull()
        // Passing the saved row's _id makes put overwrite that row; 0 is passed when no row is
        // saved. Only the first row with the name is reused.
        box.put(SyncDate(name, date, saved?._id ?: 0))
    }

    fun putState(state: AppState) {
        boxStore?.boxFor(StoredState::class.java)?.put(StoredState(JsonSerializer.fromState(state)))
    }
}
