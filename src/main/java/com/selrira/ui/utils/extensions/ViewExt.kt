/*
 * View and Resources helpers: screen hardening with its logs routed to this module's logger, the
 * layout direction, and dp or sp to pixel conversion.
 */
package com.selrira.ui.utils.extensions

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import ui.hardening.HardeningUtil
import ui.hardening.LogSink

internal fun View.enableHardening(enable: Boolean = true) {
    // The sink is installed before setSecureFlag so that call's messages are captured. Warnings
    // and info are logged at debug level.
    HardeningUtil.setLogSink(object : LogSink {
        override fun logError(tag: String, message: String, throwable: Throwable) {
            error("$message ${throwable.message}", "$tag | enableHardening", "ViewExt")
        }

        override fun logWarning(tag: String, message: String) {
            debug(message, "$tag | enableHardening", "ViewExt")
        }

        override fun logInfo(tag: String, message: String) {
            debug(message, "$tag | enableHardening", "ViewExt")
        }

        override fun logDebug(tag: String, message: String) {
            debug(message, "$tag | enableHardening", "ViewExt")
        }
    })
    HardeningUtil.getInstance().setSecureFlag(this, enable)
    debug("Called", "enableHardening", this.javaClass.simpleName)
}

val Resources.isRtl get() = configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

/** Extension method for converting DP value into pixels value */
fun Resources.dpToPx(dp: Float): Int {
    val density = displayMetrics.density
    // Truncates rather than rounds: 10dp at density 2.75 gives 27, not 28.
    return (dp * density).toInt()
}

fun Resources.spToPx(sp: Float): Int {
    // Unlike dpToPx this applies the user's font scale, and it also truncates.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, sp,
        displayMetrics
    ).toInt()
}
