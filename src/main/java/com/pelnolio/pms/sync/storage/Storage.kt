/*
 * ObjectBoxStorage implements this for AppState, and its load returns null when no state can be
 * read.
 */
package com.pelnolio.pms.sync.storage

/**
 * Keeps the app state between runs.
 */
interface Storage<T> {
    fun load(): T?

    fun save(state: T)
}
