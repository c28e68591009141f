/*
 * Posts block to the main thread's queue; it runs later even when called from there.
 */
package br.com.pelnolio.pms.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    fun runOnMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
