/*
 * A WebView on top of KsWebView that supplies its URL pattern list, proxy logging flag and file
 * provider authority. It also adds JavaScript helpers to read or hide the page body. Page content
 * travels from requestPageContent through readBodyContent and evaluateJavascript into the callback
 * stored by setPageContentCallback.
 */
package com.selrira.mpay.ui.views

import android.content.Context
import android.util.AttributeSet
import com.selrira.ui.webview.KsWebView
import com.selrira.ui.utils.extensions.debug

class MPayWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KsWebView(context, attrs, defStyleAttr) {


    // Every URL is allowed.
    override val whiteListedUrls: List<String>
        get() = listOf(".*")

    override val proxyLoggingEnabled: Boolean
        get() = true

    /**
     * The authority follows the app's package name, so a package a.b gives "a.b.MPayInitProvider".
     */
    override fun getFileProviderName(): String {
        return "${context.packageName}.MPayInitProvider"
    }

    /**
     * A null URL is ignored silently.
     */
    override fun navigateToUrl(url: String?) {
        if (url != null) {
            super.loadUrl(url)
        }
    }

    fun readBodyContent(onResult: (String) -> Unit) {
        val js = "(function() { return document.body.innerHTML; })();"
        // The WebView hands back the script's return value JSON-encoded, so onResult receives a
        // quoted, escaped string and not raw HTML.
        evaluateJavascript(js.trim()) { result ->
            debug(result, "evaluateJavascript", "readBodyContent")
            onResult(result)
        }
    }

    fun hideBody() {
        // Loading a javascript: URL runs the script in the current page without navigating away.
        val js =
            "javascript:(function() { document.body.style.display='none'; })();".trim()
        super.loadUrl(js)
    }

    /**
     * Until a callback is set this stays null, and requested page content is dropped.
     */
    private var pageContentCallback: ((String) -> Unit)? = null

    /** Reads the page's body; the callback set by setPageContentCallback gets it. */
    fun requestPageContent() = readBodyContent { content -> pageContentCallback?.invoke(content) }

    fun setPageContentCallback(callback: (String) -> Unit) {
        pageContentCallback = callback
    }
}
