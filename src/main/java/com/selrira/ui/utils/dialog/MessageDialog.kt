/*
 * Builds and controls message dialogs through KsMessageDialog. Building attaches a link handler
 * that opens each tapped URL in WebViewActivity, with a toolbar, a close button and JavaScript
 * enabled.
 */
package com.selrira.ui.utils.dialog

import androidx.appcompat.app.AlertDialog
import com.selrira.ui.screen.webview.WebViewActivity
import com.selrira.ui.utils.extensions.error
import com.selrira.uihelper.widgets.dialog.KsMessageDialog
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions

object MessageDialog {
    fun build(options: MessageDialogOptions): AlertDialog? {
        // If the options no longer hold an activity, the click is only logged and no page opens.
        return KsMessageDialog.buildDialog(options.setLinkClickListener { url ->
            val activity =
                options.getActivity() ?: return@setLinkClickListener error("activity was null, can not listen for link clicks", "build", "MessageDialog")
            // handle url
            WebViewActivity.start(
                activity,
                url = url,
                showToolbar = true,
                showCloseButton = true,
                enableJavaScript = true
            )
        })
    }

    fun show(options: MessageDialogOptions) = KsMessageDialog.show(options)

    fun dismiss() = KsMessageDialog.hide()
}
