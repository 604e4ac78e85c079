/*
 * Retry handler after an HTTP error: logs the URL, reloads the web view with the true flag, and
 * switches the multi-state view back to its content.
 */
package com.selrira.ui.screen.webview.base

import android.view.View
import com.selrira.ui.utils.extensions.debug

internal class RetryClickListener(
    private val view: View?,
    private val fragment: BaseTrustedWebViewFragment
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        debug(view, "Retrying to load the page [${fragment.webViewUrl}]", "onClick | handleHttpError", "BaseTrustedWebViewFragment")
        fragment.loadWebViewUrl(true)
        fragment.ksLayoutWebviewBinding.multiStateView.showContent()
    }
}
