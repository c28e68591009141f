/*
 * Severity of an HttpNotification; ERROR unless a constructor chooses otherwise.
 */
package com.pelnolio.pms.commons.error

enum class TypeOfNotification {
    ERROR,
    WARNING,
    INFO
}
