/*
 * Gives the image flow real files to work with: images go in the app's external pictures folder,
 * or in internal storage when that is missing, and content uris are copied into the cache so
 * callers get a plain path. The copying createImageFile builds on the naming one, giving its copy
 * a random UUID name.
 */
package com.pelnolio.pms.commons.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

object FileUtil {
    private const val IMAGE_EXTENSION = ".jpg"

    // False when the bytes could not be written
    fun saveFileToDisk(file: File, bytes: ByteArray): Boolean {
        return try {
            // The result of mkdirs is ignored; if the folder still doesn't exist, opening the
            // stream throws and the method returns false.
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { it.write(bytes) }
            true
        } catch (e: IOException) {
            false
        }
    }

    // An empty image file named after name in the app's pictures folder
    @Throws(IOException::class)
    fun createImageFile(context: Context, name: String): File {
        // getExternalFilesDir gives null when shared storage is unavailable, hence the fallback.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        if (!dir.exists() && !dir.mkdirs()) throw IOException("Cannot create $dir")
        val file = File(dir, name + IMAGE_EXTENSION)
        // An existing file of that name is returned as it is, so two calls with the same name
        // share one file.
        if (!file.exists() && !file.createNewFile()) throw IOException("Cannot create $file")
        return file
    }

    // A copy of source in the app's pictures folder, so the app owns the file it uploads
    @Throws(IOException::class)
    fun createImageFile(context: Context, source: File): File {
        // overwrite = true is needed because the target was just created empty, and copyTo would
        // otherwise refuse an existing file.
        val file = createImageFile(context, UUID.randomUUID().toString())
        source.copyTo(file, overwrite = true)
        return file
    }

    // A file path for the uri: file uris give their path, content uris are copied into the cache
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            val file = File(context.cacheDir, UUID.randomUUID().toString() + IMAGE_EXTENSION)
            // Each call writes a new cache file, and the .jpg suffix is used whatever the content
            // type.
            input.use { stream -> FileOutputStream(file).use { stream.copyTo(it) } }
            file.absolutePath
        } catch (e: IOException) {
            null
        }
    }
}
