/*
 * Generates a device name and sends it to AstService when no name is set yet, then logs the
 * result. The name joins the activity's prefix, the device model and a timestamp; if that breaks
 * either length limit, the activity's buildDeviceNameFor supplies the name instead.
 */
package com.selrira.ui.screen.navigation

import android.os.Build
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.errorhandler.codes.ASTErrorCode
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.verbose
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.wrapper.events.SetDeviceNameResultEvent
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope

// len in chars and in bytes allowed for the device name
private const val DEVICE_NAME_LEN_IN_CHARS = 32
private const val DEVICE_NAME_LEN_IN_BYTES = 64

internal suspend fun CoroutineScope.checkAndSetDeviceName(
    deviceName: String?,
    activity: AstNavigationActivity
) {
    // Whenever isEmptyValue says a name is present, the function returns before anything is built
    // or sent, so an already named device keeps its name.
    if (!deviceName.isEmptyValue()) {
        debug("Device name is already set", "checkAndSetDeviceName", "AstNavigationActivity")
        return
    }

    debug("Device name is not yet set. Set it now.", "checkAndSetDeviceName", "AstNavigationActivity")

    // The pattern always gives 14 digits, so the prefix and the model together must stay within 17
    // characters to keep the whole name within 32 (17 + 1 space + 14).
    val now = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
    var deviceNameWithPrefix = activity.getDeviceNamePrefix() + Build.MODEL + " " + now
    verbose("Generated device name ($deviceNameWithPrefix)", "checkAndSetDeviceName", "AstNavigationActivity")

    // Both limits are checked because toByteArray uses the default charset, where a character can
    // take more than one byte; a 32-character name with multibyte characters can still exceed 64
    // bytes.
    if (deviceNameWithPrefix.length > DEVICE_NAME_LEN_IN_CHARS || deviceNameWithPrefix.toByteArray().size > DEVICE_NAME_LEN_IN_BYTES) {
        // device name cannot be used so generate a fixed device name with prefix
        deviceNameWithPrefix = activity.buildDeviceNameFor(deviceName, now)
    }

    val event = AstService.getInstance().sendSetDeviceName(deviceNameWithPrefix)

    if (event is SetDeviceNameResultEvent) {
        info("Set device name result(${event.status})", "checkAndSetDeviceName", "AstNavigationActivity")
    } else {
        error(
            "Unexpected event received for SetDeviceNameEvent ${ASTErrorCode.ERROR_SET_DEVICE_NAME_DUE_GET_INFO_EVENT}",
            "checkAndSetDeviceName",
            "AstNavigationActivity"
        )
    }
}
