package com.selrira.ui.webview.download

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.webkit.URLUtil
import androidx.core.content.FileProvider
import java.io.File

/**
 * Downloads what a web page offers: http(s) files through the system DownloadManager, blob data
 * (a data: URL read by the page) straight into the app's files. The listener gets an intent that
 * opens the file.
 */
class KsDownloadManager(private val downloadManager: DownloadManager, private val fileProviderAuthority: String) {
    private var listener: DownloadListener? = null
    private var url: String? = null
    private var fileName = "download"
    private var mimeType: String? = null
    private var blobData: String? = null
    private var downloadId = -1L

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (id != downloadId) return
            val status = downloadManager.query(DownloadManager.Query().setFilterById(id))?.use {
                if (it.moveToFirst()) it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) else -1
            }
            val uri = downloadManager.getUriForDownloadedFile(id)
            listener?.onDownloadRequested(
                if (status == DownloadManager.STATUS_SUCCESSFUL && uri != null) DownloadResult.Success(viewIntent(uri))
                else DownloadResult.Failure("Download $id ended with status $status")
            )
        }
    }

    fun setCallback(listener: DownloadListener): KsDownloadManager {
        this.listener = listener
        return this
    }

    fun prepareDownload(url: String, contentDisposition: String?, mimeType: String?) {
        this.url = url
        this.mimeType = mimeType
        this.blobData = null
        fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
    }

    /** data is a data: URL, "data:<mime type>;base64,<content>". */
    fun setBlobData(data: String) {
        blobData = data
        mimeType = data.substringAfter("data:").substringBefore(";")
        fileName = URLUtil.guessFileName(null, null, mimeType)
    }

    fun startFileDownload(activity: Activity) {
        val data = blobData
        if (data != null) {
            try {
                val file = File(activity.filesDir, fileName)
                file.writeBytes(Base64.decode(data.substringAfter(","), Base64.DEFAULT))
                val uri = FileProvider.getUriForFile(activity, fileProviderAuthority, file)
                listener?.onDownloadRequested(DownloadResult.Success(viewIntent(uri)))
            } catch (e: Exception) {
                listener?.onDownloadRequested(DownloadResult.Failure(e.message ?: "blob could not be stored"))
            }
            blobData = null
            return
        }
        val source = url
        if (source == null) {
            listener?.onDownloadRequested(DownloadResult.Failure("nothing to download"))
            return
        }
        val request = DownloadManager.Request(Uri.parse(source))
            .setMimeType(mimeType)
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName)
        downloadId = downloadManager.enqueue(request)
    }

    fun registerReceiver(activity: Activity) {
        activity.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    fun unregisterReceiver(activity: Activity) {
        try {
            activity.unregisterReceiver(receiver)
        } catch (ignored: IllegalArgumentException) {
        }
    }

    private fun viewIntent(uri: Uri) = Intent(Intent.ACTION_VIEW)
        .setDataAndType(uri, mimeType)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
}
