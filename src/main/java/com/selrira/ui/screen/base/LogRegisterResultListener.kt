/*
 * A function-typed callback for registration results that only logs the received event at debug
 * level, with the given coroutine scope as the logging receiver; registerPaymentEventsBody passes
 * one as its callback.
 */
package com.selrira.ui.screen.base

import com.selrira.ui.utils.extensions.debug
import com.selrira.wrapper.events.RegisterForEventsResultEvent
import kotlinx.coroutines.CoroutineScope

internal class LogRegisterResultListener(
    private val scope: CoroutineScope,
) : (RegisterForEventsResultEvent) -> Unit {
    override fun invoke(result: RegisterForEventsResultEvent) =
        logRegisterResult(result)

    private fun logRegisterResult(
        registerForEventsResultEvent: RegisterForEventsResultEvent,
    ) = scope.debug(
        method = "handleLoginResultEvent",
        message = "registerForEventsResultEvent = [$registerForEventsResultEvent]",
        tag = "KsBaseActivity",
    )
}
