/*
 * Wraps one stored event as a function that takes a OneShotContinuation. Invoking it sends the
 * event through MasterControllerWrapper.sendEvent and attaches a callback with then. The callback
 * logs the class names of the sent and received events. It then resumes the continuation with the
 * reply if that is a SetDataEntryResultEvent, or with null for any other type. The event is stored
 * in a field, so each invoke sends that same event again.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.SetDataEntryResultEvent
import kotlin.coroutines.resume

/**
 * Class for set data entry event
 */
class SetDataEntrySender(
    private val masterControllerWrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<SetDataEntryResultEvent?>) -> Unit {

    override fun invoke(
        continuation: OneShotContinuation<SetDataEntryResultEvent?>
    ) {
        val callback = object : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {
            override fun invoke(resultEvent: EventFrameworkEvent) {
                debug(
                    tag = "MasterControllerWrapper",
                    message = "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                    caller = "sendEvent"
                )

                // Narrows the reply by type. Any other event class resumes with null after a
                // warning, so the awaiting code sees a mismatch only as a null result.
                when (resultEvent) {
                    is SetDataEntryResultEvent ->
                        continuation.resume(resultEvent)
                    else -> {
                        warn(
                            tag = "MasterControllerWrapper",
                            message = "Unknown type came [$resultEvent] from Master Controller [-] sendEvent [-] MasterControllerWrapper",
                            caller = "invoke"
                        )
                        continuation.resume(null)
                    }
                }
            }
        }
        MasterControllerWrapper.sendEvent(masterControllerWrapper, event).then(callback)
    }
}
