/*
 * Retry handler for the no-network state: logs the fragment's URL, then calls
 * handleNetworkConnected only when the connectivity checker reports a connection.
 */
package com.selrira.ui.screen.webview.base

import android.view.View
import com.selrira.ui.utils.extensions.debug

internal class NoNetworkClickListener(
    private val view: View?,
    private val fragment: BaseTrustedWebViewFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        debug(view, "Retrying to load the page [${fragment.webViewUrl}]", "onClick | handleNoNetworkConnection", "BaseTrustedWebViewFragment")
        // A null checker or a device that is still offline leaves the screen unchanged.
        fragment.connectivityChecker?.let { checker ->
            if (checker.isNetworkConnected()) {
                fragment.handleNetworkConnected()
            }
        }
    }
}
