/*
 * Receives the Master Controller's reply to one sent event and logs the class names of both
 * events. It resumes the continuation with the reply only if it is a SetDeviceNameResultEvent;
 * otherwise it logs a warning and resumes with null.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.SetDeviceNameResultEvent
import kotlin.coroutines.resume

internal class SetDeviceNameSendCallback(
    private val event: EventFrameworkEvent,
    private val continuation: OneShotContinuation<SetDeviceNameResultEvent?>
) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {
    fun onResultReceived(resultEvent: EventFrameworkEvent) {
        debug(
            this,
            "Sent event = [${event::class.java.simpleName}], and received event = [${resultEvent::class.java.simpleName}]",
            "sendEvent",
            "MasterControllerWrapper"
        )
        // Each branch resumes once, so the waiting caller always gets a value: the reply when it
        // is a SetDeviceNameResultEvent, otherwise null after the reply's toString is logged as a
        // warning.
        if (resultEvent is SetDeviceNameResultEvent) {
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
