/*
 * Builds a set-property request from the given key, data, type, owner, TTL and flags, and sends it
 * to the master controller. The suspend extension waits for the callback-based reply through
 * suspendCoroutine and then resumes the caller's continuation with it. When there is no
 * controller, or the reply is not a SetPropertyResultEvent, the continuation receives null.
 */
package com.selrira.ui.wrappers.service.payment

import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.PropertyOwnerType
import com.selrira.wrapper.events.PropertyType
import com.selrira.wrapper.events.SetPropertyEvent
import com.selrira.wrapper.events.SetPropertyResultEvent
import kotlin.coroutines.suspendCoroutine

internal suspend fun AbstractService.sendSetPropertyEvent(
    continuation: OneShotContinuation<SetPropertyResultEvent?>,
    propertyKey: String,
    propertyData: ByteArray,
    propertyType: PropertyType,
    propertyOwner: PropertyOwnerType,
    propertyTtl: Int,
    propertyFlags: Int
) {
    // Every argument goes into the event as given, with no checks here. For example, a TTL of 0 or
    // flags of 0 reach the controller unchanged.
    val event = SetPropertyEvent(
        propertyKey,
        propertyData,
        propertyType,
        propertyOwner,
        propertyTtl,
        propertyFlags
    )

    // The controller is read once into a local, so the null test smart-casts it and the send uses
    // the instance that was tested.
    val masterController = controller

    val result: SetPropertyResultEvent? = if (masterController == null) {
        null
    } else {
        // Suspends until the then-callback resumes oneShot. Each callback branch below resumes it,
        // so the function returns for every reply type.
        suspendCoroutine<SetPropertyResultEvent?> { cont ->
            val oneShot = OneShotContinuation(cont)
            MasterControllerWrapper.sendEvent(masterController, event).then(object : (EventFrameworkEvent) -> Unit {
                override fun invoke(resultEvent: EventFrameworkEvent) {
                    debug(
                        this,
                        "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                        "sendEvent",
                        "MasterControllerWrapper"
                    )

                    // A reply of any other type is logged and turned into null, so callers must
                    // treat null as both "no controller" and "unexpected reply".
                    if (resultEvent is SetPropertyResultEvent) {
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
