package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.UpdateInformationEvent
import kotlin.coroutines.resume

/**
 * This class sends the given event to the Master Controller via Master Controller Wrapper and waits for an
 * [UpdateInformationEvent].
 *
 * If result event is [UpdateInformationEvent] it resumes with this event.
 *
 * In all other cases it resumes with null.
 *
 * @property wrapper MasterControllerWrapper used for sending the event to the specific session
 * instance.
 * @property event The event which is sent to the Master Controller instance.
 */
internal class UpdateInformationEventSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<UpdateInformationEvent?>) -> Unit {
    /**
     * Lets an instance be passed wherever a (OneShotContinuation) -> Unit block is expected; it
     * does the same as calling sendEventAndAwait directly.
     */
    override fun invoke(continuation: OneShotContinuation<UpdateInformationEvent?>) {
        sendEventAndAwait(continuation)
    }

    internal fun sendEventAndAwait(
        continuation: OneShotContinuation<UpdateInformationEvent?>
    ) {
        // A new ResultHandler is made for each send, so the reply is delivered to the continuation
        // given here and handled there, not in this method.
        MasterControllerWrapper.sendEvent(wrapper, event)
            .then(ResultHandler(event, continuation)::handleResultEvent)
    }

    class ResultHandler(
        private val event: EventFrameworkEvent,
        private val continuation: OneShotContinuation<UpdateInformationEvent?>
    ) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {

        override fun invoke(resultEvent: EventFrameworkEvent) {
            handleResultEvent(resultEvent)
        }

        fun handleResultEvent(resultEvent: EventFrameworkEvent) {
            // Logged before either branch runs, so the sent and received event types are recorded
            // even when the reply is unexpected.
            debug(
                this,
                "Sent event = [${event::class.java.simpleName}], " +
                    "and received event = [${resultEvent::class.java.simpleName}]",
                "sendEvent", "MasterControllerWrapper"
            )

            // Only an UpdateInformationEvent is passed through; callers must treat null as "no
            // usable reply".
            if (resultEvent is UpdateInformationEvent) {
                continuation.resume(resultEvent)
            } else {
                warn(
                    this,
                    "Unknown type came [$resultEvent] from Master Controller [-] " +
                        "sendEvent [-] MasterControllerWrapper",
                    "invoke",
                    "MasterControllerWrapper"
                )
                // Any other reply type still resumes the continuation, with null, so the caller
                // waiting on it is not left suspended.
                continuation.resume(null)
            }
        }
    }
}
