/*
 * Sends one prepared event to the master controller and registers a CategoryResultHandler on the
 * reply, which resumes the caller's continuation with a GetMessagesByCategoryResultEvent or with
 * null.
 */
package com.selrira.ui.wrappers.service.payment

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetMessagesByCategoryResultEvent

internal class CategoryEventSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent,
) : (OneShotContinuation<GetMessagesByCategoryResultEvent?>) -> Unit {
    override fun invoke(continuation: OneShotContinuation<GetMessagesByCategoryResultEvent?>) {
        sendAndAwait(continuation)
    }

    private fun sendAndAwait(continuation: OneShotContinuation<GetMessagesByCategoryResultEvent?>) {
        // The sent event is passed along only so that the handler can log its class name beside
        // the reply's class name.
        wrapper.sendEventToController(event).then(CategoryResultHandler(event, continuation)::invoke)
    }
}
