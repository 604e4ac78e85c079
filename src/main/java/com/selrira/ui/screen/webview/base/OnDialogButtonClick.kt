/*
 * Dialog button callback that ignores both the dialog and the pressed button.
 */
package com.selrira.ui.screen.webview.base

import android.content.DialogInterface

internal fun onDialogButtonClick(dialog: DialogInterface, which: Int) {
    // noop
}
