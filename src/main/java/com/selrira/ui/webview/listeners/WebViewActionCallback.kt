package com.selrira.ui.webview.listeners

import androidx.annotation.Keep

@Keep
interface WebViewActionCallback {

    /**
     * Notifies about a web view event or result.
     */
    fun onResult(result: WebViewResult)
}
