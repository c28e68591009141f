/*
 * Returns the receiver unchanged so callers can keep using the condition.
 */
package com.pelnolio.pms.commons.extensions

// Runs the block only when the receiver is true
infix fun Boolean.then(block: () -> Unit): Boolean {
    if (this) block()
    return this
}
