/*
 * Extends Model with the fields of records the user edits locally, and with two copy methods that
 * return a new Model with chosen flags changed. The second baseCopy translates sync-flow argument
 * names and forwards to the first, which each implementing record supplies. It passes neither
 * discard nor _id, so the copy keeps discard and gets _id by the first form's rule.
 */
package com.pelnolio.pms.sync.models.base

import com.fasterxml.jackson.annotation.JsonIgnore
import java.util.Date

interface Editable : Model {
    val uuid: String?
    val draft: Boolean
    val copied: Boolean
    val editable: Boolean
    var _id: Long

    @get:JsonIgnore
    val isWritable: Boolean
        get() = editable

    /**
     * False once a delete is pending even when editable, e.g. editable true and pendingDestroy
     * true gives false.
     */
    @get:JsonIgnore
    val isDuplicatable: Boolean
        get() = editable && !pendingDestroy

    /**
     * _id follows id only when id changes. With this.id -5 and _id 12, baseCopy() keeps 12, while
     * baseCopy(id = 40) gives _id 40.
     */
    fun baseCopy(
        id: Int = this.id,
        _id: Long = if (id == this.id) this._id else id.toLong(),
        uuid: String? = this.uuid,
        new: Boolean = this.new,
        dirty: Boolean = this.dirty,
        draft: Boolean = this.draft,
        discard: Boolean = this.discard,
        pendingDestroy: Boolean = this.pendingDestroy,
        syncError: Boolean = this.syncError,
        copied: Boolean = this.copied,
        createdAt: Date? = this.createdAt,
        updatedAt: Date? = this.updatedAt
    ): Model

    /**
     * The same copy in the words of the sync flow: isDirty/dirty, isDraft, hasSyncError/failed,
     * isDeleted or not alive (pending destroy), isLocalCreated (new), dupValid (copied). isSyncing has no stored flag: a record leaving sync keeps its flags.
     */
    @JsonIgnore
    fun baseCopy(
        id: Int = this.id,
        uuid: String? = this.uuid,
        dirty: Boolean = this.dirty,
        isDirty: Boolean = dirty,
        isDraft: Boolean = this.draft,
        failed: Boolean = this.syncError,
        hasSyncError: Boolean = failed,
        alive: Boolean = !this.pendingDestroy,
        isDeleted: Boolean = !alive,
        isLocalCreated: Boolean = this.new,
        isSyncing: Boolean = false,
        dupValid: Boolean = this.copied,
        createdAt: Date? = this.createdAt,
        updatedAt: Date? = this.updatedAt
    ): Model = baseCopy(
        id = id,
        uuid = uuid,
        new = isLocalCreated,
        dirty = isDirty,
        draft = isDraft,
        pendingDestroy = isDeleted,
        syncError = hasSyncError,
        copied = dupValid,
        createdAt = createdAt,
        updatedAt = updatedAt
    )
}
