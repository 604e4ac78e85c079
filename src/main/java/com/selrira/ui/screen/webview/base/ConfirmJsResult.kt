/*
 * Confirms the pending JavaScript dialog result, skipping it when null.
 */
package com.selrira.ui.screen.webview.base

import android.webkit.JsResult

internal fun BaseTrustedWebViewFragment.confirmJsResult(result: JsResult?) {
    result?.confirm()
}
