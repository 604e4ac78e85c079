/*
 * Closed set of outcomes the update handler passes to its callback: a failed check, deferring,
 * exiting, a URL to open, or a built dialog.
 */
package com.selrira.ui.utils.update

import com.selrira.ui.errorhandler.codes.CommonErrorCode
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions

sealed class UpdateAction {
  data class UpdateCheckFailure(val reason: String, val errorCode: CommonErrorCode) : UpdateAction()
  object Later : UpdateAction()
  object Exit : UpdateAction()
  data class ShouldStartWebView(val url: String) : UpdateAction()
  data class ShowUpdateDialog(val messageDialogOptions: MessageDialogOptions) : UpdateAction()
}
