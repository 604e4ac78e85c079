/*
 * A callback usable as a (Boolean) -> Unit that only writes the flag to the debug log through the
 * held activity and changes no state.
 */
package com.selrira.ui.screen.base

import com.selrira.ui.utils.extensions.debug

private class LogAutoLoginRemovedListener(
    private val activity: BaseActivity,
) : (Boolean) -> Unit {
    override fun invoke(isRemoved: Boolean) =
        logAutoLoginRemoved(isRemoved)

    private fun logAutoLoginRemoved(
        removeDataForAutologinEvent: Boolean,
    ) = activity.debug(
        method = "handleRuntimeErrorEvent",
        message = "Is autologin data removed = $removeDataForAutologinEvent",
        tag = "KsBaseActivity",
    )
}
