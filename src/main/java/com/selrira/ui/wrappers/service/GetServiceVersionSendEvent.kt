/*
 * Sends a request event through a MasterControllerWrapper and attaches a
 * GetServiceVersionSendEventHandler for the reply. That handler resumes the given continuation.
 * Being a function of the continuation, an instance fits directly into suspendCoroutine.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetServiceVersionResultEvent

class GetServiceVersionSendEvent(private val wrapper: MasterControllerWrapper,
                                 private val event: EventFrameworkEvent)
    : ((OneShotContinuation<GetServiceVersionResultEvent?>) -> Unit) {

    fun sendEvent(continuation: OneShotContinuation<GetServiceVersionResultEvent?>) {
        // Returns immediately after attaching the handler. The continuation is completed only by
        // the handler when the reply event arrives.
        MasterControllerWrapper.sendEventAsync(wrapper, event).then(GetServiceVersionSendEventHandler(event, continuation))
    }

    /**
     * Calling the instance is the same as calling sendEvent.
     */
    override fun invoke(continuation: OneShotContinuation<GetServiceVersionResultEvent?>) {
        sendEvent(continuation)
    }

}
