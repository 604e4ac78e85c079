/*
 * Builds the argument Bundle for the person-chat and service-chat screens and starts
 * ChatNavigationActivity with the matching screen resource id, or opens a URL in WebViewActivity
 * flagged as trusted. The start functions do the work, and the shorter functions near the end only
 * forward to them, filling defaults or turning a null conversation id into an empty string. The
 * object keeps no state, so its functions can be called in any order. Service-chat launches also
 * build a fresh process id from the provider and version UUIDs and, when a version UUID is
 * present, notify MasterControllerEventManager on an IO coroutine after the screen is started.
 */
package com.selrira.ui.screen.chat.base

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.screen.chat.servicechat.ServiceChatFragment
import com.selrira.ui.screen.navigation.ChatNavigationActivity
import com.selrira.ui.screen.webview.WebViewActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.ui.wrappers.service.MasterControllerEventManager
import com.selrira.uihelper.extensions.launchIO
import java.util.UUID

object ChatLaunchHelper {

    /**
     * Opens the person chat screen in [ChatNavigationActivity] for an existing conversation.
     *
     * Use this method to open an existing **chat with a person**.
     *
     * The **ConversationId** is used to identify this thread.
     */
    @JvmStatic
    fun startExistingPersonChat(
        sourceActivity: AppCompatActivity,
        loggedInUserIdentifier: KsUserIdentifier?,
        conversationId: String,
        messageId: String,
        initialFetchCount: Int = 0) {
        // The last two arguments are the method and class names passed to the logging helper.
        verbose("Called with, conversationId = $conversationId, messageId = $messageId",
            "startExistingPersonChat", "ChatLaunchHelper")
        // The screen to show is chosen by the resource id, and the Bundle carries everything that
        // screen reads; the keys here must match the ones the chat screen looks up.
        ChatNavigationActivity.start(
            sourceActivity,
            KsNavigatorScreen.PERSON_CHAT_FRAGMENT.resId,
            Bundle().apply {
                // A null identifier is stored as null.
                putParcelable("EXTRA_CHAT_LOGGED_IN_USERIDENTIFIER", loggedInUserIdentifier)
                // The conversation id is stored under EXTRA_CHAT_ID, the same key every launcher
                // in this object uses.
                putString("EXTRA_CHAT_ID", conversationId)
                putString("EXTRA_MESSAGE_ID", messageId)
                // With the default of 0, callers that pass only four arguments, such as
                // openChatWithMessage, still write this key.
                putInt("EXTRA_CHAT_INITIAL_FETCH_COUNT", initialFetchCount)
            })
    }

    /**
     * Opens the person chat screen in [ChatNavigationActivity] for an existing conversation.
     *
     * Use this method to open an existing **chat with a person**.
     *
     * The **ConversationId** is used to identify this thread, [message] is added to the chat bundle.
     */
    @JvmStatic
    fun startExistingPersonChat(
        sourceActivity: AppCompatActivity,
        loggedInUserIdentifier: KsUserIdentifier?,
        conversationId: String,
        message: String,
        isFromChatPreview: Boolean) {
        verbose("Called with, conversationId = $conversationId, message = $message",
            "startExistingPersonChat", "ChatLaunchHelper")
        ChatNavigationActivity.start(
            sourceActivity,
            KsNavigatorScreen.PERSON_CHAT_FRAGMENT.resId,
            Bundle().apply {
                // This overload shares the identifier and chat id keys with the one above, but
                // adds a preview flag and the message text instead of a message id and fetch
                // count.
                putParcelable("EXTRA_CHAT_LOGGED_IN_USERIDENTIFIER", loggedInUserIdentifier)
                putString("EXTRA_CHAT_ID", conversationId)
                putBoolean("IS_FROM_CHAT_PREVIEW", isFromChatPreview)
                putString("EXTRA_CHAT_MSG", message)
            })
    }

    /**
    * Opens the service chat screen in [ChatNavigationActivity] for an existing conversation.
    *
    * Use this method to open an existing **chat with a Service Provider**.
    *
    * The **ConversationId** is used to identify this thread; a new process id is built from the service UUIDs.
    */
    @JvmStatic
    fun startExistingServiceChat(
        sourceActivity: Activity,
        threadId: String,
        loggedInUserIdentifier: KsUserIdentifier,
        ecoId: String,
        userId: String,
        conversationId: String?,
        serviceProviderUUID: String?,
        serviceVersionUUID: String?,
        requestCode: Int,
        shouldMasterControllerSendInit: Boolean = false,
        initialFetchCount: Int = 0) {
        // For example, provider "p1" and version "v1" give "p1|v1|" followed by a random UUID, so
        // two launches never share an id; a null UUID is written into the text as "null".
        val processId = "$serviceProviderUUID|$serviceVersionUUID|${UUID.randomUUID()}"
        debug("sourceActivity = [$sourceActivity], threadId = [$threadId], new processId = [$processId], loggedInUserIdentifier = [$loggedInUserIdentifier], ecoId = [$ecoId], userId = [$userId], conversationId = [$conversationId], serviceProviderUUID = [$serviceProviderUUID], serviceVersionUUID = [$serviceVersionUUID], requestCode = [$requestCode], sendInit = [$shouldMasterControllerSendInit]",
            "startExistingServiceChat", "ChatLaunchHelper")
        ChatNavigationActivity.start(
            sourceActivity,
            KsNavigatorScreen.SERVICE_CHAT_FRAGMENT.resId,
            Bundle().apply {
                putParcelable("EXTRA_CHAT_LOGGED_IN_USERIDENTIFIER", loggedInUserIdentifier)
                // The thread key carries the newly built process id, not the threadId argument, so
                // each launch hands the screen a different id.
                putString("EXTRA_THREAD_ID", processId)
                putString("ecoId", ecoId)
                putString("userId", userId)
                putString("EXTRA_CHAT_ID", conversationId)
                putString("EXTRA_SERVICE_PROVIDER_UUID", serviceProviderUUID)
                putString("EXTRA_SERVICE_VERSION_UUID", serviceVersionUUID)
                // The INSTANCIATED state marks the thread as already existing, while
                // startNewServiceChat writes NOT_INSTANCIATED under the same key.
                putSerializable("EXTRA_THREAD_STATE", ServiceChatFragment.THREAD_STATE.INSTANCIATED)
                putBoolean("EXTRA_CHAT_SHOULD_SEND_INIT", shouldMasterControllerSendInit)
                putInt("EXTRA_CHAT_INITIAL_FETCH_COUNT", initialFetchCount)
            })
        // The version update runs only when a version UUID was given; the null check also lets the
        // nullable parameter be used as a non-null String inside the lambda.
        if (serviceVersionUUID != null)
        // The update is started on an IO coroutine after ChatNavigationActivity.start returns, so
        // it does not hold up the launch.
        launchIO {
            MasterControllerEventManager.updateServiceVersionUpdate(serviceVersionUUID)
        }
    }

    /**
     * This overload takes non-null UUIDs and a nullable identifier, and it writes no ecoId, userId
     * or fetch count keys; because the version UUID cannot be null, the update below always runs.
     */
    @JvmStatic
    fun startExistingServiceChat(
        sourceActivity: Activity,
        threadId: String,
        loggedInUserIdentifier: KsUserIdentifier?,
        serviceProviderUUID: String,
        serviceVersionUUID: String,
        conversationId: String,
        shouldMasterControllerSendInit: Boolean = false) {
        val processId = "$serviceProviderUUID|$serviceVersionUUID|${UUID.randomUUID()}"
        verbose("Called with: threadId = [$threadId], new processId = [$processId], serviceProviderUUID = [$serviceProviderUUID], serviceVersionUUID = [$serviceVersionUUID], conversationId = [$conversationId], sourceActivity = [${sourceActivity.localClassName}]",
            "startExistingServiceChat", "ChatLaunchHelper")
        ChatNavigationActivity.start(
            sourceActivity,
            KsNavigatorScreen.SERVICE_CHAT_FRAGMENT.resId,
            Bundle().apply {
                putParcelable("EXTRA_CHAT_LOGGED_IN_USERIDENTIFIER", loggedInUserIdentifier)
                putString("EXTRA_THREAD_ID", processId)
                putString("EXTRA_CHAT_ID", conversationId)
                putString("EXTRA_SERVICE_PROVIDER_UUID", serviceProviderUUID)
                putString("EXTRA_SERVICE_VERSION_UUID", serviceVersionUUID)
                putSerializable("EXTRA_THREAD_STATE", ServiceChatFragment.THREAD_STATE.INSTANCIATED)
                putBoolean("EXTRA_CHAT_SHOULD_SEND_INIT", shouldMasterControllerSendInit)
            })
        // It runs unconditionally here, since serviceVersionUUID is non-null in this overload.
        launchIO {
            MasterControllerEventManager.updateServiceVersionUpdate(serviceVersionUUID)
        }
    }

    /**
     * Opens the person chat screen in [ChatNavigationActivity] for a new conversation.
     *
     * Use this method to open a **new chat with a person**.
     *
     * The **ConversationId** is used to identify this thread.
     */
    @JvmStatic
    fun startNewPersonChat(
        sourceActivity: AppCompatActivity,
        loggedInUserIdentifier: KsUserIdentifier?,
        conversationId: String) {
        verbose("Called with, conversationId = $conversationId", "startNewPersonChat", "ChatLaunchHelper")
        // A new person chat gets only the identifier and conversation id, with no message id,
        // fetch count or preview flag.
        ChatNavigationActivity.start(
            sourceActivity,
            KsNavigatorScreen.PERSON_CHAT_FRAGMENT.resId,
            Bundle().apply {
                putParcelable("EXTRA_CHAT_LOGGED_IN_USERIDENTIFIER", loggedInUserIdentifier)
                putString("EXTRA_CHAT_ID", conversationId)
            })
    }

    /**
     * Opens the service chat screen in [ChatNavigationActivity] for a new conversation.
     *
     * Use this method to open a **new chat with a service provider**.
     *
     * The **ConversationId** is used to identify this thread; a new process id is built from the service UUIDs.
     */
    @JvmStatic
    fun startNewServiceChat(
        sourceActivity: Activity,
        loggedInUserIdentifier: KsUserIdentifier?,
        ecoId: String,
        userId: String,
        conversationId: String,
        serviceProviderUUID: String,
        serviceVersionUUID: String,
        requestCode: Int,
        shouldMasterControllerSendInit: Boolean = false) {
        debug("sourceActivity = [$sourceActivity], loggedInUserIdentifier = [$loggedInUserIdentifier], ecoId = [$ecoId], userId = [$userId], conversationId = [$conversationId], serviceProviderUUID = [$serviceProviderUUID], serviceVersionUUID = [$serviceVersionUUID], requestCode = [$requestCode], sendInit = [$shouldMasterControllerSendInit]",
            "startNewServiceChat", "ChatLaunchHelper")
        // The process id is built after the debug line, so unlike startExistingServiceChat the log
        // does not show it.
        val processId = "$serviceProviderUUID|$serviceVersionUUID|${UUID.randomUUID()}"
        ChatNavigationActivity.start(
            sourceActivity,
            KsNavigatorScreen.SERVICE_CHAT_FRAGMENT.resId,
            Bundle().apply {
                putParcelable("EXTRA_CHAT_LOGGED_IN_USERIDENTIFIER", loggedInUserIdentifier)
                putString("EXTRA_THREAD_ID", processId)
                putString("ecoId", ecoId)
                putString("userId", userId)
                putString("EXTRA_CHAT_ID", conversationId)
                putString("EXTRA_SERVICE_PROVIDER_UUID", serviceProviderUUID)
                putString("EXTRA_SERVICE_VERSION_UUID", serviceVersionUUID)
                // The only differences from the first startExistingServiceChat bundle are this
                // NOT_INSTANCIATED state and the missing fetch count key.
                putSerializable("EXTRA_THREAD_STATE", ServiceChatFragment.THREAD_STATE.NOT_INSTANCIATED)
                putBoolean("EXTRA_CHAT_SHOULD_SEND_INIT", shouldMasterControllerSendInit)
            })
        launchIO {
            MasterControllerEventManager.updateServiceVersionUpdate(serviceVersionUUID)
        }
    }

    /**
    * Starts a webview contained in a trusted webview, [WebViewActivity]
    *
    * [onClickUrl] webview Url.
    *
    */
    @JvmStatic
    fun startTrustedWebviewActivity(
        sourceActivity: AppCompatActivity,
        conversationId: String,
        onClickUrl: String) {
        verbose("Called with, conversationId = $conversationId, onClickUrl = $onClickUrl",
            "startTrustedWeviewActivity", "ChatLaunchHelper")

        // The conversation id is used only in the log line above; only the URL and the trusted
        // flag reach WebViewActivity.
        WebViewActivity.start(sourceActivity, url = onClickUrl, isTrusted = true)
    }
    // The forms the callers use, each handing on to the launcher it stands for.

    @JvmStatic
    fun openChat(activity: AppCompatActivity, userIdentifier: KsUserIdentifier?, conversationId: String?, messageId: String, unreadCount: Int) =
        startExistingPersonChat(activity, userIdentifier, conversationId.orEmpty(), messageId, unreadCount)

    /**
     * With four arguments this resolves to the first startExistingPersonChat overload, because the
     * other needs a fifth Boolean; the fetch count falls back to 0, and a null conversation id
     * becomes an empty string.
     */
    @JvmStatic
    fun openChatWithMessage(activity: AppCompatActivity, userIdentifier: KsUserIdentifier?, conversationId: String?, messageId: String) =
        startExistingPersonChat(activity, userIdentifier, conversationId.orEmpty(), messageId)

    /**
     * Same target as openChatWithMessage, but the conversation id is already non-null, so it is
     * passed through unchanged.
     */
    @JvmStatic
    fun startChatFromMessage(activity: AppCompatActivity, userIdentifier: KsUserIdentifier?, conversationId: String, messageId: String) =
        startExistingPersonChat(activity, userIdentifier, conversationId, messageId)

    /**
     * Forwards to the existing-chat launcher, with unreadCount becoming the initial fetch count.
     */
    @JvmStatic
    fun openServiceChat(
        activity: Activity, threadId: String, userIdentifier: KsUserIdentifier, ecoId: String, userId: String,
        conversationId: String?, serviceProviderUUID: String?, serviceVersionUUID: String?, requestCode: Int,
        shouldMasterControllerSendInit: Boolean = false, unreadCount: Int = 0,
    ) = startExistingServiceChat(activity, threadId, userIdentifier, ecoId, userId, conversationId, serviceProviderUUID,
        serviceVersionUUID, requestCode, shouldMasterControllerSendInit, unreadCount)

    /**
     * Kotlin tells this overload apart from the one above by its second parameter, which is a
     * nullable identifier here rather than a String. It starts a new chat with NOT_INSTANCIATED
     * state and leaves the send-init flag false.
     */
    @JvmStatic
    fun openServiceChat(
        activity: Activity, userIdentifier: KsUserIdentifier?, serviceProviderEcoId: String, serviceProviderUserId: String,
        conversationId: String, serviceProviderUUIDString: String, serviceVersionUUIDString: String, requestCode: Int,
    ) = startNewServiceChat(activity, userIdentifier, serviceProviderEcoId, serviceProviderUserId, conversationId,
        serviceProviderUUIDString, serviceVersionUUIDString, requestCode)

    /**
     * Forwards to startNewPersonChat without changing any argument.
     */
    @JvmStatic
    fun launchPersonChat(activity: AppCompatActivity, userIdentifier: KsUserIdentifier?, conversationId: String) =
        startNewPersonChat(activity, userIdentifier, conversationId)

    /**
     * Starts a new service chat with the send-init flag left at its default of false, unlike
     * launchChat, which passes isSendQRRequest through as that flag.
     */
    @JvmStatic
    fun launchServiceChat(
        activity: Activity, userIdentifier: KsUserIdentifier?, ecoId: String, userId: String, conversationId: String,
        serviceProviderUUID: String, serviceVersionUUID: String, requestCode: Int,
    ) = startNewServiceChat(activity, userIdentifier, ecoId, userId, conversationId, serviceProviderUUID, serviceVersionUUID, requestCode)

    /** [isSendQRRequest] asks the core to send the INIT message of the thread. */
    @JvmStatic
    fun launchChat(
        baseActivity: Activity, ownUserIdentifier: KsUserIdentifier?, ecoID: String, userId: String, chatUUID: String,
        providerId: String, serviceId: String, intentRequestCode: Int, isSendQRRequest: Boolean = false, showTitle: Boolean = true,
    ) = startNewServiceChat(baseActivity, ownUserIdentifier, ecoID, userId, chatUUID, providerId, serviceId, intentRequestCode, isSendQRRequest)

    /**
     * Opens the URL in the trusted web view; the conversation id only ends up in the log line.
     */
    @JvmStatic
    fun openConversation(activity: AppCompatActivity, conversationId: String, onClickUrl: String) =
        startTrustedWebviewActivity(activity, conversationId, onClickUrl)
}
