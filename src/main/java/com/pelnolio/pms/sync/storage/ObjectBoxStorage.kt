/*
 * Implements Storage over the ObjectBox singleton. start opens the store once, load reads back the
 * stored state JSON plus the SyncDate rows, save rewrites the JSON, and stop closes the store.
 */
package com.pelnolio.pms.sync.storage

import android.content.Context
import com.pelnolio.pms.sync.api.retrofit.JsonSerializer
import com.pelnolio.pms.sync.models.AppState
import com.pelnolio.pms.sync.storage.objectbox.ObjectBox
import com.pelnolio.pms.sync.storage.objectbox.StoredState
import com.pelnolio.pms.sync.storage.objectbox.SyncDate

/**
 * Saves the state in the ObjectBox store. The per-module sync dates saved with each batch win over
 * the ones in the saved state, because the records in the boxes are as new as those dates.
 */
object ObjectBoxStorage : Storage<AppState> {

    fun start(context: Context) {
        // A second start keeps the open store rather than rebuilding it.
        if (ObjectBox.boxStore == null) {
            ObjectBox.build(context)
        }
    }

    fun stop() {
        ObjectBox.close()
    }

    override fun load(): AppState? {
        val store = ObjectBox.boxStore ?: return null
        val state = store.boxFor(StoredState::class.java).get(StoredState.KEY)?.json
            ?.let { JsonSerializer.toState(it) } ?: return null
        // Rows that lack a name or a date are skipped; when two rows share a name, the later one
        // in the list wins.
        val syncDates = store.boxFor(SyncDate::class.java).query().build().find()
            .mapNotNull { syncDate -> syncDate.name?.let { name -> syncDate.date?.let { name to it } } }
            .toMap()
        // The right-hand map wins: a state holding {areas: d0} with a saved row {areas: d1} loads
        // as d1.
        return state.copy(lastSyncDates = state.lastSyncDates + syncDates)
    }

    override fun save(state: AppState) {
        ObjectBox.putState(state)
    }
}
