/*
 * Opens a downloaded file when the user picks the open action. It hands the prepared intent to a
 * matching app if one exists, and otherwise shows a long toast. Each branch is logged through the
 * dialog options.
 */
package com.selrira.ui.screen.webview.base

import android.content.Intent
import android.widget.Toast
import com.selrira.mpower.app.R
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions

internal fun BaseTrustedWebViewFragment.openDownloadedFile(
    openOptions: MessageDialogOptions,
    openIntent: Intent
) {
    openOptions.debug(
        message = "Clicked open file",
        codelocation = "FileDownloadSuccess | onResult",
        "BaseTrustedWebViewFragment"
    )
    // Check if default system app exist for file's data.
    if (openIntent.resolveActivity(baseActivity.packageManager) != null) {
        openOptions.debug(
            message = "Default system app exist, opening into it.",
            codelocation = "FileDownloadSuccess | onResult",
            "BaseTrustedWebViewFragment"
        )
        // This line runs only after resolveActivity found a handler, so startActivity does not
        // fail with ActivityNotFoundException for lack of an app.
        baseActivity.startActivity(openIntent)
    } else {
        openOptions.debug(
            message = "There is no default app for opening this file, a toast will be shown.",
            codelocation = "FileDownloadSuccess | onResult",
            "BaseTrustedWebViewFragment"
        )
        // On this path the user is only told no app was found, and the intent is dropped.
        Toast.makeText(
            baseActivity,
            baseActivity.getString(R.string.ks_err_no_applications_found),
            Toast.LENGTH_LONG
        ).show()
    }
}
