/*
 * A content provider that answers no queries or changes but lets a writer stream bytes into memory
 * through any URI. openAssetFile hands out the write end of a pipe, while a new thread reads the
 * read end until it closes and passes all the bytes to the callback stored on the companion. That
 * callback is shared by every instance and every URI and is read only after the stream ends; if it
 * is null at that point, the bytes are dropped.
 */
package com.selrira.ui.utils.image

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MemoryContentProvider() : ContentProvider() {

    companion object CallbackHolder {
        private var callback: ImageLoadCallback<MemoryContentProviderResult>? = null
        fun setCallback(cb: ImageLoadCallback<MemoryContentProviderResult>?) {
            this.callback = cb
        }
    }

    private val pool: ExecutorService by lazy {
        Executors.newCachedThreadPool()
    }


    override fun onCreate() = true

    override fun getType(uri: Uri): String? = "content"

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        val pipe = ParcelFileDescriptor.createPipe()
        // Reading runs on its own thread because a writer blocks once the pipe buffer is full, so
        // the read end must be drained while the caller is still writing.
        Thread { pipeToCallback(pipe) }.start()
        // The caller receives the write end, and closing it ends the stream so that readBytes on
        // the reading thread can return.
        return AssetFileDescriptor(pipe[1], 0, AssetFileDescriptor.UNKNOWN_LENGTH)
    }

    // Reads everything written to the pipe and hands the bytes to the callback
    private fun pipeToCallback(pipe: Array<ParcelFileDescriptor>) {
        // Both use blocks close the read end after the callback returns, even if reading throws.
        AssetFileDescriptor(pipe[0], 0, AssetFileDescriptor.UNKNOWN_LENGTH).use { inc ->
            inc.createInputStream().use { inputStream ->
                val bytes = inputStream.readBytes()
                callback?.onImageLoaded(MemoryContentProviderResult.Success(bytes))
            }
        }
    }
}
