/*
 * A Model that can return a copy of itself typed as T.
 */
package com.pelnolio.pms.sync.models.base

interface TouchableModel<T> : Model {
    // A copy marked for the next sync
    fun touch(): T
}
