/*
 * Common shape of every stored record: the server id, the dates and the flags sync uses, plus
 * JSON-hidden helpers derived from them.
 */
package com.pelnolio.pms.sync.models.base

import com.fasterxml.jackson.annotation.JsonIgnore
import com.pelnolio.pms.sync.models.AppState
import java.util.Date

interface Model {
    val id: Int
    val updatedAt: Date?
    val createdAt: Date?
    val active: Boolean
    val dirty: Boolean
    val new: Boolean
    val pendingDestroy: Boolean
    val syncError: Boolean
    val discard: Boolean

    @get:JsonIgnore
    val isDirty: Boolean
        get() = dirty

    // Records made on the device carry negative local ids until the server answers with its own
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getLocalCreated")
    @get:JsonIgnore
    val isLocalCreated: Boolean
        get() = id < 0

    /**
     * The getter is renamed getLocalCreated so it does not clash with this function on the JVM.
     * Both give true for id -3 and false for 0 or 17.
     */
    @JsonIgnore
    fun isLocalCreated(): Boolean = isLocalCreated

    // Last step of creating a record in the state; records needing more set-up override it
    @JsonIgnore
    fun create(state: AppState): Model = this
}
