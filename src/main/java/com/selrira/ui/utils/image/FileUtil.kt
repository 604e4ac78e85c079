/*
 * Creates temporary files, optionally inside a given directory and filled with given bytes, and
 * writes a Bitmap into one as a JPEG. createTempFileFromBitmap builds on createTempFileWithBytes:
 * it asks for an empty file and then streams the compressed image into it. Every file made here is
 * marked for deletion when the virtual machine exits.
 */
package com.selrira.ui.utils.image

import android.graphics.Bitmap
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import java.io.File
import java.io.FileOutputStream

object FileUtil {
    fun createTempFileWithBytes(
        suffix: String,
        byteArray: ByteArray? = null,
        directory: File? = null
    ): File {
        val tempFile = if (directory != null) {
            if (!directory.exists()) {
                // mkdir creates only the last path level; if the directory still does not exist,
                // createTempFile below throws an IOException.
                directory.mkdir()
            }
            File.createTempFile("KS_FILE", suffix, directory)
        } else {
            // Without a directory the file goes into the default temporary directory named by the
            // java.io.tmpdir system property.
            File.createTempFile("KS_FILE", suffix)
        }
        debug(
            this,
            "Created file with suffix = [$suffix], directory = [${directory?.absolutePath ?: ""}], byteArray = [${byteArray?.size ?: -1}]",
            "createTempFile",
            "FileUtil"
        )
        return tempFile.apply {
            // With a null byteArray the file stays empty, and the log line above shows a size of
            // -1.
            byteArray?.let { writeBytes(it) }
            deleteOnExit()
        }
    }

    fun createTempFileFromBitmap(bitmap: Bitmap, directory: File?): File?{
        var temp:File?=null
        try {
            temp = createTempFileWithBytes(suffix = ".jpeg", directory = directory)
            // Quality 100 keeps the most detail. If writing fails after the file is created, the
            // partly written file is deleted and null is returned.
            FileOutputStream(temp).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            }
        } catch (e:Exception){
            error(this, e.message, "createTempFileFromBitmap", "FileUtil")
            temp?.delete()
            temp = null
        }
        return temp
    }
}
