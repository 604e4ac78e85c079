/*
 * Sends an event registration request to the master controller. It chains a
 * RegisterEventsResultHandler onto the reply, and that handler resumes the given continuation with
 * the typed result or with null.
 */
package com.selrira.ui.wrappers.service.payment

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.RegisterForEventsResultEvent

internal class RegisterEventsSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent,
) : (OneShotContinuation<RegisterForEventsResultEvent?>) -> Unit
{
    override fun invoke(continuation: OneShotContinuation<RegisterForEventsResultEvent?>) {
        sendAndAwait(continuation)
    }

    private fun sendAndAwait(continuation: OneShotContinuation<RegisterForEventsResultEvent?>) {
        // The original event goes to the handler only for its debug log, which pairs the request
        // and reply class names.
        wrapper.sendEventToController(event).then(RegisterEventsResultHandler(event, continuation)::invoke)
    }
}
