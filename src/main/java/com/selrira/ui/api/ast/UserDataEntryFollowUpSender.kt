package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetUserDataEntryResultEvent
import kotlin.coroutines.resume

/**
 * This class sends the given follow-up event to the Master Controller via Master Controller Wrapper and waits
 * for a [GetUserDataEntryResultEvent].
 *
 * If result event is [GetUserDataEntryResultEvent] it resumes with this event.
 *
 * In all other cases it resumes with null.
 *
 * @property wrapper MasterControllerWrapper used for sending the event to the specific session
 * instance.
 * @property event The event which is sent to the Master Controller instance.
 */
internal class UserDataEntryFollowUpSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<GetUserDataEntryResultEvent?>) -> Unit {
    /**
     * Lets an instance be passed as a (OneShotContinuation) -> Unit block; it only forwards to
     * sendEventAndAwait.
     */
    override fun invoke(continuation: OneShotContinuation<GetUserDataEntryResultEvent?>) {
        sendEventAndAwait(continuation)
    }

    internal fun sendEventAndAwait(
        continuation: OneShotContinuation<GetUserDataEntryResultEvent?>
    ) {
        // A fresh ResultHandler is tied to this continuation for every follow-up send, so each
        // reply reaches the caller that sent it.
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
            // Logged before the type check, so unexpected replies are also traced by sent and
            // received type name.
            debug(
                this,
                "Sent event = [${event::class.java.simpleName}], " +
                    "and received event = [${resultEvent::class.java.simpleName}]",
                "sendEvent",
                "MasterControllerWrapper"
            )

            // Same reply type as the first user data entry request; only this type is passed on,
            // and null means anything else arrived.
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
                // A reply of another type resumes the continuation with null instead of leaving
                // the waiting caller suspended.
                continuation.resume(null)
            }
        }
    }
}
