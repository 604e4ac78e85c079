/*
 * Receives the reply to a posted device-information event and completes the waiting continuation
 * with it. DeviceInformationSendEvent registers invoke on the future returned by postEvent. invoke
 * forwards to handleResultEvent, which logs the sent and received event classes and then resumes
 * the continuation once per call.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetDeviceInformationResultEvent

class DeviceInformationResultHandler(
    private val event: EventFrameworkEvent,
    private val continuation: OneShotContinuation<GetDeviceInformationResultEvent?>
) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {

    fun handleResultEvent(resultEvent: EventFrameworkEvent) {
        this.debug(
            "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
            "sendEvent", "MasterControllerWrapper"
        )

        // Only a GetDeviceInformationResultEvent is passed through; the sent event is held just
        // for the log line.
        if (resultEvent is GetDeviceInformationResultEvent) {
            continuation.resumeWith(Result.success(resultEvent))
        } else {
            this.warn(
                "Unknown type came [$resultEvent] from Master Controller [-] sendEvent [-] MasterControllerWrapper",
                "invoke", "MasterControllerWrapper"
            )
            // Any other reply type completes with success(null), not a failure, so the awaiting
            // caller must treat null as an unexpected reply.
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun invoke(resultEvent: EventFrameworkEvent) {
        handleResultEvent(resultEvent)
    }
}
