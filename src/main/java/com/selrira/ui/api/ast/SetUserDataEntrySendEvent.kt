package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.SetUserDataEntryResultEvent

/**
 * Sends the event and hands its result to the given continuation.
 */
class SetUserDataEntrySendEvent(private val wrapper: MasterControllerWrapper, private val event: EventFrameworkEvent) {
    /**
     * Asynchronous send event. Get back the result of sending event.
     *
     * @param continuation the one shot continuation
     */
    fun sendEventAsync(continuation: OneShotContinuation<SetUserDataEntryResultEvent?>) {
        // Each send gets its own handler bound to this event and continuation, which receives the
        // result event, or null for any other reply type.
        wrapper.sendEvent(event).then(SetUserDataEntryResultHandler(event, continuation)::handleResult)
    }
}
