/*
 * Watches the cache "log" folder and mirrors its contents into a sibling "verbose_log" folder
 * whenever something is created there. The observer is registered for every event kind, but
 * onEvent only acts on creation. Each such event copies the whole source tree again, overwriting
 * existing files. Events arrive only after startWatching has been called on an instance.
 */
package com.selrira.uihelper.utilities

import android.content.Context
import android.os.FileObserver
import androidx.annotation.Keep
import com.selrira.uihelper.extensions.debug
import java.io.File

@Keep
internal class LogFileObserver(private val context: Context,
                               private val rootPath: String = context.cacheDir.path + File.separator + "log" + File.separator) :
    FileObserver(rootPath, ALL_EVENTS) {
    companion object {
        const val TAG = "PathFileObserver"
        const val mask: Int = CREATE
    }

    /**
     * Only the last directory level is created, which is enough because the cache directory
     * already exists.
     */
    private var destination = File(context.cacheDir.path + File.separator + "verbose_log" + File.separator)

    init {
        debug(tag = "LogFileObserver",
                message = "sourcePath -> $rootPath \n destinationPath -> $destination starting monitor",
                method = "init"
        )

        if(!destination.exists()){
            destination.mkdir()
        }
    }

    /**
     * Releases the observer by delegating to finalize.
     */
    fun close() {
        finalize()
    }

    override fun onEvent(event: Int, path: String?) {
        // Masking with ALL_EVENTS drops flag bits such as the is-directory bit, so a new subfolder
        // still matches CREATE.
        when (event and ALL_EVENTS) {
            CREATE -> {
                if(null != path){
                    val source = File(rootPath)
                    // mirror the log folder, skipping files that fail to copy
                    source.copyRecursively(destination, true) { _, _ ->
                        OnErrorAction.SKIP
                    }
                }
            }
        }
    }

}
