/*
 * Groups stateless file helpers used across the UI library. They concatenate text files from
 * assets or a local folder, read a single config file from assets or an external path, and format
 * sizes and MIME types. The download flow writes bytes under a random prefix through MediaStore on
 * Android Q and later, or directly to the public Downloads folder on older releases. It then asks
 * the media scanner to index the path. Results of that flow come back as the FileResult sealed
 * type rather than as exceptions, except when opening the legacy output stream fails.
 */
package com.selrira.uihelper.utilities

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.selrira.uihelper.extensions.debug
import com.selrira.uihelper.extensions.error
import com.selrira.uihelper.extensions.generateShortId
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.zipFolder
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.DecimalFormat
import java.util.UUID
import kotlin.math.log10
import kotlin.math.pow

object FileManager {

    /**
     * Concatenates text files in list order and returns the combined text, or "" for a null or
     * empty list. With localFolder set, each name is resolved under that directory; otherwise it
     * must be a top-level asset. Missing files are logged and skipped rather than stopping the
     * loop.
     */
    @JvmStatic
    fun combineFiles(context: Context, fileNameList: List<String>? = null, localFolder: String? = null): String {
        var result = ""
        if (fileNameList == null || fileNameList.isEmpty()) {
            return result
        }
        try {
            if (localFolder != null) {
                val localDir = File(localFolder)
                for (filePath in fileNameList) {
                    val file = File("${localDir.absolutePath}${File.separator}$filePath")
                    // The folder checks are repeated for every name, so if the folder is missing,
                    // every file is logged as missing.
                    if (localDir.exists() && localDir.isDirectory && file.exists()) {
                        val fileText = FileInputStream(file)
                            .bufferedReader().use(BufferedReader::readText)
                        // A file not ending in a newline gets one added so the next file starts on a new
                        // line; for "a" and "b" the result is "a\nb\n".
                        result += if (!fileText.endsWith("\n")) "$fileText\n" else fileText
                    } else {
                        error(tag = "FileManager", message = "$filePath file is missing!, abort this file", method = "combineFiles")
                    }
                }
            } else {
                for (filePath in fileNameList) {
                    // The root asset listing only holds top-level names, so a name with a
                    // subfolder path never matches here.
                    if (context.assets.list("")!!.contains(filePath)) {
                        val fileText = context.assets.open(filePath)
                            .bufferedReader().use(BufferedReader::readText)
                        result += if (!fileText.endsWith("\n")) "$fileText\n" else fileText
                    } else {
                        error(tag = "FileManager", message = "$filePath file is missing!, abort this file", method = "combineFiles")
                    }
                }
            }
        } catch (ex: Exception) {
            // Any exception ends the loop early, and whatever text was gathered before it is still
            // returned.
            error(tag = "FileManager", message = "Failed to parse the files : ${ex.message}", method = "combineFiles")
        }
        return result
    }

    @JvmStatic
    fun getMimeType(fileName: String): String {
        debug(tag = "FileManager", message = "fileName = [$fileName]", method = "getMimeType")
        // Dropping trailing empty parts means "name." is looked up by "name" instead of by an
        // empty extension.
        val fileExt = fileName.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt[fileExt.size - 1]) ?: "*/*"
    }

    /**
     * Scales a byte count to the largest 1024-based unit and keeps at most one decimal.
     */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        val suffixes = arrayOf("B", "KB", "MB", "GB", "TB")
        // Zero and negative sizes return a bare "0" with no unit.
        if (size <= 0) return "0"
        // The base-1024 logarithm gives the unit index: 1536 gives 1.06, truncated to 1. 1536 /
        // 1024 = 1.5, which formats as "1.5 KB". Anything under 1024 stays in "B".
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble())) + " " + suffixes[digitGroups]
    }

    /**
     * Requests an asynchronous media scan of the path so gallery and file apps list it. The
     * callback only logs completion.
     */
    fun makeFileVisible(context: Context, absolutePathWithExt: String) {
        MediaScannerConnection.scanFile(
            context,
            arrayOf(absolutePathWithExt),
            null
        ) { _, _ ->
            debug(tag = "FileManager", message = "Media scan completed : $absolutePathWithExt", method = "makeFileVisible")
        }
    }

    /**
     * Returns the whole file as text, or null when it is absent or unreadable. By default it reads
     * from assets, either the root or assetsDirectory. With isExternalDirectory, assetsDirectory
     * is taken as a filesystem folder instead.
     */
    @JvmStatic
    fun readConfigFile(
        context: Context,
        fileName: String,
        assetsDirectory: String? = null,
        isExternalDirectory: Boolean = false
    ): String? {
        var fileContent: String? = null
        debug(
            tag = "FileManager",
            message = "context = [$context], fileName = [$fileName], assetsDirectory = [$assetsDirectory], isExternalDirectory = [$isExternalDirectory]",
            method = "readConfigFile"
        )
        if (!isExternalDirectory) {
            if (assetsDirectory.hasContent()) {
                // Existence is checked against the directory listing first, so a missing asset
                // yields null instead of an exception from open.
                if (context.assets.list(assetsDirectory!!)!!.contains(fileName)) {
                    fileContent = context.assets.open(
                        "$assetsDirectory${File.separator}$fileName"
                    ).bufferedReader().use(BufferedReader::readText)
                }
            } else {
                if (context.assets.list("")!!.contains(fileName)) {
                    fileContent = context.assets.open(fileName)
                        .bufferedReader().use(BufferedReader::readText)
                }
            }
        } else {
            // In this branch the joined path points at the config file itself; the variable name
            // says folder.
            val definedConfigFolder = File("${assetsDirectory}${File.separator}$fileName")
            debug(
                tag = "FileManager",
                message = "Checking external file from [${definedConfigFolder.absolutePath}], assetsDirectory = [$assetsDirectory], " +
                        "file.exists = [${definedConfigFolder.exists()}], file.canRead = [${definedConfigFolder.canRead()}], definedConfigFolder.isDirectory = [${definedConfigFolder.isDirectory}]" +
                        "}]",
                method = "readConfigFile"
            )

            // Only canRead is checked, so a missing file yields null without any read being
            // attempted.
            if (definedConfigFolder.canRead()) {
                fileContent = FileInputStream(definedConfigFolder)
                    .bufferedReader().use(BufferedReader::readText)
            }
        }
        return fileContent
    }

    /**
     * Writes the bytes as a new file in Downloads and returns Success with the planned path, or
     * Failure with a reason. On releases before Q, FileOutputStream's FileNotFoundException is not
     * caught and reaches the caller.
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun saveFileToDownloads(context: Context, fileName: String, mimeType: String, fileData: ByteArray): FileResult {
        //randomize file name so any two saved files with same name are distinguishable by user
        val prefix = UUID.randomUUID().toString().slice(0..5)
        val newFileName = "${prefix}_$fileName"
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // If the Downloads directory is null, the path starts at the separator. The same path is
        // used for the legacy write and for the media scan.
        val resultFilePath = downloads?.absolutePath.orEmpty() + File.separator + newFileName
        val fileSize = fileData.size

        debug(
            tag = "FileManager",
            message = "Old file name = [$fileName], new file name = [$newFileName]",
            method = "saveFileToDownloads"
        )

        // Starts as Success and is only ever overwritten by the local writer or the null-insert
        // branch, so any step that fails leaves Failure.
        var fileResult: FileResult = FileResult.Success(resultFilePath)
        // Writes, then always attempts flush and close. A failure in any of the three marks the
        // result as failed, and the stream is closed here in every case.
        fun writeOperation(outputStream: OutputStream?) {
            if (outputStream == null) {
                fileResult = FileResult.Failure("Output stream is null")
                return
            }
            try {
                outputStream.write(fileData)
            } catch (ex: Exception) {
                fileResult = FileResult.Failure("OutputStream write error")
                outputStream.error(
                    tag = "FileManager",
                    message = "Saving file failed. Exception: ${ex.message}",
                    method = "saveFileToDownloads"
                )
            } finally {
                runCatching { outputStream.flush() }.onFailure { fileResult = FileResult.Failure("OutputStream write error") }
                runCatching { outputStream.close() }.onFailure { fileResult = FileResult.Failure("OutputStream write error") }
            }
        }

        // From Q on, files go through the Downloads MediaStore collection instead of a direct file
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val fileUri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val contentValues = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, newFileName)
                put(MediaStore.Downloads.SIZE, fileSize)
                put(MediaStore.Downloads.MIME_TYPE, mimeType)
                // The pending flag hides the new row from other apps until the bytes are written.
                put(MediaStore.Downloads.IS_PENDING, 1)
            }
            val uri = context.contentResolver.insert(fileUri, contentValues)
            if (uri != null) {
                writeOperation(context.contentResolver.openOutputStream(uri))

                // Clearing the pending flag after the write publishes the entry. This happens even
                // when the write failed.
                contentValues.clear()
                contentValues.apply {
                    put(MediaStore.Images.Media.IS_PENDING, 0)
                }
                context.contentResolver.update(uri, contentValues, null, null)
            } else {
                fileResult = FileResult.Failure("Media store insert returned null")
            }
        } else {
            // Before Q the file is opened directly at the public Downloads path.
            writeOperation(FileOutputStream(resultFilePath))
        }

        // The scan is requested on every path, including after a failure.
        makeFileVisible(context, resultFilePath)

        return fileResult
    }

    /**
     * Zips the cache "log" folder into an archive named by generateShortId and placed inside that
     * same folder. It returns whatever zipFolder returns.
     */
    fun createLogArchive(context: Context): File? {
        val logPath = context.cacheDir.path + File.separator + "log" + File.separator
        val folderToZip = File(logPath)
        return folderToZip.zipFolder(File(folderToZip.path + File.separator + generateShortId() + ".zip"))
    }

    /**
     * Success carries the saved path and Failure a readable reason, so callers can branch with
     * when.
     */
    sealed class FileResult {
        data class Success(val result: String?) : FileResult()
        data class Failure(val reason: String?) : FileResult()
    }
}
