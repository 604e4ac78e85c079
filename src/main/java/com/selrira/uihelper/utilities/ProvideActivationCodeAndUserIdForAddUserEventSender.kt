/*
 * Pairs a MasterControllerWrapper with one event and, on each call, sends that event and takes the
 * reply through a callback. The reply is routed via then to a nested ResultHandler created for
 * that call, which holds the sent event for logging and the continuation to resume. Resumption
 * always uses Result.success carrying the received event.
 */
package com.selrira.uihelper.utilities

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent

internal class ProvideActivationCodeAndUserIdForAddUserEventSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<EventFrameworkEvent>) -> Unit {
    /**
     * Nothing is returned, so the outcome reaches the caller only through the continuation.
     */
    fun sendWithCallback(continuation: OneShotContinuation<EventFrameworkEvent>) {
        wrapper.sendEvent(event).then(ResultHandler(event, continuation)::onEventResult)
    }

    override fun invoke(continuation: OneShotContinuation<EventFrameworkEvent>) = sendWithCallback(continuation)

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
