/*
 * Prepares images for use and upload: getBitmap decodes a file cheaply at display size, and
 * reduceFileSize shrinks a JPEG on disk by re-encoding it at falling quality.
 */
package com.pelnolio.pms.commons.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ImgUtil {
    private const val BYTES_IN_MB = 1024.0 * 1024.0
    private const val MIN_QUALITY = 10

    // The image scaled down so that its longer side is at most size pixels
    @Throws(FileNotFoundException::class)
    fun getBitmap(file: File, size: Int): Bitmap? {
        if (!file.exists()) throw FileNotFoundException(file.absolutePath)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        var sample = 1
        val longer = maxOf(bounds.outWidth, bounds.outHeight)
        // Finds the largest power of two that keeps the longer side at or above size. For 4000 px
        // and size 1000, 4000/2 and 4000/4 pass and 4000/8 fails, so sample is 4. A size of 0 or
        // below keeps sample at 1.
        while (size > 0 && longer / (sample * 2) >= size) sample *= 2
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val scale = if (size > 0) size.toFloat() / maxOf(bitmap.width, bitmap.height) else 1f
        // An image already within size is returned unscaled; maxOf(1, ...) below keeps a very thin
        // side from reaching zero.
        if (scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
    }

    // Recompresses the JPEG in place until it is under maxMb; null when it cannot be decoded or written
    fun reduceFileSize(file: File, maxMb: Double): File? {
        if (file.length() / BYTES_IN_MB <= maxMb) return file
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return null
        var quality = 90
        try {
            do {
                // Every pass truncates the file but compresses the bitmap decoded once from the
                // original, so each quality starts from the same pixels. Passes run at 90, 80 and
                // on down to 10, and the file is returned even if it is still over maxMb.
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
                quality -= 10
            } while (file.length() / BYTES_IN_MB > maxMb && quality >= MIN_QUALITY)
        } catch (e: IOException) {
            return null
        }
        return file
    }
}
