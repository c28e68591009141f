package com.pelnolio.pms.commons.extensions

import java.util.Collections

// A read-only snapshot: later changes to the source list do not show through
fun <T> List<T>.toImmutableList(): List<T> = Collections.unmodifiableList(ArrayList(this))
