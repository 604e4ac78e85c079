/*
 * Lets one outgoing event run as a function of a continuation: invoke forwards to send, which
 * dispatches the event and leaves the reply to a StartAddUserEventSendCallback.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import kotlin.jvm.internal.Lambda

// Sends the event to the Master Controller and hands the reply to the continuation.
internal class StartAddUserEventSend(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : Lambda<Unit>(1), (OneShotContinuation<EventFrameworkEvent>) -> Unit {
    /**
     * A new callback is made on each call, pairing this event with that caller's continuation.
     */
    fun send(continuation: OneShotContinuation<EventFrameworkEvent>) {
        wrapper.dispatchEvent(event)
            .then(StartAddUserEventSendCallback(event, continuation)::invoke)
    }

    override fun invoke(continuation: OneShotContinuation<EventFrameworkEvent>) {
        send(continuation)
    }
}
