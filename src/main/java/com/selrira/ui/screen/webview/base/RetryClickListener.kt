package com.selrira.ui.screen.webview.base

import android.view.View
import com.selrira.ui.utils.extensions.debug

internal class RetryClickListener(
    private val view: View?,
    private val fragment: BaseTrustedWebViewFragment
) :
    View.OnClickListener {
    /**
     * Logs through the view given at construction, not the clicked view v.
     */
    override fun onClick(v: View?) {
        view.debug(
            message = "Retrying to load the page [${fragment.getWebViewUrl()}]",
            codelocation = "onClick | handleHttpError",
            "BaseTrustedWebViewFragment",
        )
        // Reloads before resetting the error layout so the retry state shows while the page loads.
        fragment.loadWebViewUrl(true)
        fragment.layoutBinding.webViewErrorLayout.retry()
    }
}
