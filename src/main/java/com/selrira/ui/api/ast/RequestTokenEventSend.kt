/*
 * Lets one outgoing event run as a function of a continuation that expects a nullable
 * RequestTokenResultEvent; invoke forwards to send, and a RequestTokenEventSendCallback narrows
 * the reply to that type.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.RequestTokenResultEvent
import kotlin.jvm.internal.Lambda

// Sends the event to the Master Controller and hands the reply to the continuation.
internal class RequestTokenEventSend(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : Lambda<Unit>(1), (OneShotContinuation<RequestTokenResultEvent?>) -> Unit {
    /**
     * The continuation is typed nullable because the callback resumes it with null when the reply
     * has another type.
     */
    fun send(continuation: OneShotContinuation<RequestTokenResultEvent?>) {
        wrapper.dispatchEvent(event)
            .then(RequestTokenEventSendCallback(event, continuation)::invoke)
    }

    override fun invoke(continuation: OneShotContinuation<RequestTokenResultEvent?>) {
        send(continuation)
    }
}
