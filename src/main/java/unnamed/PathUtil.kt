/*
 * Turns a picked Uri into a File that can be read by path, and turns a File into its absolute
 * path.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object PathUtil {
    /**
     * A file Uri gives its own file; a content Uri is copied into the cache directory under its
     * display name. Null when there is no Uri or nothing can be read.
     */
    @JvmStatic
    fun getFileFromUri(context: Context, uri: Uri?): File? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path?.let { File(it) }
        val resolver = context.contentResolver
        // This fallback name, made unique by the current time, is used when the provider gives no
        // display name.
        var name = "picked_" + System.currentTimeMillis()
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // File(...).name keeps only the part after the last slash, so the copy always lands
            // directly in the cache directory.
            if (it.moveToFirst() && !it.isNull(0)) name = File(it.getString(0)).name
        }
        // A cache file with the same name is overwritten.
        val file = File(context.cacheDir, name)
        // When openInputStream returns null, the method returns null before any file is written.
        val input = resolver.openInputStream(uri) ?: return null
        input.use { stream -> file.outputStream().use { stream.copyTo(it) } }
        return file
    }

    @JvmStatic
    fun getPath(file: File?): String? = file?.absolutePath
}
