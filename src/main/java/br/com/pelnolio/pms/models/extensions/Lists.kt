package br.com.pelnolio.pms.models.extensions

/**
 * Null instead of an exception for an index out of range.
 */
fun <T> at(list: List<T>, index: Int): T? = list.getOrNull(index)
