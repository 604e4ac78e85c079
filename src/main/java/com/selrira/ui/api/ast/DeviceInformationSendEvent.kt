/*
 * Posts the stored event through MasterControllerWrapper and routes the reply to a
 * DeviceInformationResultHandler that resumes the given continuation. Invoking the object as a
 * function is the same as calling dispatchEvent.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetDeviceInformationResultEvent

class DeviceInformationSendEvent(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<GetDeviceInformationResultEvent?>) -> Unit {

    fun dispatchEvent(continuation: OneShotContinuation<GetDeviceInformationResultEvent?>) {
        val future = wrapper.postEvent(event)
        // A new handler is built on each dispatch, so each call binds its own continuation.
        future.then(DeviceInformationResultHandler(event, continuation)::invoke)
    }

    override fun invoke(continuation: OneShotContinuation<GetDeviceInformationResultEvent?>) {
        dispatchEvent(continuation)
    }
}
