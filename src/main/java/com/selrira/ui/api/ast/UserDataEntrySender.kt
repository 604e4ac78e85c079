package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetUserDataEntryResultEvent
import kotlin.coroutines.resume

/**
 * This class sends the given event to the Master Controller via Master Controller Wrapper and waits for a
 * [GetUserDataEntryResultEvent].
 *
 * If result event is [GetUserDataEntryResultEvent] it resumes with this event.
 *
 * In all other cases it resumes with null.
 *
 * @property wrapper MasterControllerWrapper used for sending the event to the specific session
 * instance.
 * @property event The event which is sent to the Master Controller instance.
 */
internal class UserDataEntrySender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<GetUserDataEntryResultEvent?>) -> Unit {
    /**
     * Lets an instance be used as a (OneShotContinuation) -> Unit block; the effect is the same as
     * calling sendEventAndAwait.
     */
    override fun invoke(continuation: OneShotContinuation<GetUserDataEntryResultEvent?>) {
        sendEventAndAwait(continuation)
    }

    internal fun sendEventAndAwait(
        continuation: OneShotContinuation<GetUserDataEntryResultEvent?>
    ) {
        // Each send gets its own ResultHandler bound to this continuation, so replies to separate
        // sends are never routed to the wrong waiter.
        MasterControllerWrapper.sendEvent(wrapper, event)
            .then(ResultHandler(event, continuation)::handleResultEvent)
    }

    class ResultHandler(
        private val event: EventFrameworkEvent,
        private val continuation: OneShotContinuation<GetUserDataEntryResultEvent?>
    ) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {

        override fun invoke(resultEvent: EventFrameworkEvent) {
            handleResultEvent(resultEvent)
        }

        fun handleResultEvent(resultEvent: EventFrameworkEvent) {
            // Logged first, so the sent and received type names show up whichever branch follows.
            debug(
                this,
                "Sent event = [${event::class.java.simpleName}], " +
                    "and received event = [${resultEvent::class.java.simpleName}]",
                "sendEvent", "MasterControllerWrapper"
            )

            // Only a GetUserDataEntryResultEvent is passed through; a null result means the reply
            // had some other type.
            if (resultEvent is GetUserDataEntryResultEvent) {
                continuation.resume(resultEvent)
            } else {
                warn(
                    this,
                    "Unknown type came [$resultEvent] from Master Controller [-] " +
                        "sendEvent [-] MasterControllerWrapper",
                    "invoke",
                    "MasterControllerWrapper"
                )
                // A reply of any other type still resumes the continuation, with null, so the
                // suspended caller always gets an answer.
                continuation.resume(null)
            }
        }
    }
}
