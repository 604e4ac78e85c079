/*
 * Turns an incoming Firebase push into a notification request, a dismissal, a clear or a plain
 * status message, all delivered through a NotificationListener rather than posted here.
 * setFcmMessage parses the data map into a PushMessageEntity and sorts it: payment messages are
 * only logged, untagged messages with text become notifications under id 1234, and
 * "scpMessageReceived" chat messages are built with NotificationConfigBuilder under id 1235. For
 * chat pushes, state read from BackStackManager, UiMasterController, KsFoundation and StateManager
 * chooses between showing at once and calling createNotification. createNotification asks
 * AstService for the logged-in user asynchronously, then lets createNotificationByActivity decide
 * from the current activity, fragment and screen. The builder is passed along unbuilt, so each
 * path builds its config only at the moment it shows.
 */
package com.selrira.ui.notification

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.reflect.TypeToken
import com.selrira.ui.R
import com.selrira.ui.api.NotificationListener
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.ast.callback.InformationCallback
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.api.startup.KsFoundation
import com.selrira.ui.screen.chat.base.BaseChatFragment
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.transaction.activity.TransactionActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.ui.wrappers.service.payment.MessageCategory
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.extensions.getStringResourceByName
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.wrapper.events.ErrorType
import com.selrira.wrapper.events.GetInformationResultEvent
import org.json.JSONObject

/**
 * The manager responsible for creating notification
 */
class KsNotificationManager {

    /**
     * Every caller in this class passes delete and 1235 explicitly, so these defaults are not
     * relied on here; the transaction path in setFcmMessage calls onNotify directly with 1234
     * instead.
     */
    private fun showNotification(messageListener: NotificationListener, notificationConfig: NotificationConfig, delete: Boolean = true, id: Int = 1235) {
        messageListener.onNotify(id, notificationConfig, delete)
    }

    /**
     * Only reached for scp chat pushes whose conversation and message ids are non-empty. When
     * BackStackManager is disabled, the async lookup is skipped and the fallback runs; this
     * happens when neither of setFcmMessage's two direct-show state checks held.
     */
    private fun createNotification(conversationId: String?, threadId: String?, messageListener: NotificationListener, notificationOptions: NotificationConfig.NotificationConfigBuilder) {
        // Shared fallback for the disabled case and for a failed information lookup: it shows with
        // delete false and skips the screen checks.
        val defaultNotificationAction = {
            showNotification(messageListener, notificationOptions.build(), false, 1235)
        }

        if (BackStackManager.instance.isEnabled()) {
            // The result arrives in a callback, so the listener hears back only from inside
            // onInformationResult or onError, not before this call returns.
            AstService.instance.getInformationAsync(object : InformationCallback {
                override fun onInformationResult(information: GetInformationResultEvent) {
                    val loggedInUser = information.loggedInUserIdentifier
                    val userId = loggedInUser.userId

                    // Without a user id the screen checks are skipped, and the notification is
                    // shown with delete false, the same as the fallback.
                    if (userId.isNullOrEmpty()) {
                        debug("loggedInUser was empty", "createNotification", "KsNotificationManager")
                        showNotification(messageListener, notificationOptions.build(), false, 1235)
                    } else {
                        debug("loggedInUser is found, decide to show notification", "createNotification", "KsNotificationManager")
                        // With a user present, the decision moves to whatever activity and screen
                        // are on top, which may dismiss instead of show.
                        createNotificationByActivity(conversationId, threadId, notificationOptions, messageListener)
                    }
                }

                // The fallback shows before the warning is logged, so a lookup error still ends in
                // a notification for the listener.
                override fun onError(errorType: ErrorType?, errorDescription: String, errorcode: Int) {
                    defaultNotificationAction()
                    warn("master controller was not ready to process the GetInformationResultEvent event. " +
                            "Errordescription: [$errorType], " +
                            "errorDescription: [$errorDescription], " +
                            "errorcode: [$errorcode]", "createNotification", "KsNotificationManager")
                }

            })
        } else {
            defaultNotificationAction()
        }
    }

    private fun createNotificationByActivity(
        conversationId: String?,
        threadId: String?,
        notificationOptions: NotificationConfig.NotificationConfigBuilder,
        messageListener: NotificationListener
    ) {
        debug(
            "conversationId = [" + conversationId + "], " +
                    "messageListener = [" + messageListener + "], " +
                    "notificationOptions = [" + notificationOptions + "], " +
                    "threadId = [" + threadId + "]",
            "createNotificationByActivity",
            "KsNotificationManager"
        )

        // The result is used as a triple: first is the activity, second the fragment checked for
        // BaseChatFragment, and third the KsNavigatorScreen compared below.
        val currentNavigationState = BackStackManager.instance.getCurrentNavigationState()
        debug("currentScreen = [$currentNavigationState]", "createNotificationByActivity", "KsNotificationManager")

        val activity = currentNavigationState.first

        // The whole decision sits inside let, so a null activity reaches the elvis dismissal at
        // the end.
        activity?.let { currentActivity ->
            when (currentActivity) {
                is AstNavigationActivity,
                is TransactionActivity -> {
                    // Pushes arriving while either of these activities is on top are never shown;
                    // the listener gets a reason that names the activity class.
                    messageListener.onDismiss("Don't show notification for screen activity = [${currentActivity.javaClass.simpleName}]")
                }
                else -> {
                    val currentScreen = currentNavigationState.third
                    when (currentScreen) {
                        KsNavigatorScreen.PERSON_CHAT_FRAGMENT,
                        KsNavigatorScreen.SERVICE_CHAT_FRAGMENT -> {
                            // as? yields null when the second element is not a BaseChatFragment,
                            // including when it is null.
                            val fragment = currentNavigationState.second as? BaseChatFragment
                            // A missing chat fragment falls through to the "CurrentActivity was null" message
                            fragment?.let { baseChatFragment ->
                                val fragmentConversationId = baseChatFragment.currentConversationId
                                // Example: with a chat open on conversation "A", a push for "B"
                                // shows with delete true, and a push for "A" is dismissed. An open
                                // chat whose own id lacks content also takes the dismiss branch,
                                // because both conditions must hold to show.
                                if (fragmentConversationId.hasContent() && fragmentConversationId != conversationId) {
                                    showNotification(messageListener, notificationOptions.build(), true, 1235)
                                } else {
                                    val message = "Don't show notification because notification for same chat received"
                                    messageListener.onDismiss(message)
                                }
                            }
                        }
                        else -> {
                            // Any other screen inside an allowed activity shows with delete true,
                            // unlike the false used on the fallback paths.
                            debug("Show notification for screen = ${currentScreen.name}", "createNotificationByActivity", "KsNotificationManager")
                            showNotification(messageListener, notificationOptions.build(), true, 1235)
                        }
                    }
                }
            }

        } ?: messageListener.onDismiss("CurrentActivity was null | KsNotificationManager")
    }

    /**
     * Sets the fcm message.
     *
     * @param context  the context
     * @param appName  the app name
     * @param remoteMessage  the remote message
     * @param messageListener  the message listener
     */
    fun setFcmMessage(context: Context, appName: String, remoteMessage: RemoteMessage, messageListener: NotificationListener) {
        // remoteMessage.data is a string map, so every value reaches Gson as a JSON string. The
        // map is turned into JSON text and then parsed back into the entity.
        val jsonPayload = JSONObject(remoteMessage.data)
        // Any parse exception becomes null, which reaches the elvis at the bottom and reports a
        // parsing failure instead of throwing to the caller.
        val pushMessageEntity = try {
            getGson().fromJson<PushMessageEntity>(jsonPayload.toString(), PushEntityTypeToken().type)
        } catch (e: Exception) {
            null
        }
        pushMessageEntity?.also { pushEntity ->
            info("pushMessageEntity = [$pushEntity]", "setFcmMessage", "KsNotificationManager")

            // The data payload's tag takes precedence; the tag from the notification block is used
            // only when the payload has none.
            var tag = pushEntity.tag ?: remoteMessage.notification?.tag

            val title = pushEntity.title ?: appName
            val description = pushEntity.message
            // The id later set as the message id comes from the deviceId field, not from the
            // payload's messageId, which becomes the notification tag below.
            val messageId = pushEntity.deviceId

            // Payment-category pushes are dropped after logging; this is the only outcome in which
            // no listener method is called.
            if (pushEntity.category.hasContent() && pushEntity.category == MessageCategory.PAYMENT.category) {
                debug("Ignored because it was a 'payment' message: pushMessageEntity = [$pushEntity]", "setFcmMessage", "KsNotificationManager")

            } else if (description != null && tag == null) {
                // An access-code request while BackStackManager is enabled clears instead of
                // notifying. With BackStackManager disabled, the same push is shown like any other
                // text push.
                if (pushEntity.phoneNumberAccessCodeRequested && BackStackManager.instance.isEnabled()) {
                    messageListener.onClear()
                } else {
                    // Built and sent directly under id 1234, separate from the 1235 used for chat,
                    // with no screen checks.
                    messageListener.onNotify(1234, NotificationConfig.NotificationConfigBuilder()
                            .setContext(context)
                            .setTitle(title)
                            .setMessage(description)
                            .setMessageId(messageId)
                            .setIconRes(R.drawable.ks_notification_transaction)
                            .build(), false)
                }
            } else if (tag != null && tag == "scpMessageReceived") {
                val categoryParam = pushEntity.category
                val conversationIdParam = pushEntity.conversationId
                val threadIdParam = pushEntity.threadId
                val messageIdTagParam = pushEntity.messageId

                // title can be empty here only if the payload sent an empty string, because a null
                // title has already become appName; a failed key lookup falls back to appName
                // again.
                val notificationTitle = if (title.isEmpty()) context.getStringResourceByName(pushEntity.titleLocKey) ?: appName else title
                // Example: with message null and a lookup that returns null for body_loc_key, the
                // body becomes the generic push_message_key string.
                val notificationBody = if (description.isNullOrEmpty()) {
                    context.getStringResourceByName(pushEntity.bodyLocKey) ?: context.resources.getString(R.string.push_message_key)
                } else {
                    description
                }

                // Both ids are required: the conversation id drives the same-chat check, and the
                // message id becomes the tag. If either is missing, only an onMessage report is
                // sent.
                if (conversationIdParam.isNullOrEmpty()) {
                    messageListener.onMessage("Could not find conversation id for scp notification.")

                } else if (messageIdTagParam.isNullOrEmpty()) {
                    messageListener.onMessage("Could not find message id for scp notification.")

                } else {
                    val notificationOptions = NotificationConfig.NotificationConfigBuilder()
                            .setContext(context)
                            .setTitle(notificationTitle)
                            .setMessage(notificationBody)
                            .setIconRes(R.drawable.ks_notification_chat)
                            .setConversationId(conversationIdParam)
                            .setThreadId(threadIdParam)
                            .setTag(messageIdTagParam)
                            .setCategory(categoryParam)
                            .setMessageId(messageId)

                    // Three-way choice by app state. If the backstack is disabled and the master
                    // controller can operate, the notification shows now. If the backstack is
                    // disabled and the foundation is INITIALIZED, it shows now with delete false.
                    // Every other case, including an enabled backstack, goes through
                    // createNotification.
                    if (!(BackStackManager.instance.isEnabled()) && UiMasterController.instance.canOperate()) {
                        debug("App is suspended", "setFcmMessage", "KsNotificationManager")

                        val isLoginFailure = StateManager.instance.isInState(AppState.Login, ActionState.Failure)
                        // delete is false only while the app is in the Login state with a Failure
                        // action state, and true otherwise.
                        showNotification(messageListener, notificationOptions.build(), !isLoginFailure, 1235)

                    } else if (!BackStackManager.instance.isEnabled() && KsFoundation.getState() == KsFoundation.State.INITIALIZED) {
                        debug("App is not suspended and state is INITIALIZED", "setFcmMessage", "KsNotificationManager")
                        showNotification(messageListener, notificationOptions.build(), false, 1235)
                    } else {
                        // Also reached with BackStackManager disabled when neither condition above
                        // held; createNotification then uses its fallback.
                        createNotification(conversationIdParam, threadIdParam, messageListener, notificationOptions)
                    }
                }
            } else {
                // Covers a non-null tag other than scpMessageReceived, as well as a null tag with
                // no message text.
                messageListener.onMessage("Push message was not for selrira, tag was null or didn't match with scp")
            }
        } ?: messageListener.onMessage("Map parsing failed for the push data@")
    }

    /**
     * To parse the entity object. KsPushEntity
     */
    class PushEntityTypeToken : TypeToken<PushMessageEntity>()
}
