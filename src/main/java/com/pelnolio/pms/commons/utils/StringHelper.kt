/*
 * Converts a list to and from its stored text, though the two directions are not exact inverses.
 */
package com.pelnolio.pms.commons.utils

/**
 * Lists of choices are stored in one text column, joined by SEPARATOR.
 */
object StringHelper {
    const val SEPARATOR = ";"

    // Blank text gives an empty list; items are trimmed and empty items dropped
    fun toStringList(text: String?): List<String> {
        if (text.isNullOrBlank()) return emptyList()
        return text.split(SEPARATOR).map { it.trim() }.filter { it.isNotEmpty() }
    }

    /**
     * Items are neither trimmed nor checked here, so ["a", "b;c"] is stored as "a;b;c" and read
     * back as three items.
     */
    fun listToString(items: List<String>): String = items.joinToString(SEPARATOR)
}
