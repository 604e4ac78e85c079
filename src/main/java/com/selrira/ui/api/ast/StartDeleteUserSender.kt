/*
 * When invoked, sends the stored event through MasterControllerWrapper.sendEvent and resumes the
 * given continuation with whatever event comes back, after logging both class names. Unlike the
 * data-entry senders, it makes no type check, so the reply fills the continuation's
 * EventFrameworkEvent? as it is.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import kotlin.coroutines.resume

/**
 * Class for start delete user event
 */
class StartDeleteUserSender(
    private val masterControllerWrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<EventFrameworkEvent?>) -> Unit {

    override fun invoke(
        continuation: OneShotContinuation<EventFrameworkEvent?>
    ) {
        val callback = object : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {
            override fun invoke(resultEvent: EventFrameworkEvent) {
                debug(
                    tag = "MasterControllerWrapper",
                    message = "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                    caller = "sendEvent"
                )

                // Resumed with the raw reply, so the code awaiting the continuation decides what
                // the returned event means.
                continuation.resume(resultEvent)
            }
        }
        MasterControllerWrapper.sendEvent(masterControllerWrapper, event).then(callback)
    }
}
