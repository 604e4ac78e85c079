/*
 * Receives the Master Controller's reply to one sent event and logs the class names of both
 * events. It resumes the continuation with the reply only if it is a RequestTokenResultEvent;
 * otherwise it logs a warning and resumes with null.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.RequestTokenResultEvent
import kotlin.coroutines.resume

internal class RequestTokenEventSendCallback(
    private val event: EventFrameworkEvent,
    private val continuation: OneShotContinuation<RequestTokenResultEvent?>
) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {
    fun onResultReceived(resultEvent: EventFrameworkEvent) {
        debug(
            this,
            "Sent event = [${event::class.java.simpleName}], and received event = [${resultEvent::class.java.simpleName}]",
            "sendEvent",
            "MasterControllerWrapper"
        )
        // The is check smart-casts the reply. For example, a reply of any other event class takes
        // the else branch: its toString goes into the warning and the caller receives null.
        if (resultEvent is RequestTokenResultEvent) {
            continuation.resume(resultEvent)
        } else {
            warn(
                this,
                "Unknown type came [${resultEvent}] from Master Controller [-] sendEvent [-] MasterControllerWrapper",
                "invoke",
                "MasterControllerWrapper"
            )
            continuation.resume(null)
        }
    }

    override fun invoke(resultEvent: EventFrameworkEvent) {
        onResultReceived(resultEvent)
    }
}
