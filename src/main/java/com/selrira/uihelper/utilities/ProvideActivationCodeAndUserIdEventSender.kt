/*
 * Turns one request on MasterControllerWrapper into a result for a OneShotContinuation.
 * sendWithCallback sends the event held by the instance and passes the bound onEventResult of a
 * new ResultHandler to then. That handler writes a debug line naming the sent and received event
 * classes, then calls resumeWith with Result.success of the received event.
 */
package com.selrira.uihelper.utilities

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent

internal class ProvideActivationCodeAndUserIdEventSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<EventFrameworkEvent>) -> Unit {
    fun sendWithCallback(continuation: OneShotContinuation<EventFrameworkEvent>) {
        wrapper.sendEvent(event).then(ResultHandler(event, continuation)::onEventResult)
    }

    override fun invoke(continuation: OneShotContinuation<EventFrameworkEvent>) = sendWithCallback(continuation)

    /**
     * Implements (EventFrameworkEvent) -> Unit, with invoke forwarding to onEventResult, so the
     * handler can also be used as a plain function value.
     */
    private class ResultHandler(
        private val event: EventFrameworkEvent,
        private val continuation: OneShotContinuation<EventFrameworkEvent>
    ) : (EventFrameworkEvent) -> Unit {
        fun onEventResult(resultEvent: EventFrameworkEvent) {
            debug(
                "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                "sendEvent",
                "MasterControllerWrapper"
            )
            continuation.resumeWith(Result.success(resultEvent))
        }

        override fun invoke(resultEvent: EventFrameworkEvent) = onEventResult(resultEvent)
    }
}
