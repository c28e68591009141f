/*
 * Marks a type that exposes a non-null display title string.
 */
package com.pelnolio.pms.sync.models.base

interface Title {
    val title: String
}
