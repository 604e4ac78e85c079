/*
 * Asks the AST service for a user's device information and passes it to the listener, or shows an
 * error dialog with a restart action when no result comes back.
 */
package com.selrira.ui.screen.base

import com.selrira.ui.R
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.ASTErrorCode
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.getDeviceInformationBody(
    userIdentifier: KsUserIdentifier?,
    listener: DeviceInformationListener,
    activity: BaseActivity,
) {
    val client = AstService.getInstance()
    // A null identifier skips the service call entirely, so it falls through to the error dialog
    // just like a null response does.
    val result = userIdentifier?.let { client.getDeviceInformation(it) }
    if (result != null) {
        // A device id of "0" is only logged as an error, and the result still reaches the listener
        // below.
        if (result.deviceId == "0") {
            this.error(
                method = "getDeviceInformation",
                message = "Received invalid device id!",
                tag = "KsBaseActivity",
            )
        }
        listener.onDeviceInformation(result)
    } else {
        this.debug(
            method = "getDeviceInformation",
            message = "getDeviceInformation was null or got unexpected event",
            tag = "KsBaseActivity",
        )
        QueuedMessageDialogBuilder(activity)
            .setErrorCode(ASTErrorCode.ERROR_SET_DEVICE_NAME)
            .setMessageRes(R.string.ks_error_general_unexpected_event)
            .withRestartAction(
                R.string.ks_progress_generic_error,
            ).show()
    }
}
