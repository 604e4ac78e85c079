/*
 * Streams an existing file unchanged to the print framework. onLayout reports a single document of
 * unknown page count, onWrite copies the file's bytes into the destination descriptor, and
 * onFinish removes the file.
 */
package com.selrira.ui.screen.webview.webappsdk

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import com.selrira.ui.utils.extensions.error
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * targetFile is deleted when the print job finishes, so one adapter prints its file once.
 */
class FilePrintAdapter(private val context: Context, private val targetFile: File)
    : PrintDocumentAdapter() {

    override fun onLayout(oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?,
                          cancellationSignal: CancellationSignal?,
                          callback: LayoutResultCallback?, extras: Bundle?) {
        if (cancellationSignal!!.isCanceled) {
            callback?.onLayoutCancelled()
            return
        }
        val pdi = PrintDocumentInfo.Builder(targetFile.name)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
            .build()
        // Passing true marks the content as changed, which leads the framework to call onWrite for
        // the new layout.
        callback?.onLayoutFinished(pdi, true)
    }

    override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor?,
                         cancellationSignal: CancellationSignal?, callback: WriteResultCallback?) {
        var input: FileInputStream? = null
        var output: FileOutputStream? = null

        try {
            input = FileInputStream(targetFile)
            output = FileOutputStream(destination!!.fileDescriptor)
            // Copies in 16384-byte chunks until read returns -1 at end of file.
            val buf = ByteArray(16384)
            var bytesRead: Int
            while (true) {
                bytesRead = input.read(buf)
                if(bytesRead < 0){
                    break
                }
                // Cancellation is checked between chunks, so a cancelled job may leave a partly
                // written destination.
                if (cancellationSignal!!.isCanceled) {
                    break
                }
                output.write(buf, 0, bytesRead)
            }
            if (cancellationSignal!!.isCanceled) {
                callback?.onWriteCancelled()
            } else {
                // Reports ALL_PAGES whatever ranges were requested, because the whole file was
                // copied.
                callback?.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        } catch (e: Exception) {
            // Any exception, including a missing targetFile, is reported to the framework as a
            // failed write with its message.
            callback!!.onWriteFailed(e.message)
            error("Error printing PDF $e", "onWrite")
        }
        finally {
            // Closing runs on every exit path; a stream still null was never opened and is
            // skipped.
            try {
                input?.close()
                output?.close()
            } catch (e: IOException) {
                error("Error cleaning resources $e", "onWrite")
            }
        }
    }

    override fun onFinish() {
        super.onFinish()
        targetFile.delete()
    }
}
