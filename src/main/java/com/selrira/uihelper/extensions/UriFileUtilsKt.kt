package com.selrira.uihelper.extensions

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.text.TextUtils
import android.webkit.MimeTypeMap
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Returns an empty string when the [Uri] was null otherwise the extension of the file in the [Uri].
 *
 */
fun Uri?.getExtension(context: Context): String {
    if (this == null) return ""
    return try {
        // An unknown type or any exception yields an empty string.
        MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(this)).orEmpty()
    } catch (e: Exception) {
        error("Get File extension got exception, return empty string. ${e.message}", "getExtension", "FileExt")
        ""
    }
}

/**
 * Returns the read file bytes within the given Uri [this]
 *
 * @return File's bytes within the [Uri]
 */
@Throws(IOException::class)
fun Uri?.readFileBytes(context: Context, mimeType: String?): ByteArray? {
    if (this == null) return null
    var inputStream: InputStream?
    val output = ByteArrayOutputStream()
    inputStream = context.contentResolver.openInputStream(this)
    // A null stream from the resolver returns null instead of throwing.
    if (inputStream == null) {
        error("Could not retrieve the input stream, aborting", "getFile", "FileExt")
        return null
    }
    val buffer = ByteArray(1024)
    try {
        var len: Int
        while (inputStream.read(buffer).also { len = it } != -1) {
            output.write(buffer, 0, len)
            if (mimeType.isNotNullOrEmpty()) {
                val isImage = mimeType?.contains("image")!!
                // The 8192000-byte cap applies only when a mime type is given and lacks "image".
                // It is checked after each 1024-byte chunk, so images and calls without a type
                // read with no limit.
                if (isImage.not() && output.size() > 8192000) {
                    debug("The given file exceeds the maximum supported file size, read (${output.size()}) maximum supported: (8192000)", "getFile", "FileExt")
                    throw UnsupportedOperationException("The given file exceeds the maximum supported file size, file size was (${output.size()}) maximum supported: (8192000)")
                }
            }
        }
    } finally {
        // Each close is caught on its own, so a failed input close still closes the output and an
        // IOException from closing is only logged.
        try {
            inputStream.close()
        } catch (e: IOException) {
            error("readFileStreamFromUriToByteArray failed. exception = ${e.message}", "getFile", "FileExt")
        }
        try {
            output.close()
        } catch (e: IOException) {
            error("Could not close byte array output stream. ${e.message}", "getFile", "FileExt")
        }
    }
    return output.toByteArray()
}

/**
 * Tries to extract the filename from the file [this]
 */
fun Uri?.getFileName(context: Context): String {
    if (this == null) return ""
    var result: String? = null
    // Only content URIs are queried for a display name. Other schemes, or a failed query, fall
    // back to the last path segment.
    if (this.scheme != null && this.scheme.equals(ContentResolver.SCHEME_CONTENT)) {
        val cursor: Cursor? = context.contentResolver.query(this, null, null, null, null)
        cursor?.use { cursor ->
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } catch (e: Exception) {
                result = null
                error(e.message, "getFileName", "FileUtil")
            }
        }
    }
    if (result == null) {
        result = this.path
        // lastIndexOf gives -1 when there is no separator, so the whole path is kept. For
        // "/a/b.txt", cut is 2 and the name is "b.txt".
        val cut: Int = result?.lastIndexOf(File.separator) ?: 0
        if (cut != -1 && result != null) {
            result = result?.substring(cut + 1)
        }
    }
    return result ?: ""
}

/**
 * Returns the [Uri] mime type if it is possible.
 *
 * @return mime type of the [Uri]
 */
fun Uri?.getMimeType(
    context: Context,
    defaultValue: String = ""
): String {
    if (this == null) return defaultValue
    // Content URIs ask the resolver and others guess from the URL extension, lowercased so "JPG"
    // matches. A null resolver type becomes an empty string, not defaultValue.
    return if (TextUtils.equals(this.scheme, ContentResolver.SCHEME_CONTENT)) {
        context.contentResolver.getType(this)
    } else {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            MimeTypeMap.getFileExtensionFromUrl(this.toString()).lowercase(Locale.ROOT)
        ) ?: defaultValue
    }.orEmpty()
}

/**
 * Zips the given directory into the given destination [File]
 *
 * @return the destination [File] wrapped inside the try catch block, so in case of any exception it returns null
 */
fun File?.zipFolder(
    destinationFile: File
): File? {
    debug("Zipping the files\nfrom ->${this?.absolutePath}\nto -> ${destinationFile.absolutePath}", "zipFolder", "FileExt")
    if (this == null || !this.exists()) {
        debug("sourceFile was null, zipping operation aborted", "zipFolder", "FileExt")
        return null
    }
    // A failed delete is only logged and does not stop zipping.
    if (destinationFile.exists()) {
        debug("Destination file: $destinationFile already exists, deleting it...", "zipFolder", "FileExt")
        debug(if (destinationFile.delete()) "Destination file deleted" else "Destination can not be deleted", "zipFolder", "FileExt")

    }
    try {
        // Only files named ks_*.log directly inside the folder are zipped. A null listFiles result
        // means no entries are written.
        val zipFiles = this.listFiles()?.filter { it.name.startsWith("ks_") && it.name.endsWith(".log") }
        val out = ZipOutputStream(FileOutputStream(destinationFile))
        debug("+===== Adding files into zip =====+", "zipFolder", "FileExt")
        zipFiles?.forEach { file ->
            debug("-> ${file.name}", "zipFolder", "FileExt")
            val BUFFER = 1024
            val buffer = ByteArray(BUFFER)
            FileInputStream(file).use { fi ->
                BufferedInputStream(fi).use { origin ->
                    val entry = ZipEntry(file.name)
                    entry.time = file.lastModified() // to keep modification time after unzipping
                    entry.size = file.length() // to keep size of the file after unzipping
                    out.putNextEntry(entry)
                    var count: Int
                    while (origin.read(buffer).also { count = it } != -1) {
                        out.write(buffer, 0, count)
                    }
                }
            }
        }
        out.closeEntry()
        out.close()
        debug("+=================================+", "zipFolder", "FileExt")

        return destinationFile
    } catch (e: Exception) {

        debug("Zipping aborted, exception: ${e.message}", "zipFolder", "FileExt")
    }
    return null
}
