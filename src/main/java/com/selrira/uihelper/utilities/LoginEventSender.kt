/*
 * Connects a callback-based send on MasterControllerWrapper to a OneShotContinuation. The
 * constructor fixes the wrapper and the event, and each sendWithCallback call sends that event
 * again and registers a new ResultHandler for its reply. ResultHandler logs the simple class names
 * of the sent and received events, then resumes the continuation successfully with the received
 * event.
 */
package com.selrira.uihelper.utilities

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent

internal class LoginEventSender(private val wrapper: MasterControllerWrapper, private val event: EventFrameworkEvent) :
    (OneShotContinuation<EventFrameworkEvent>) -> Unit {
    fun sendWithCallback(continuation: OneShotContinuation<EventFrameworkEvent>) {
        wrapper.sendEvent(event).then(ResultHandler(event, continuation)::onEventResult)
    }
    override fun invoke(continuation: OneShotContinuation<EventFrameworkEvent>) = sendWithCallback(continuation)
    private class ResultHandler(
        private val event: EventFrameworkEvent,
        private val continuation: OneShotContinuation<EventFrameworkEvent>
    ) : (EventFrameworkEvent) -> Unit {
        fun onEventResult(resultEvent: EventFrameworkEvent) {
            // simpleName gives only the unqualified class name, so the log records event types,
            // not their contents.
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
