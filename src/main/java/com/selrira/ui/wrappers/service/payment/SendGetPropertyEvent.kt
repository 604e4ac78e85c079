/*
 * Sends a get-property request to the master controller and passes the typed reply to a one-shot
 * continuation that the caller supplies. The suspend extension turns the callback-style
 * sendEvent/then API into a coroutine suspension, then forwards what it got to the outer
 * continuation. A missing controller or a reply of another event type gives null, never an
 * exception.
 */
package com.selrira.ui.wrappers.service.payment

import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetPropertyEvent
import com.selrira.wrapper.events.GetPropertyResultEvent
import com.selrira.wrapper.events.PropertyOwnerType
import kotlin.coroutines.suspendCoroutine

internal suspend fun AbstractService.sendGetPropertyEvent(
    continuation: OneShotContinuation<GetPropertyResultEvent?>,
    propertyKey: String,
    propertyOwnerType: PropertyOwnerType
) {
    val event = GetPropertyEvent(propertyKey, propertyOwnerType)
    // Reading controller once into a local lets the null check smart-cast it and makes the send
    // use that same instance.
    val masterController = controller

    val result: GetPropertyResultEvent? = if (masterController == null) {
        null
    } else {
        // The coroutine stays suspended until the then-callback resumes oneShot, so every branch
        // of the callback must resume it.
        suspendCoroutine<GetPropertyResultEvent?> { cont ->
            val oneShot = OneShotContinuation(cont)
            MasterControllerWrapper.sendEvent(masterController, event).then(object : (EventFrameworkEvent) -> Unit {
                override fun invoke(resultEvent: EventFrameworkEvent) {
                    // Inside the anonymous object, this is the callback object rather than the
                    // service, so the log line is tagged with it.
                    debug(
                        this,
                        "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                        "sendEvent",
                        "MasterControllerWrapper"
                    )

                    // sendEvent only promises the base EventFrameworkEvent, so the reply is
                    // type-checked. A non-matching reply is logged and resolved as null so the
                    // caller still gets a result.
                    if (resultEvent is GetPropertyResultEvent) {
                        oneShot.resumeWith(Result.success(resultEvent))
                    } else {
                        warn(
                            this,
                            "Unknown type came [${resultEvent}] from Master Controller [-] sendEvent [-] MasterControllerWrapper",
                            "invoke",
                            "MasterControllerWrapper"
                        )
                        oneShot.resumeWith(Result.success(null))
                    }
                }
            })
        }
    }

    // Hands the result (null when no controller is available) to the waiting caller
    continuation.resumeWith(Result.success(result))
}
