// Stand-in for ObjectBox (io.objectbox): its native library is not served for linux-arm64, so the
// real store cannot load on Arm machines. Only the members the app's code calls.
package io.objectbox

/**
 * One write on the in-memory store; its cursor is created inside it.
 */
class Transaction internal constructor()
