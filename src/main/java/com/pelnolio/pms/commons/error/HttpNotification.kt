/*
 * Holds a message, code, type and optional title for the user; data class equality compares all
 * four.
 */
package com.pelnolio.pms.commons.error

import java.io.IOException

/**
 * A message for the user: the server's error body with its HTTP status code, or a local failure
 * with a negative code (-1 location, -2 missing response, -3 IO error, -4 plain message).
 */
data class HttpNotification(
    val message: String,
    val code: Int,
    val type: TypeOfNotification = TypeOfNotification.ERROR,
    val title: String? = null
) {
    /**
     * A notification with a title is INFO.
     */
    constructor(message: String, code: Int, title: String) : this(message, code, TypeOfNotification.INFO, title)

    /**
     * Without a message the exception's class name is used, e.g. "SocketTimeoutException" with
     * code -3.
     */
    constructor(e: IOException) : this(e.message ?: e.javaClass.simpleName, IO_ERROR_CODE)

    // HTTP 5xx answers
    fun isServerError(): Boolean = code in 500..599

    companion object {
        const val IO_ERROR_CODE = -3
    }
}
