/*
 * Sends one prepared event to the master controller and attaches a TagResultHandler to the reply.
 * That handler resumes the caller's continuation with a GetMessagesByTagResultEvent or with null.
 */
package com.selrira.ui.wrappers.service.payment

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetMessagesByTagResultEvent

internal class TagEventSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent,
) : (OneShotContinuation<GetMessagesByTagResultEvent?>) -> Unit {
    override fun invoke(continuation: OneShotContinuation<GetMessagesByTagResultEvent?>) {
        sendAndAwait(continuation)
    }

    private fun sendAndAwait(continuation: OneShotContinuation<GetMessagesByTagResultEvent?>) {
        // The sent event is handed on only so that the handler's log can name it next to the
        // reply.
        wrapper.sendEventToController(event).then(TagResultHandler(event, continuation)::invoke)
    }
}
