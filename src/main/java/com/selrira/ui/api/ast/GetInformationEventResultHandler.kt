/*
 * Completes a waiting continuation with the reply to a posted information event.
 * GetInformationEventSendEvent registers invoke on the future from postEvent. invoke delegates to
 * handleResultEvent, which logs the sent and received class names and then resumes the
 * continuation exactly once per call.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetInformationResultEvent

class GetInformationEventResultHandler(
    private val event: EventFrameworkEvent,
    private val continuation: OneShotContinuation<GetInformationResultEvent?>
) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {

    fun handleResultEvent(resultEvent: EventFrameworkEvent) {
        this.debug(
            "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
            "sendEvent", "MasterControllerWrapper"
        )

        // Only a GetInformationResultEvent is forwarded as the result; the held sent event serves
        // only the log message.
        if (resultEvent is GetInformationResultEvent) {
            continuation.resumeWith(Result.success(resultEvent))
        } else {
            this.warn(
                "Unknown type came [$resultEvent] from Master Controller [-] sendEvent [-] MasterControllerWrapper",
                "invoke", "MasterControllerWrapper"
            )
            // A reply of any other type completes with success(null) instead of a failure, so null
            // means an unexpected reply type.
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun invoke(resultEvent: EventFrameworkEvent) {
        handleResultEvent(resultEvent)
    }
}
