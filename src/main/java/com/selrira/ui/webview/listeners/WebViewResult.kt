/*
 * Defines the closed set of events and results a web view reports through
 * WebViewActionCallback.onResult, so a receiver's when over it can be exhaustive without an else
 * branch. Redirect outcomes nest under their own sealed level, and some variants carry platform
 * callbacks the receiver must answer.
 */
package com.selrira.ui.webview.listeners

import android.content.Intent
import android.net.Uri
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.selrira.ui.webview.download.KsDownloadManager
import com.selrira.uihelper.errorhandling.ErrorCodeInfo
import com.selrira.webviewproxy.AstUrlBlockedReason

sealed class WebViewResult {

    /**
     * The extra sealed level lets a receiver catch every redirect outcome with one is-check before
     * telling success from failure.
     */
    sealed class RedirectOutcome : WebViewResult() {
        /**
         * redirectData is typed Any, so receivers must check its type before use.
         */
        data class RedirectSuccess(val redirectData: Any) : RedirectOutcome()
        data class RedirectFailure(
            val reason: String,
            val errorCode: ErrorCodeInfo,
            val errorMessageResId: Int
        ) : RedirectOutcome()
    }

    data class FilePermissionNeeded(
        val downloadManager: KsDownloadManager
    ) : WebViewResult()

    data class FileDownloadSuccess(
        val intent: Intent
    ) : WebViewResult()

    data class FileDownloadFailed(
        val reason: String
    ) : WebViewResult()

    data class WebPageTitleChanged(
        val title: String
    ) : WebViewResult()

    data class WebPageStarted(
        val url: String
    ) : WebViewResult()

    data class WebPageFinished(
        val url: String
    ) : WebViewResult()

    /**
     * progress is passed on as given; nothing here keeps it within a range.
     */
    data class WebPageLoadingProgressChanged(
        val isPageStillLoading: Boolean,
        val progress: Int
    ) : WebViewResult()

    data class WebPageError(
        val url: String,
        val errorCode: Int,
        val errorDescription: String
    ) : WebViewResult()

    data class BlockedUrlReceived(
        val url: String,
        val reason: AstUrlBlockedReason
    ) : WebViewResult()

    data class WebSdkCommandReceived(
        val command: String
    ) : WebViewResult()

    /**
     * The receiver must confirm or cancel the JsResult, or the page's script stays blocked waiting
     * on the dialog.
     */
    data class WebSiteJsAlertRequested(
        val url: String?,
        val message: String?,
        val result: JsResult?
    ) : WebViewResult()

    /**
     * Invoking the callback decides whether origin gets location access.
     */
    data class WebShowGeolocationPermissionsPrompt(
        val origin: String?,
        val callback: GeolocationPermissions.Callback?
    ) : WebViewResult()

    /**
     * The receiver must call filePathCallback with the chosen Uris or null, or the WebView will
     * not offer another chooser.
     */
    data class WebShowFileChooser(
        val webView: WebView?,
        val filePathCallback: ValueCallback<Array<Uri>>?,
        val fileChooserParams: WebChromeClient.FileChooserParams?
    ) : WebViewResult()

}
