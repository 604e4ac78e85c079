/*
 * Holds file and image helpers that work in a named subfolder of the app cache. Every
 * file-producing method goes through createTempImageFile, which stamps the name and lets
 * createTempFile make it unique. saveBitmap, getFileFromUri and saveImageTemporary each return
 * that file even when writing fails, so callers may get an empty or partial file. Base64 helpers
 * convert between strings and bitmaps or file bytes. deleteFolderOnCache removes a whole subfolder
 * and the files made by the other methods with it.
 */
package com.selrira.mprofile.phone

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import com.selrira.mprofile.logging.ProfileLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

internal class FileUtils {
    companion object {

        /**
         * The timestamp only resolves to the second, so two calls in the same second rely on the
         * random part createTempFile inserts between prefix and suffix to get distinct names.
         */
        private fun createTempImageFile(context: Context, subFolder: String): File {
            val storageDir = File(context.cacheDir, subFolder)
            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }
            val date = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val imageFileName = "JPEG_" + date + "_"
            return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpeg",  /* suffix */
                storageDir /* directory */
            )
        }

        /**
         * Bad Base64 makes decode throw, which is caught here. Bytes that are not an image make
         * decodeByteArray return null without throwing, so both failures end in null.
         */
        fun decodeBitmap(imageString: String): Bitmap? {
            return try {
                val decodedBytes = Base64.decode(imageString, Base64.DEFAULT)
                BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            } catch (e: Exception) {
                ProfileLogger.error(this, "Image decode failed: ${e.message}", "decode", "Utils")
                null
            }
        }

        /**
         * Writes JPEG at quality 100. If compression fails, the exception is only printed and the
         * file is still returned.
         */
        fun saveBitmap(context: Context, bitmap: Bitmap, subFolder: String): File {
            val imageFile = createTempImageFile(context, subFolder)
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(imageFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    fos!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return imageFile
        }

        /**
         * The cursor is opened and moved to its first row but no value is read from it; it is only
         * closed in finally. On any failure the error is logged and the already created, possibly
         * empty, file is returned.
         */
        fun getFileFromUri(context: Context, uri: Uri, subFolder: String): File {
            val returnCursor: Cursor? =
                context.contentResolver.query(uri, null, null, null, null)
            val sizeIndex = returnCursor?.getColumnIndex(OpenableColumns.SIZE)
            returnCursor?.moveToFirst()
            val file = createTempImageFile(context, subFolder)

            try {
                // If the resolver returns null, the !! throws inside the try, so that case is
                // logged like any other failure.
                val inputStream: InputStream = context.contentResolver.openInputStream(uri)!!
                // Both streams are closed by use, also when a read or write throws.
                inputStream.use {
                    FileOutputStream(file).use { outputStream ->
                        val bufferSize = 1024 * 1024
                        // For example, an available() of 4096 gives a 4096-byte buffer, while
                        // 5,000,000 caps it at 1,048,576; the loop still copies everything until
                        // read returns -1.
                        val available = inputStream.available()
                        // available() may report 0; a zero-length buffer would never reach the end of the stream
                        val bytes = ByteArray(if (available > 0) min(available, bufferSize) else bufferSize)
                        var read: Int
                        while (inputStream.read(bytes).also { read = it } != -1) {
                            outputStream.write(bytes, 0, read)
                        }
                    }
                }
            } catch (e: Exception) {
                ProfileLogger.error(this, "Couldn't get file from Uri = [$e]", "getFileFromUri", "Utils")
            } finally {
                returnCursor?.close()
            }
            return file
        }

        /**
         * Reads the whole file into memory at once. With Base64.DEFAULT, the output is broken into
         * lines of 76 characters.
         */
        fun encodeFileToBase64(file: File): String? {
            return try {
                Base64.encodeToString(file.readBytes(), Base64.DEFAULT)

            } catch (e: Exception) {
                ProfileLogger.error(this, "Encode file failed: ${e.message}", "encodeFile", "Utils")
                null
            }
        }

        /**
         * Returns false when the folder is absent. deleteRecursively also returns false if any
         * entry could not be removed, even though others may already be gone.
         */
        fun deleteFolderOnCache(context: Context, subFolder: String): Boolean {
            val folder = File(context.cacheDir, subFolder)
            val doesFolderExist = folder.exists()
            if (doesFolderExist) {
                val isFolderDeleted = folder.deleteRecursively()
                ProfileLogger.debug(this, "Delete Folder On Cache, is folder exist: $doesFolderExist , is folder deleted: $isFolderDeleted", "deleteFolderOnCache", "Utils")
                return isFolderDeleted
            }
            return false
        }

        /**
         * Only creates an empty file and logs its path; filling it is left to the caller.
         */
        fun saveImageTemporary(context: Context, subFolder: String): File {
            val file = createTempImageFile(context, subFolder)
            ProfileLogger.debug(this, "File ${file.absolutePath ?: ""} created", "saveImageTemporary", "Utils")
            return file
        }
    }
}
