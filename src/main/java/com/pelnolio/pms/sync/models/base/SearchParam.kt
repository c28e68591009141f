/*
 * Three nullable getters; callers must handle a null table, key or label.
 */
package com.pelnolio.pms.sync.models.base

/**
 * A field the user can search by: the table it belongs to, the column key sent with the query and
 * the label shown.
 */
interface SearchParam {
    fun searchTable(): String?
    fun searchKey(): String?
    fun searchLabel(): String?
}
