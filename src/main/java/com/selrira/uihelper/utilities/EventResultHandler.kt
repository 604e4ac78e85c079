/*
 * Logs the class names of a sent event and of the event received for it, then resumes a
 * OneShotContinuation with the received event as a successful result.
 */
package com.selrira.uihelper.utilities

import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent

/**
 * Implementing (EventFrameworkEvent) -> Unit, with invoke delegating to handleResultEvent, lets an
 * instance be passed directly as a reply callback.
 */
internal class EventResultHandler(
        private val event: EventFrameworkEvent,
        private val continuation: OneShotContinuation<EventFrameworkEvent>
    ) : (EventFrameworkEvent) -> Unit {
        fun handleResultEvent(resultEvent: EventFrameworkEvent) {
            debug(
                "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                "sendEvent",
                "MasterControllerWrapper"
            )
            continuation.resumeWith(Result.success(resultEvent))
        }

        override fun invoke(resultEvent: EventFrameworkEvent) = handleResultEvent(resultEvent)
    }
