/*
 * Sends a prepared event through a MasterControllerWrapper and completes a one-shot continuation
 * with the send-message result. The wrapper and event are fixed at construction. sendAndAwait does
 * not suspend: it returns once the callback is registered, and the continuation is resumed later
 * from that callback.
 */
package com.selrira.ui.wrappers.service.payment

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.SendMessageResultEvent

internal class SendNewMessageAwaiter(private val wrapper: MasterControllerWrapper, private val event: EventFrameworkEvent) {
    fun sendAndAwait(continuation: OneShotContinuation<SendMessageResultEvent?>) {
        MasterControllerWrapper.sendEvent(wrapper, event).then(object : (EventFrameworkEvent) -> Unit {
            override fun invoke(resultEvent: EventFrameworkEvent) {
                debug(
                    this,
                    "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                    "sendEvent",
                    "MasterControllerWrapper"
                )

                // Only a SendMessageResultEvent counts as a reply. Any other event type is logged
                // as a warning and turned into null, so the waiter is still resumed.
                if (resultEvent is SendMessageResultEvent) {
                    continuation.resumeWith(Result.success(resultEvent))
                } else {
                    warn(
                        this,
                        "Unknown type came [${resultEvent}] from Master Controller [-] sendEvent [-] MasterControllerWrapper",
                        "invoke",
                        "MasterControllerWrapper"
                    )
                    continuation.resumeWith(Result.success(null))
                }
            }
        })
    }
}
