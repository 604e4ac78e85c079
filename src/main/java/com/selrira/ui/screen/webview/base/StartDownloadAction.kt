/*
 * Starts the pending file download through the result's own download manager, using the fragment's
 * activity.
 */
package com.selrira.ui.screen.webview.base

import com.selrira.ui.webview.listeners.WebViewResult
import support.permissions.PermissionResult

internal fun BaseTrustedWebViewFragment.startDownload(
    result: WebViewResult.FilePermissionNeeded,
    grantedPermission: PermissionResult
) {
    result.downloadManager.startFileDownload(baseActivity)
}
