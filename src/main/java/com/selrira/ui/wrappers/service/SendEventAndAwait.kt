/*
 * Sends one event through the MasterControllerWrapper and attaches a ServicePictureResultForwarder
 * to the reply, which resumes the continuation it is given. Invoking the object and calling
 * sendEventAndAwait behave identically, and the same stored event is sent again on each call with
 * that call's continuation.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetServicePictureResultEvent

public class SendEventAndAwait(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : Function1<OneShotContinuation<GetServicePictureResultEvent?>, Unit> {

    override fun invoke(continuation: OneShotContinuation<GetServicePictureResultEvent?>) {
        sendEventAndAwait(continuation)
    }

    fun sendEventAndAwait(continuation: OneShotContinuation<GetServicePictureResultEvent?>) {
        wrapper.sendEvent(event)
            .then(
                ServicePictureResultForwarder(
                    event = event,
                    continuation = continuation
                )
            )
    }
}
