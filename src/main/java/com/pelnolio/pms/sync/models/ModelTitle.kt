/*
 * Holds an id, an optional request id and a title, and toString returns only the title, so
 * anything that prints the object shows just the label.
 */
package com.pelnolio.pms.sync.models

/**
 * A short label for a scope or progress, listed when a record is picked.
 */
data class ModelTitle(
        val id: Int,
        val requestId: Int? = null,
        val title: String = ""
) {
    override fun toString(): String = title
}
