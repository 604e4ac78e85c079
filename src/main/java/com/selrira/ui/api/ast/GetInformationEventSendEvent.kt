/*
 * Sends the stored event through MasterControllerWrapper and chains a
 * GetInformationEventResultHandler onto the returned future, so the reply resumes the
 * continuation. Invoking the object as a function runs dispatchEvent.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetInformationResultEvent

class GetInformationEventSendEvent(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<GetInformationResultEvent?>) -> Unit {

    fun dispatchEvent(continuation: OneShotContinuation<GetInformationResultEvent?>) {
        val future = wrapper.postEvent(event)
        // A fresh handler per dispatch ties the reply to the continuation given in this call.
        future.then(GetInformationEventResultHandler(event, continuation)::invoke)
    }

    override fun invoke(continuation: OneShotContinuation<GetInformationResultEvent?>) {
        dispatchEvent(continuation)
    }
}
