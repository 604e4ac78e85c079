/*
 * Posts the stored event through MasterControllerWrapper and attaches a GetDataEntryResultHandler
 * to the returned future so the reply resumes the continuation. Calling the object as a function
 * just runs dispatchEvent.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetDataEntryResultEvent

class GetDataEntrySendEvent(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<GetDataEntryResultEvent?>) -> Unit {

    fun dispatchEvent(continuation: OneShotContinuation<GetDataEntryResultEvent?>) {
        val future = wrapper.postEvent(event)
        // Each dispatch builds its own handler bound to the continuation passed in.
        future.then(GetDataEntryResultHandler(event, continuation)::invoke)
    }

    override fun invoke(continuation: OneShotContinuation<GetDataEntryResultEvent?>) {
        dispatchEvent(continuation)
    }
}
