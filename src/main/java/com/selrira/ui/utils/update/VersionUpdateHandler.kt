/*
 * Fetches update information in a coroutine started by launchCoroutineDefault, stamps it with the
 * status the caller passed in, and turns it into a message dialog. The dialog's buttons report the
 * user's choice through the callback. The handler never shows the dialog itself; the callback
 * receives it as ShowUpdateDialog. When no event comes back, the callback receives
 * UpdateCheckFailure instead. The callback is the only output, so the caller decides how to
 * display the dialog and how to act on each action.
 */
package com.selrira.ui.utils.update

import android.app.Activity
import com.selrira.mpower.app.R
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.errorhandler.codes.CommonErrorCode
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.formatDuration
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.extensions.launchCoroutineDefault
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.wrapper.events.UpdateInformationEvent

class VersionUpdateHandler(private val context: Activity, private val callback: (UpdateAction) -> Unit) {

  fun checkWithCode(code: Int) = check(UpdateStatus.fromCode(code))

  fun check(updateStatus: UpdateStatus) {
    debug("Checking update with status = [$updateStatus]", "check", "VersionUpdateHandler")
    launchCoroutineDefault {
      debug("Checking for update, default update status is [$updateStatus] | VersionUpdateHandler", "actorUpdateChecker", "VersionUpdateHandler")
      val updateInformationEvent = AstService.getInstance().getUpdateInformationEvent()
      // job is null whenever getUpdateInformationEvent returns null, which leads to the failure
      // branch below.
      val job = updateInformationEvent?.let {
        debug("getUpdateInformationEvent result received as [$it] | VersionUpdateHandler", "actorUpdateChecker", "VersionUpdateHandler")
        // The event constructor always sets UNKNOWN, so copy swaps in the status given to check;
        // if UNKNOWN is passed, showUpdateDialog ends without any callback.
        val versionUpdateInfo = VersionUpdateInfo(it).copy(updateStatus = updateStatus)
        showUpdateDialog(versionUpdateInfo)
      }
      // No update information available: report the failure to the caller
      job ?: run {
        error("Unexpected event received for UpdateInformationEvent | VersionUpdateHandler", "actorUpdateChecker", "VersionUpdateHandler")
        launchCoroutine {
          callback(
            UpdateAction.UpdateCheckFailure(
              "Unexpected result received from getUpdateInformationEvent call | VersionUpdateHandler",
              CommonErrorCode.ERROR_NOT_UPDATE_INFORMATION_EVENT
            )
          )
        }
      }
    }
  }

  /**
   * Builds the dialog inside a launchCoroutine block and returns whatever launchCoroutine returns.
   */
  private fun showUpdateDialog(versionUpdateInfo: VersionUpdateInfo) = launchCoroutine {
    debug("Received update details = [$versionUpdateInfo]", "showUpdateDialog", "VersionUpdateHandler")
    val dialogOptions = MessageDialogOptions(context)
    dialogOptions.setTitle(R.string.ks_ast_015_login_view_alert_update)
    when (versionUpdateInfo.updateStatus) {
      UpdateStatus.UPDATE_AVAILABLE -> {
        // A nonzero expiry fills the placeholder of the "available" text with the duration that
        // formatDuration makes from, for example, 3600 seconds. Zero uses the "necessary" text but
        // still offers Later.
        if (versionUpdateInfo.expiresInSeconds != 0) {
          val durationString = context.getString(R.string.ks_ast_015_login_view_alert_update_available_android)
          val expiresInString = versionUpdateInfo.expiresInSeconds.formatDuration(context.resources)
          dialogOptions.setMessage(String.format(durationString, expiresInString))
        } else {
          dialogOptions.setMessage(context.getString(R.string.ks_ast_015_login_view_alert_update_necessary))
        }
        dialogOptions.setCancelButton(R.string.ks_ast_015_login_view_alert_button_later) {
          callback(UpdateAction.Later)
        }
      }

      UpdateStatus.UPDATE_NECESSARY -> {
        dialogOptions.setMessage(R.string.ks_ast_015_login_view_alert_update_necessary)
        dialogOptions.setCancelButton(R.string.ks_ast_015_login_view_alert_exit) {
          callback(UpdateAction.Exit)
        }
      }

      // UNKNOWN returns before any callback runs. Any other unlisted status falls through with
      // only the title set, then can still get URL buttons and a ShowUpdateDialog.
      UpdateStatus.UNKNOWN -> {
        return@launchCoroutine
      }

      else -> {}
    }
    // The button is added only for a non-null URL that passes hasContent. For UPDATE_NECESSARY,
    // Exit is sent right after ShouldStartWebView, in that order.
    versionUpdateInfo.updateUrl?.let {
      if (it.hasContent()) {
        dialogOptions.setOkButton(R.string.ks_ast_015_login_view_alert_button_update) {
          callback(UpdateAction.ShouldStartWebView(it))
          if (versionUpdateInfo.updateStatus == UpdateStatus.UPDATE_NECESSARY) {
            callback(UpdateAction.Exit)
          }
        }
      }
    }
    // Same rule as the update button, placed in the neutral slot and opening the details URL.
    versionUpdateInfo.infoUrl?.let {
      if (it.hasContent()) {
        dialogOptions.setNeutralButton(R.string.ks_ast_015_login_view_alert_details) {
          callback(UpdateAction.ShouldStartWebView(it))
          if (versionUpdateInfo.updateStatus == UpdateStatus.UPDATE_NECESSARY) {
            callback(UpdateAction.Exit)
          }
        }
      }
    }
    callback(UpdateAction.ShowUpdateDialog(dialogOptions))
  }
}
