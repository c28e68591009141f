/*
 * Makes a new random UUID string on every generateUUID call.
 */
package com.pelnolio.pms.sync.models.base

import java.util.UUID

object Identifier {
    fun generateUUID(): String = UUID.randomUUID().toString()
}
