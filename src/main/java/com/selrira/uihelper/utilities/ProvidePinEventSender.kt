package com.selrira.uihelper.utilities

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent

/**
 * This [ProvidePinEventSender] class sends a provide-PIN event through the
 * [MasterControllerWrapper] and receives the response [EventFrameworkEvent].
 */
internal class ProvidePinEventSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<EventFrameworkEvent>) -> Unit {
    /**
     * takes the [OneShotContinuation] involved in the current flow and resumes it
     * with the response received for the sent event.
     */
    fun sendWithCallback(continuation: OneShotContinuation<EventFrameworkEvent>) {
        // The reply goes to a bound reference on the callback, which keeps the sent event for
        // logging beside the response.
        wrapper.sendEvent(event).then(ResultHandler(event, continuation)::onEventResult)
    }

    /**
     * Lets the sender be passed as a block that takes the continuation.
     */
    override fun invoke(continuation: OneShotContinuation<EventFrameworkEvent>) = sendWithCallback(continuation)

    private class ResultHandler(
        private val event: EventFrameworkEvent,
        private val continuation: OneShotContinuation<EventFrameworkEvent>
    ) : (EventFrameworkEvent) -> Unit {
        fun onEventResult(resultEvent: EventFrameworkEvent) {
            // Just the simple class names are logged, so values carried by either event never
            // reach the log.
            debug(
                "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                "sendEvent",
                "MasterControllerWrapper"
            )
            // Always a success result; the caller must check the response type to tell outcomes
            // apart.
            continuation.resumeWith(Result.success(resultEvent))
        }

        override fun invoke(resultEvent: EventFrameworkEvent) = onEventResult(resultEvent)
    }
}
