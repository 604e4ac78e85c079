package com.selrira.ui.webview.cookie

import android.content.Context
import android.webkit.CookieManager as WebCookieManager

/**
 * The web views' cookies: clears them and sets the identity providers' request tokens.
 */
object CookieManager {
    private const val REQUEST_TOKEN = "RequestToken"

    fun clearCookies(context: Context) {
        WebCookieManager.getInstance().apply {
            removeAllCookies(null)
            flush()
        }
    }

    fun setCookie(url: String, path: String, token: String) {
        WebCookieManager.getInstance().apply {
            setAcceptCookie(true)
            setCookie(url, "$REQUEST_TOKEN=$token; path=${path.ifEmpty { "/" }}; Secure")
            flush()
        }
    }

    fun getCookie(url: String): String? = WebCookieManager.getInstance().getCookie(url)
}
