/*
 * Defines two stored entities: the whole app state kept as one JSON text, and a per-module date.
 */
package com.pelnolio.pms.sync.storage.objectbox

import java.util.Date

/**
 * The saved app state as JSON text. The store holds one, under [KEY].
 */
data class StoredState(
    val json: String? = null,
    var _id: Long = KEY
) {
    companion object {
        /**
         * Default _id for StoredState, so every StoredState built without an explicit id is put
         * under this same id.
         */
        const val KEY = 1L
    }
}

/**
 * The date up to which a module's records were downloaded.
 */
data class SyncDate(
    val name: String? = null,
    val date: Date? = null,
    var _id: Long = 0
)
