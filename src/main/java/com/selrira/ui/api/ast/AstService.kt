package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.SetPushTokenEvent
import com.selrira.wrapper.events.SetPushTokenResultEvent
import com.selrira.wrapper.events.StatusType
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Sends push-token updates through the master controller and, on success, records them in shared
 * preferences.
 */
class AstService : AbstractService() {

    /**
     * Sends the push token of the given user to SSMS.
     */
    suspend fun setPushTokenOnSSMS(token: String, userIdentifier: KsUserIdentifier) {
        verbose(
            tag = "AstService",
            message = "Sending token to SSMS...\n$token",
            caller = "setPushTokenOnSSMS"
        )

        val requestEvent = SetPushTokenEvent(token)
        // When masterController is null nothing is sent, eventResult stays null and the error
        // branch below is logged. Otherwise the coroutine stays suspended until the callback
        // fires; there is no timeout here.
        val eventResult = masterController?.let { controller ->
            suspendCoroutine<SetPushTokenResultEvent?> { continuation ->
                val oneShotContinuation = OneShotContinuation(continuation)
                val callback = object : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {
                    override fun invoke(resultEvent: EventFrameworkEvent) {
                        debug(
                            tag = "MasterControllerWrapper",
                            message = "Sent event = [${requestEvent.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                            caller = "sendEvent"
                        )

                        // Any other event type resumes with null, so it ends up in the same error
                        // branch as a missing controller.
                        when (resultEvent) {
                            is SetPushTokenResultEvent ->
                                oneShotContinuation.resume(resultEvent)
                            else -> {
                                warn(
                                    tag = "MasterControllerWrapper",
                                    message = "Unknown type came [$resultEvent] from Master Controller [-] sendEvent [-] MasterControllerWrapper",
                                    caller = "invoke"
                                )
                                oneShotContinuation.resume(null)
                            }
                        }
                    }
                }
                MasterControllerWrapper.sendEvent(controller, requestEvent)
                    .then(callback)
            }
        }

        if (eventResult != null) {
            val userId = userIdentifier
            val pushToken = token

            val eventState = eventResult.status

            // Only an OK status reaches resetPushTokenUpdated; any other status returns without a
            // log entry.
            if (eventState == StatusType.OK) {
                verbose(
                    tag = "AstService",
                    message = "Set successful for userIdentifier = $userId\npush token ($pushToken)",
                    caller = "setPushTokenOnSSMS"
                )

                // Without multiple tenants, the key keeps the user id but swaps in defaultEcoId.
                // For example, (ecoA, u1) becomes (defaultEcoId, u1).
                val ecoId =
                    if (!KsAppConfigManager.getEntityInstance().isMultipleTenantsEnabled) {
                        //force eco id to be default one
                        KsUserIdentifier(
                            KsAppConfigManager.getEntityInstance().defaultEcoId,
                            userId.userId
                        )
                    } else {
                        userId
                    }

                KsSharedPreferences.getInstance().resetPushTokenUpdated(ecoId)
            }

        } else {
            error(
                tag = "AstService",
                message = "Could not update push token state (Unexpected event received)",
                caller = "setPushTokenOnSSMS"
            )
        }
    }


}
