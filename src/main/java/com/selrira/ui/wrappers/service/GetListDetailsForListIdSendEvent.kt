/*
 * Sends one request event through a MasterControllerWrapper and hands the reply to a
 * GetListDetailsForListIdSendEventHandler, which resumes the supplied continuation. Because the
 * class is itself a function of that continuation, an instance can be called directly inside
 * suspendCoroutine.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetListDetailsForListIdResultEvent

class GetListDetailsForListIdSendEvent(private val wrapper: MasterControllerWrapper,
                                       private val event: EventFrameworkEvent)
    : ((OneShotContinuation<GetListDetailsForListIdResultEvent?>) -> Unit) {

    fun sendEvent(continuation: OneShotContinuation<GetListDetailsForListIdResultEvent?>) {
        // then attaches the handler to the asynchronous send, so this method returns at once and
        // the result arrives only when the handler resumes the continuation.
        MasterControllerWrapper.sendEventAsync(wrapper, event).then(GetListDetailsForListIdSendEventHandler(event, continuation))
    }

    /**
     * Lets the instance be called as a function, as suspendCoroutine blocks do with the wrapped
     * continuation.
     */
    override fun invoke(continuation: OneShotContinuation<GetListDetailsForListIdResultEvent?>) {
        sendEvent(continuation)
    }

}
