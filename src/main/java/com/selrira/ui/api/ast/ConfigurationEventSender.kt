package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import kotlin.coroutines.resume

/**
 * This class sends the given configuration event to the Master Controller via Master Controller Wrapper and
 * resumes the continuation with whatever event is received back.
 *
 * @property wrapper MasterControllerWrapper used for sending the configuration event to the specific session
 * instance.
 * @property event The configuration event which is sent to the Master Controller instance.
 */
internal class ConfigurationEventSender(
    internal val wrapper: MasterControllerWrapper,
    internal val event: EventFrameworkEvent
) : (OneShotContinuation<EventFrameworkEvent>) -> Unit {
    /**
     * Lets an instance be passed as a (OneShotContinuation) -> Unit block; it only forwards to
     * sendEventAndAwait.
     */
    override fun invoke(continuation: OneShotContinuation<EventFrameworkEvent>) {
        sendEventAndAwait(continuation)
    }

    internal fun sendEventAndAwait(
        continuation: OneShotContinuation<EventFrameworkEvent>
    ) {
        // A separate ResultHandler per send keeps this reply tied to the continuation passed in,
        // even when several sends are pending.
        MasterControllerWrapper.sendEvent(wrapper, event)
            .then(ResultHandler(event, continuation)::handleResultEvent)
    }

    internal class ResultHandler(
        private val event: EventFrameworkEvent,
        private val continuation: OneShotContinuation<EventFrameworkEvent>
    ) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {

        override fun invoke(resultEvent: EventFrameworkEvent) {
            handleResultEvent(resultEvent)
        }

        fun handleResultEvent(resultEvent: EventFrameworkEvent) {
            debug(
                this,
                "Sent event = [${event::class.java.simpleName}], " +
                    "and received event = [${resultEvent::class.java.simpleName}]",
                "sendEvent", "MasterControllerWrapper"
            )

            // Every reply is passed on unchanged whatever its type; telling success from failure
            // is left to the caller.
            continuation.resume(resultEvent)
        }
    }
}
