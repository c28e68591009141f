// Stand-in for androidx.core's FileProvider (Google's Maven repository is not reachable here):
// hands out content:// Uris for app files under a given authority and opens them when asked.
package androidx.core.content

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.webkit.MimeTypeMap
import java.io.File

open class FileProvider : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri): String? =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(uri.path!!).extension.lowercase())

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    /**
     * Deletes nothing; androidx deletes the file and returns 1.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    /**
     * getUriForFile takes any file here; androidx maps it through configured roots and throws
     * IllegalArgumentException outside them.
     */
    companion object {
        /** content://authority followed by the file's canonical path. */
        @JvmStatic
        fun getUriForFile(context: Context, authority: String, file: File): Uri =
                Uri.Builder()
                        .scheme("content")
                        .authority(authority)
                        .path(file.canonicalPath)
                        .build()
    }
}
