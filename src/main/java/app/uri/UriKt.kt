/*
 * Converts a file-scheme Uri to a File, throwing IllegalArgumentException for any other scheme or
 * a null path.
 */
package app.uri

import android.net.Uri

import java.io.File

val Uri.file: File
    get() {
        val theScheme = scheme
        require(theScheme == "file") { "Uri lacks 'file' scheme: $this" }
        val thePath = path
        requireNotNull(thePath) { "Uri path is null: $this" }
        return File(thePath)
    }
