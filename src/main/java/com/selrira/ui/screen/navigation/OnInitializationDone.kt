/*
 * Starts the anonymous chat once initialization of the anonymous user is done. Only a reactivation
 * with a current user identifier first asks AstService for the device information, then passes the
 * user id and device id to the chat. A lookup that fails shows a queued error dialog. A device id
 * of "0" is only logged.
 */
package com.selrira.ui.screen.navigation

import com.selrira.mpower.app.R
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.ASTErrorCode
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.chat.anonymous.AnonymousChatActivity
import com.selrira.ui.utils.anonymoususer.AnonymousUserEvent
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.wrapper.events.GetDeviceInformationResultEvent
import kotlinx.coroutines.CoroutineScope

/**
 * A password recovery ([UserActivationType.REACTIVATION]) names the current user and device; a sign-up, or
 * no current user identifier, starts the chat with no previous user and device, as the new user's own.
 */
internal suspend fun CoroutineScope.onInitializationDone(
    activity: AstNavigationActivity,
    anonymousUserEvent: AnonymousUserEvent.InitializationDone,
    type: UserActivationType?
) {
    // takeIf gives null for any type other than REACTIVATION, and the elvis then returns straight
    // after starting the chat with null user and device. Each !! on the event's fields throws if
    // that field is null.
    val currentUserIdentifier = activity.getCurrentUserIdentifier()?.takeIf { type == UserActivationType.REACTIVATION } ?: return AnonymousChatActivity.startChatForUser(activity,
        anonymousUserEvent.conversationId, anonymousUserEvent.processName!!, null, null, 198,
        anonymousUserEvent.serviceProviderUUID!!, anonymousUserEvent.serviceVersionUUID!!)
    val deviceInformationResultEvent =
        AstService.getInstance().getDeviceInformation(currentUserIdentifier)
    // Any other returned event type counts as a failed lookup.
    if (deviceInformationResultEvent is GetDeviceInformationResultEvent) {
        debug("Called here!", "onInitializationDone", "AstNavigationActivity")
        // When the id is "0", no chat starts and no dialog is shown.
        if (deviceInformationResultEvent.deviceId != "0") {
            val userId = activity.getCurrentUserIdentifier()!!.userId
            AnonymousChatActivity.startChatForUser(
                activity,
                anonymousUserEvent.conversationId,
                anonymousUserEvent.processName!!,
                userId,
                deviceInformationResultEvent.deviceId,
                198,
                anonymousUserEvent.serviceProviderUUID!!,
                anonymousUserEvent.serviceVersionUUID!!
            )
        } else {
            error("Device id is 0, reactivation wont work ", "onInitializationDone", "AstNavigationActivity")
        }
    } else {
        error("Getting device information failed", "onInitializationDone", "AstNavigationActivity")
        // The dialog carries ERROR_GET_DEVICE_INFORMATION together with the create-anonymous-user
        // failure message.
        QueuedMessageDialogBuilder(activity)
            .setErrorCode(ASTErrorCode.ERROR_GET_DEVICE_INFORMATION)
            .setMessageRes(R.string.ks_create_anonymous_user_failed)
            .show()
    }
}
