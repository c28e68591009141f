/*
 * Small list helpers that return null or toggle instead of throwing or duplicating.
 */
package br.com.pelnolio.pms.models.extensions

/**
 * Null instead of an exception for an index out of range.
 */
fun <T> List<T>.at(index: Int): T? = getOrNull(index)

/**
 * Adds the item, or removes it when it is already there.
 */
fun <T> MutableList<T>.addOrRemove(item: T) {
    // remove drops only the first equal element. With duplicates, one copy goes and nothing is
    // added.
    if (!remove(item)) add(item)
}

/**
 * On an empty list, both modes give an empty list.
 */
fun <T> List<T>.firstOrAll(onlyFirst: Boolean): List<T> = if (onlyFirst) take(1) else this
