/*
 * Completes a waiting continuation with the reply to a posted data-entry event.
 * GetDataEntrySendEvent hooks invoke onto the future from postEvent. invoke just calls
 * handleResultEvent, which logs both event class names and then resumes the continuation a single
 * time.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetDataEntryResultEvent

class GetDataEntryResultHandler(
    private val event: EventFrameworkEvent,
    private val continuation: OneShotContinuation<GetDataEntryResultEvent?>
) : EventFrameworkEvent(),
    (EventFrameworkEvent) -> Unit {

    fun handleResultEvent(resultEvent: EventFrameworkEvent) {
        this.debug(
            "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
            "sendEvent", "MasterControllerWrapper"
        )

        // Only a GetDataEntryResultEvent is handed through as the result; the stored sent event is
        // used solely for logging.
        if (resultEvent is GetDataEntryResultEvent) {
            continuation.resumeWith(Result.success(resultEvent))
        } else {
            this.warn(
                "Unknown type came [$resultEvent] from Master Controller [-] sendEvent [-] MasterControllerWrapper",
                "invoke", "MasterControllerWrapper"
            )
            // Any other reply resumes with success(null) rather than an exception, so callers see
            // null for a reply of the wrong type.
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun invoke(resultEvent: EventFrameworkEvent) {
        handleResultEvent(resultEvent)
    }
}
