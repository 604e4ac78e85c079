package com.selrira.ui.webview.download

import android.content.Intent

/**
 * Outcome of a download that the web view asked for: the intent that opens the file, or why it
 * failed.
 */
sealed class DownloadResult {
    data class Success(val intent: Intent) : DownloadResult()
    data class Failure(val reason: String) : DownloadResult()
}
