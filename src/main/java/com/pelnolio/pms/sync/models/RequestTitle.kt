/*
 * A request id paired with a display label, whose toString returns only the title.
 */
package com.pelnolio.pms.sync.models

/**
 * A short label for a request, listed when a request is picked.
 */
data class RequestTitle(
        val id: Int,
        val title: String = ""
) {
    override fun toString(): String = title
}
