/*
 * Passes the downloaded file's intent data URI on to managePdfFile.
 */
package com.selrira.ui.screen.webview.base

import com.selrira.ui.webview.listeners.WebViewResult

internal fun BaseTrustedWebViewFragment.managePdfOfDownload(result: WebViewResult.FileDownloadSuccess) {
    managePdfFile(result.intent.data)
}
