/*
 * Gives the public documents folder and files inside it.
 */
package br.com.pelnolio.pms.utils

import android.os.Environment

import java.io.File

/**
 * State reports are written to the shared documents folder.
 */
object StorageUtils {

    @Suppress("DEPRECATION")
    fun getExternalDir(): File? = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)

    fun getFile(dir: File?, name: String): File? {
        dir ?: return null
        // Creates the folder when missing and gives null if that fails; the file itself is not
        // created.
        if (!dir.exists() && !dir.mkdirs()) return null
        return File(dir, name)
    }
}
