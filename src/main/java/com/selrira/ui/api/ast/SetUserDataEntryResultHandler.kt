/*
 * Turns the reply to a sent event into the result of a suspended caller. SetUserDataEntrySendEvent
 * passes handleResult as the callback for the send, and handleResult resumes the one-shot
 * continuation with the reply if it is a SetUserDataEntryResultEvent. The sent event is kept only
 * for the debug log.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.SetUserDataEntryResultEvent
import kotlin.coroutines.resume

/**
 * Handler for SetUserDataEntryResultEvent
 */
class SetUserDataEntryResultHandler(
    private val event: EventFrameworkEvent,
    private val continuation: OneShotContinuation<SetUserDataEntryResultEvent?>,
) : EventFrameworkEvent() {
    fun handleResult(resultEvent: EventFrameworkEvent) {
        debug(
            this,
            "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
            "sendEvent",
            "MasterControllerWrapper"
        )
        when (resultEvent) {
            is SetUserDataEntryResultEvent -> {
                continuation.resume(resultEvent)
            }
            else -> {
                warn(
                    this,
                    "Unknown type came [${resultEvent}] from Master Controller [-] sendEvent [-] MasterControllerWrapper",
                    "invoke",
                    "MasterControllerWrapper"
                )
                // Any other reply type resumes with null rather than leaving the caller suspended,
                // so callers must treat null as an unexpected reply.
                continuation.resume(null)
            }
        }
    }
}
