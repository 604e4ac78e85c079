package com.selrira.ui.webview.download

import android.webkit.JavascriptInterface

/**
 * Receives the data: URL of a blob that DownloadUrlUtils.blobScript read in the page.
 */
class KsDownloadJavaScriptInterface(private val onData: (String) -> Unit) {
    @JavascriptInterface
    fun getBase64FromBlobData(data: String) = onData(data)
}
