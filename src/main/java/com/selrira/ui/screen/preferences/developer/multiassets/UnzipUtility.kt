package com.selrira.ui.screen.preferences.developer.multiassets

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

class UnzipUtility {

    companion object {
        /**
         * Size of the buffer to read/write data
         */
        private const val BUFFER_SIZE: Int = 4096
    }

    /**
     * read returns -1 at the end of the current entry, not the archive. The caller keeps zipIn
     * open.
     */
    private fun copyEntryToFile(zipIn: ZipInputStream, path: String) {
        val out = BufferedOutputStream(FileOutputStream(path))
        try {
            val bytesIn = ByteArray(BUFFER_SIZE)
            var read = 0
            while (zipIn.read(bytesIn).also { read = it } != -1) {
                out.write(bytesIn, 0, read)
            }
        } finally {
            out.close()
        }
    }

    /**
     * Extracts a zip file specified by the zipFilePath to a directory specified by
     * destDirectory (will be created if does not exists)
     *
     * @param zipFilePath
     * @param destDirectory
     * @throws IOException
     */
    fun unzip(zipFilePath: File, destDirectory: File, callback: (() -> Unit)?) {
        debug("zipFilePath = [$zipFilePath], destDirectory = [$destDirectory]", "unzip", "UnzipUtility")
        if (!destDirectory.exists()) {
            // mkdir creates only the last level, so the parent must exist.
            destDirectory.mkdir()
        }
        val zipIn = ZipInputStream(FileInputStream(zipFilePath))
        try {
        var entry = zipIn.nextEntry

        // Needs at least one entry. The first entry's leading folder is stripped from every name,
        // e.g. "assets/img/a.png" extracts to destDirectory/img/a.png.
        val root = entry.name.split("/")[0]
        debug("Root = [$root], entry = [$entry]", "unzip", "UnzipUtility")
        val destCanonicalPath = destDirectory.canonicalPath
        // iterates over entries in the zip file
        while (entry != null) {
            // Here we need to eliminate the root directory name

            val filePath = destDirectory.absolutePath + File.separator +
                    entry.name.removePrefix(root + "/")
            val file = File(filePath)
            val fileCanonicalPath = file.canonicalPath
            // An entry resolving outside destDirectory, e.g. via "../", aborts extraction. Files
            // already written stay. The stripped root entry maps to destDirectory itself and
            // passes.
            if (fileCanonicalPath != destCanonicalPath &&
                !fileCanonicalPath.startsWith(destCanonicalPath + File.separator)
            ) {
                zipIn.close()
                throw IOException("Entry is outside of the target directory: ${entry.name}")
            }
            if (!entry.isDirectory) {
                debug("Its a file $file, zipIn = $zipIn", "unzip", "UnzipUtility")
                // if the entry is a file, extracts it
                try {
                    // The archive need not list the entry's folders, so they are made here.
                    file.parentFile?.mkdirs()
                    copyEntryToFile(zipIn, file.absolutePath)
                } catch (e: Exception) {
                    // A failed copy is logged and ends extraction without invoking the callback.
                    // Files already written stay.
                    error(e, "unzip", "UnzipUtility")
                    return
                }
            } else {
                // if the entry is a directory, make the directory
                debug("Entry is directory, path = [$file]", "unzip", "UnzipUtility")
                // Single level only, so the parent folder must already exist from an earlier
                // entry.
                file.mkdir()
            }
            zipIn.closeEntry()
            entry = zipIn.nextEntry
        }
        } finally {
            zipIn.close()
        }
        // Reached only after every entry is processed, never after the
        // exception or the failed copy above.
        callback?.invoke()
    }
}
