/*
 * Opens the app's screens through a NavController, each identified by a KsNavigatorScreen value
 * whose resource id is a destination in the navigation graph inflated at construction. Most open
 * methods pack their inputs into a Bundle under string keys that the target screens read, then
 * hand off to openScreen. openScreen drops a request for the destination already shown, records
 * the requested screen and navigates on the main thread. If navigating throws, it makes the
 * requested screen the start destination of the cached graph and attaches that graph instead.
 * Login and activation choose between a trusted web view and native screens from the app config
 * and the event state. New contacts and outside web links leave this controller and start an
 * activity.
 */
package com.selrira.ui.utils.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController

import app.events.EventState

import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.chat.servicechat.ServiceChatFragment
import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.screen.forward.contract.SourceScreenType
import com.selrira.ui.screen.navigation.ChatNavigationActivity
import com.selrira.ui.screen.webview.urltype.UrlType
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.getBackStackFragmentsCount
import com.selrira.ui.utils.extensions.getCurrentNavigationFragment
import com.selrira.ui.wrappers.service.MasterControllerEventManager
import com.selrira.uihelper.extensions.launchDefault
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.extensions.toDebugString

/**
 * context is used as the host for activity starts; currentFragment tolerates a host that is not an
 * AppCompatActivity and then yields null, while backStackSize casts without a check and so needs
 * one.
 */
class KsNavigator(private val context: Activity, private val navController: NavController, navGraphRes: Int) {

    /**
     * Inflated once and kept, so the fallback in openScreen reuses and mutates this same graph
     * object, changing its start destination on every fallback.
     */
    val navGraph = navController.navInflater.inflate(navGraphRes)
    /**
     * Holds the last screen requested through openScreen; back navigation, popBackStack in
     * openLogin and navigateUp do not change it, so it can differ from the controller's real
     * destination.
     */
    private var currentKsNavigatorScreen: KsNavigatorScreen? = null
    val navigation: NavController
        get() = navController

    val currentFragment: Fragment?
        get() {
            val supportFragmentManager = (context as? AppCompatActivity)?.supportFragmentManager
            return supportFragmentManager?.getCurrentNavigationFragment()
        }

    /**
     * Reports Unknown until openScreen has run at least once.
     */
    val currentScreen: KsNavigatorScreen
        get() = currentKsNavigatorScreen ?: KsNavigatorScreen.Unknown
    /**
     * Counts fragments through the extension on the host activity's support fragment manager, not
     * through the NavController back stack.
     */
    val backStackSize: Int
        get() {
            val supportFragmentManager = (context as AppCompatActivity).supportFragmentManager
            return supportFragmentManager.getBackStackFragmentsCount()
        }

    /**
     * Yields -1 while the controller has no current destination, for example before any graph is
     * set, so isScreenVisible then reports false and openScreen proceeds.
     */
    val currentDestinationId: Int
        get() {
            val currentDestination = navController.currentDestination
            return currentDestination?.id ?: -1
        }

    fun switchAccount() {
        openScreen(KsNavigatorScreen.SWITCH_ACCOUNT)
    }

    //-------------------------- Navigator methods ---------------------------

    fun openQrCodeReader(activationType: UserActivationType, qrData: String? = null) {
        // qrData may be null; putString still writes the key, so the screen finds the key present
        // with a null value.
        val navigatorScreen = KsNavigatorScreen.QR_CODE_READER
        val args = Bundle()
        args.putSerializable("NAVIGATOR_ARG_ACTIVATION_TYPE", activationType)
        args.putString("NAVIGATOR_ARG_QR_DATA", qrData)
        openScreen(navigatorScreen, args)
    }

    fun openChatFilePreview(
        titleResId: Int?,
        chatFilePreviewExternalImport: Boolean = false,
        showSignatureRequestMenu: Boolean? = null,
        previewChatFilePreviewBeforeExternalImport: Boolean = false,
    ) {
        val navigatorScreen = KsNavigatorScreen.CHAT_FILE_PREVIEW_FRAGMENT
        val args = Bundle()
        // The title and the signature-menu flag are added only when given, so their keys are
        // absent otherwise; the two import booleans are always written.
        titleResId?.let { args.putInt("EXTRA_TITLE_NAME", it) }
        args.putBoolean("CHAT_FILE_PREVIEW_EXTERNAL_IMPORT", chatFilePreviewExternalImport)
        args.putBoolean("PREVIEW_CHAT_FILE_PREVIEW_BEFORE_EXTERNAL_IMPORT", previewChatFilePreviewBeforeExternalImport)
        showSignatureRequestMenu?.let { args.putBoolean("EXTRA_SHOW_SIGNATURE_REQUEST_MENU", it) }
        openScreen(navigatorScreen, args)
    }

    fun openSupportOptions() {
        openScreen(KsNavigatorScreen.SUPPORT_OPTIONS)
    }

    fun openChatFileReview() {
        openScreen(KsNavigatorScreen.CHAT_FILE_REVIEW_FRAGMENT)
    }

    fun openChatSettings() {
        openScreen(KsNavigatorScreen.CHAT_SETTINGS_FRAGMENT)
    }

    fun openChangePin() {
        openScreen(KsNavigatorScreen.CHANGE_PIN_FRAGMENT)
    }

    fun openChangeSignature() {
        openScreen(KsNavigatorScreen.CHANGE_SIGNATURE_FRAGMENT)
    }

    fun openTransactionPin(time: Long, userIdentifier: KsUserIdentifier) {
        debug(
            this,
            "time = [" + time + "], userIdentifier = [" + userIdentifier + "]",
            "openTransactionPinScreen",
            "KsNavigator"
        )
        val navigatorScreen = KsNavigatorScreen.TRANSACTION_PIN_FRAGMENT
        val args = Bundle()
        // Uses the same two keys as openTransaction, but here the data key holds a Parcelable user
        // identifier, where openTransaction stores a String, so each target screen must read the
        // type its caller wrote.
        args.putLong("NAVIGATOR_ARG_TRANSACTION_TIME", time)
        args.putParcelable("NAVIGATOR_ARG_TRANSACTION_DATA", userIdentifier)
        openScreen(navigatorScreen, args)
    }

    fun openPinVerify() {
        openScreen(KsNavigatorScreen.PIN_VERIFY_FRAGMENT)
    }

    fun openTransaction(time: Long, displayData: String) {
        debug(this, "time = [" + time + "], displayData = [" + displayData + "]", "openTransactionScreen", "KsNavigator")
        val navigatorScreen = KsNavigatorScreen.TRANSACTION_FRAGMENT
        val args = Bundle()
        args.putLong("NAVIGATOR_ARG_TRANSACTION_TIME", time)
        args.putString("NAVIGATOR_ARG_TRANSACTION_DATA", displayData)
        openScreen(navigatorScreen, args)
    }

    fun openJsonView(fileType: String) {
        val navigatorScreen = KsNavigatorScreen.JSON_VIEW_FRAGMENT
        val args = Bundle()
        args.putString("NAVIGATOR_ARG_JSON_FILE_TYPE", fileType)
        openScreen(navigatorScreen, args)
    }

    fun openAddNewUserPin(userIdentifier: KsUserIdentifier) {
        val navigatorScreen = KsNavigatorScreen.ADD_NEW_USER_PIN
        val args = Bundle()
        args.putParcelable("NAVIGATOR_ARG_USER_IDENTIFIER", userIdentifier)
        openScreen(navigatorScreen, args)
    }

    fun openAddNewUser(identifier: KsUserIdentifier? = null, activationCode: String? = null) {
        val navigatorScreen = KsNavigatorScreen.ADD_NEW_USER
        val args = Bundle()
        // Both values may be null and are still written, so the keys exist with null values.
        args.putParcelable("NAVIGATOR_ARG_USER_IDENTIFIER", identifier)
        args.putString("NAVIGATOR_ARG_ACTIVATION_CODE", activationCode)
        openScreen(navigatorScreen, args)
    }

    fun openActivationPin(userIdentifier: KsUserIdentifier) {
        val navigatorScreen = KsNavigatorScreen.ACTIVATION_PIN
        val args = Bundle()
        args.putParcelable("NAVIGATOR_ARG_USER_IDENTIFIER", userIdentifier)
        openScreen(navigatorScreen, args)
    }

    fun openActivation(identifier: KsUserIdentifier? = null, activationCode: String? = null) {
        // With token-based activation configured and no pending event, activation goes to the IAM
        // trusted web view with the default URL type, a menu and no close button; identifier and
        // activationCode are not forwarded on that path.
        if (KsAppConfigManager.entityInstance.isTokenBasedActivation && !EventState.isPending()) {
            openTrustedWebView(
                webViewScreenKs = KsNavigatorScreen.IAM_TWV,
                urlType = UrlType.getIamTwvUrlTypeDefault(),
                shouldShowMenu = true,
                shouldShowCloseButton = false,
            )
        } else {
            val navigatorScreen = KsNavigatorScreen.ACTIVATION
            val args = Bundle()
            args.putParcelable("NAVIGATOR_ARG_USER_IDENTIFIER", identifier)
            args.putString("NAVIGATOR_ARG_ACTIVATION_CODE", activationCode)
            openScreen(navigatorScreen, args)
        }
    }

    fun openLoginOptions() {
        openScreen(KsNavigatorScreen.LOGIN_OPTIONS_FRAGMENT)
    }

    fun openPersonChat(
        identifier: KsUserIdentifier?,
        chatId: String?,
        chatMessage: String? = null,
        messageId: String? = null,
        startChatWithHistory: Boolean = false,
        isFromChatPreview: Boolean = false
        ) {
        val navigatorScreen = KsNavigatorScreen.PERSON_CHAT_FRAGMENT
        val args = Bundle()
        // identifier, chatId and both booleans are always written even when null; the message and
        // message id keys appear only when a value is given.
        args.putParcelable("EXTRA_CHAT_LOGGED_IN_USERIDENTIFIER", identifier)
        args.putString("EXTRA_CHAT_ID", chatId)
        args.putBoolean("START_CHAT_WITH_HISTORY", startChatWithHistory)
        args.putBoolean("IS_FROM_CHAT_PREVIEW", isFromChatPreview)
        chatMessage?.let { args.putString("EXTRA_CHAT_MSG", it) }
        messageId?.let { args.putString("EXTRA_MESSAGE_ID", it) }
        openScreen(navigatorScreen, args)
    }

    fun openLogin() {
        // NavController calls must happen on the main thread, and this method may be called from
        // elsewhere.
        runOnUiThread {
            if (KsAppConfigManager.entityInstance.isTokenBasedActivation && !EventState.isPending()) {
                // popBackStack with inclusive false returns true when the IAM web view is already
                // on the back stack and leaves it on top; only when it is absent is a new one
                // opened. This path uses getIamTwvUrlType, while openActivation uses the default
                // variant.
                if (!navController.popBackStack(KsNavigatorScreen.IAM_TWV.resId, false)) {
                    openTrustedWebView(
                        webViewScreenKs = KsNavigatorScreen.IAM_TWV,
                        urlType = UrlType.getIamTwvUrlType(),
                        shouldShowMenu = true,
                        shouldShowCloseButton = false,
                    )
                }
            } else {
                // Same pop-or-open rule for the native login screen, so repeated logins do not
                // stack several login destinations.
                if (!navController.popBackStack(KsNavigatorScreen.LOGIN.resId, false)) {
                    openScreen(KsNavigatorScreen.LOGIN)
                }
            }
        }
    }

    fun openReactivation(userIdentifier: KsUserIdentifier, activationCode: String?) {
        val navigatorScreen = KsNavigatorScreen.REACTIVATION
        val args = Bundle()
        args.putParcelable("NAVIGATOR_ARG_USER_IDENTIFIER", userIdentifier)
        args.putString("NAVIGATOR_ARG_ACTIVATION_CODE", activationCode)
        openScreen(navigatorScreen, args)
    }

    fun openReactivationPin(userIdentifier: KsUserIdentifier) {
        val navigatorScreen = KsNavigatorScreen.REACTIVATION_PIN
        val args = Bundle()
        args.putParcelable("NAVIGATOR_ARG_USER_IDENTIFIER", userIdentifier)
        openScreen(navigatorScreen, args)
    }

    fun openAppInfo() {
        openScreen(KsNavigatorScreen.APP_INFO)
    }

    /**
     * webViewScreenKs lets the IAM screen and the plain trusted web view share one argument layout
     * under different destinations.
     */
    fun openTrustedWebView(
        webViewScreenKs: KsNavigatorScreen = KsNavigatorScreen.TRUSTED_WEB_VIEW,
        url: String? = null,
        urlType: UrlType? = null,
        title: String? = null,
        shouldShowWebSiteTitle: Boolean = false,
        backButtonEnabled: Boolean = true,
        shouldShowMenu: Boolean = false,
        shouldShowCloseButton: Boolean = true,
        needFetchStyle: Boolean = true,
    ) {
        debug(
            this,
            "url = [" + url + "], urlType = [" + urlType + "], title = [" + title + "], shouldShowWebSiteTitle = [" + shouldShowWebSiteTitle + "], backButtonEnabled = [" + backButtonEnabled + "], shouldShowMenu = [" + shouldShowMenu + "]",
            "openTrustedWebView",
            "KsNavigator"
        )
        // url, urlType and title are added only when non-null, so a screen can tell absent from
        // empty; the five flags are always written with their defaults.
        val args = Bundle()
        if (urlType != null)
            args.putParcelable("NAVIGATOR_ARG_WEBVIEW_URL_TYPE", urlType)
        if (url != null)
            args.putString("NAVIGATOR_ARG_WEBVIEW_URL", url)
        if (title != null)
            args.putString("NAVIGATOR_ARG_WEBVIEW_TITLE", title)
        args.putBoolean("NAVIGATOR_ARG_WEBVIEW_SHOULD_SHOW_TITLE", shouldShowWebSiteTitle)
        args.putBoolean("NAVIGATOR_ARG_WEBVIEW_BACK_BUTTON_ENABLED", backButtonEnabled)
        args.putBoolean("NAVIGATOR_ARG_WEBVIEW_SHOULD_SHOW_MENU", shouldShowMenu)
        args.putBoolean("NAVIGATOR_ARG_WEBVIEW_SHOULD_SHOW_CLOSE_BUTTON", shouldShowCloseButton)
        args.putBoolean("NAVIGATOR_ARG_WEBVIEW_NEED_FETCH_STYLE", needFetchStyle)
        openScreen(webViewScreenKs, args)
    }

    fun openContactSelection(screenType: ScreenType, multiSelectionEnabled: Boolean, backButtonEnabled: Boolean, currentContactInChatConversation: String? = null) {

        val navigatorScreen = KsNavigatorScreen.CONTACT_SELECTION_FRAGMENT
        val args = Bundle()
        args.putSerializable("EXTRA_FORWARD_SCREEN_TYPE", screenType)
        args.putBoolean("EXTRA_FORWARD_MULTI_SElECTION_ENABLED", multiSelectionEnabled)
        args.putBoolean("EXTRA_FORWARD_FRAGMENT_BACK_BUTTON_ENABLED", backButtonEnabled)
        // The source screen type is fixed here, so every contact selection opened through this
        // method reads FRAGMENT as its origin.
        args.putSerializable("EXTRA_FORWARD_SOURCE_SCREEN_TYPE", SourceScreenType.FRAGMENT)

        // Written under the same key as in openDocuSignPdfCreate and only when present.
        currentContactInChatConversation?.let {
            args.putString("currentContactInChatConversation", it)
        }

        openScreen(navigatorScreen, args)
    }

    fun openContactDetails() {
        openScreen(KsNavigatorScreen.CONTACT_DETAILS)
    }

    fun openConversations() {
        openScreen(KsNavigatorScreen.CONVERSATIONS_FRAGMENT)
    }

    fun openServiceChat(
        identifier: KsUserIdentifier?,
        threadID: String?,
        ecoId: String? = null,
        userId: String? = null,
        chatId: String?,
        serviceUuid: String?,
        serviceVersionUuid: String?,
        threadState: ServiceChatFragment.THREAD_STATE,
        startChatWithHistory: Boolean,
        chatMessage: String? = null,
        isFromChatPreview: Boolean = false,
        shouldSendInit: Boolean = false
    ) {
        val navigatorScreen = KsNavigatorScreen.SERVICE_CHAT_FRAGMENT
        val args = Bundle()
        // Ids and uuids are written even when null, while ecoId, userId and chatMessage are added
        // only when given.
        args.putParcelable("EXTRA_CHAT_LOGGED_IN_USERIDENTIFIER", identifier)
        args.putString("EXTRA_THREAD_ID", threadID)
        ecoId?.let { args.putString("ecoId", it) }
        userId?.let { args.putString("userId", it) }
        args.putString("EXTRA_CHAT_ID", chatId)
        args.putString("EXTRA_SERVICE_PROVIDER_UUID", serviceUuid)
        args.putString("EXTRA_SERVICE_VERSION_UUID", serviceVersionUuid)
        args.putSerializable("EXTRA_THREAD_STATE", threadState)
        args.putBoolean("START_CHAT_WITH_HISTORY", startChatWithHistory)
        chatMessage?.let { args.putString("EXTRA_CHAT_MSG", it) }
        args.putBoolean("IS_FROM_CHAT_PREVIEW", isFromChatPreview)
        args.putBoolean("EXTRA_CHAT_SHOULD_SEND_INIT", shouldSendInit)

        openScreen(navigatorScreen, args)

        // After the navigation request, a given service version uuid is passed to the event
        // manager on a background coroutine; since openScreen itself posts to the main thread,
        // this update does not wait for the screen to appear.
        serviceVersionUuid?.let {
            launchDefault {
                MasterControllerEventManager.instance
                    .updateServiceVersionUpdate(it)
            }
        }
    }

    fun openContactNew(screenType: ScreenType, message: String? = null, isFromChatPreview: Boolean? = null) {
        val navigatorScreen = KsNavigatorScreen.CONTACT_NEW_FRAGMENT
        val args = Bundle()
        args.putSerializable("NAVIGATOR_ARG_CONTACT_NEW_SCREENTYPE", screenType)
        message?.let { args.putString("EXTRA_CHAT_MSG", it) }
        isFromChatPreview?.let { args.putBoolean("NAVIGATOR_ARG_CONTACT_NEW_CHAT_PREVIEW", it) }
        // Starts a separate activity with the destination id and args instead of using this
        // controller, so neither the visibility check nor currentKsNavigatorScreen applies here.
        ChatNavigationActivity.start(context, navigatorScreen.resId, args)
    }

    fun openContactInfo(readOnlyContact: Boolean) {
        val navigatorScreen = KsNavigatorScreen.CONTACT_INFO
        val args = Bundle()
        args.putBoolean("NAVIGATOR_ARG_CONTACT_READ_ONLY", readOnlyContact)
        openScreen(navigatorScreen, args)
    }

    fun openSettings() {
        openScreen(KsNavigatorScreen.SETTINGS_FRAGMENT)
    }

    fun openDeveloperOptions() {
        openScreen(KsNavigatorScreen.DEVELOPER_OPTIONS)
    }

    fun openDocuSignPdfCreate(startAddSign: Boolean = false, signMessage: String? = null, titleName: String? = null, currentContactInChatConversation: String? = null) {
        val navigatorScreen = KsNavigatorScreen.DOCU_SIGN_PDF_CREATE_FRAGMENT
        val args = Bundle()
        args.putBoolean("EXTRA_START_ADD_SIGN", startAddSign)
        // signMessage and titleName are written even when null; the contact key appears only when
        // given.
        args.putString("EXTRA_SIGN_MESSAGE", signMessage)
        args.putString("EXTRA_TITLE_NAME", titleName)
        currentContactInChatConversation?.let { args.putString("currentContactInChatConversation", it) }

        openScreen(navigatorScreen, args)
    }

    fun openDocuSignPdfSign() {
        openScreen(KsNavigatorScreen.DOCU_SIGN_PDF_SIGN_FRAGMENT)
    }

    fun openDocuSignPdfRead() {
        openScreen(KsNavigatorScreen.DOCU_SIGN_PDF_READ_FRAGMENT)
    }

    fun openGroupInfo() {
        openScreen(KsNavigatorScreen.GROUP_INFO)
    }

    fun openInformation() {
        openScreen(KsNavigatorScreen.INFORMATION)
    }

    fun openDiscoverSearch() {
        openScreen(KsNavigatorScreen.DISCOVER_SEARCH_FRAGMENT)
    }

    fun openScreenById(navigatorScreenResId: Int, args: Bundle?) {
        // Maps a raw destination id back to its enum value and logs it before delegating; the
        // debug text shows "null" for missing args because the let yields null.
        val navigationScreen = KsNavigatorScreen.findByResId(navigatorScreenResId)
        debug(
            this,
            "navigatorScreenResId = [" + navigatorScreenResId + "], navigationScreen = [" + navigationScreen.name + "], args = [" + args?.let {
                toDebugString(it)
            } + "]",
            "openScreen",
            "KsNavigator"
        )
        openScreen(navigationScreen, args)
    }

    /**
     * Callers in this class reach navigation only through here, so the duplicate guard and the
     * graph fallback apply to every screen opened through the controller.
     */
    fun openScreen(navigatorScreen: KsNavigatorScreen, args: Bundle? = null) {
        debug(
            this,
            "Starting screen with id = [" + navigatorScreen.resId + "], name = [" + navigatorScreen.name + "], args = [" + toDebugString(
                args
            ) + "]",
            "openScreen",
            "KsNavigator"
        )

        // Only the destination id is compared, not the args: opening a person chat for chat B
        // while chat A's person chat is on top is dropped and only logged.
        if (!isScreenVisible(navigatorScreen)) {
            // Navigation is posted to the main thread, so this method returns before the screen
            // changes and currentScreen updates only when the posted block runs.
            launchMainThread {
                try {
                    // Set before navigate, so it stays set to the requested screen even when
                    // navigate throws and the fallback path runs.
                    currentKsNavigatorScreen = navigatorScreen
                    navController.navigate(navigatorScreen.resId, args)
                } catch (e: Exception) {
                    debug(
                        this,
                        "There is no navGraph attached, so attach the graph and set start destination as navigatorScreen. id = [" + navigatorScreen.resId + "], name = [" + navigatorScreen.name + "]",
                        "openScreen",
                        "KsNavigator"
                    )
                    // Fallback: the requested screen becomes the start destination of the cached
                    // graph, and setGraph attaches it with args as the start destination's
                    // arguments, making that screen the root.
                    try {
                        navGraph.setStartDestination(navigatorScreen.resId)
                        navController.setGraph(navGraph, args)
                    } catch (e2: Exception) {
                        // A second failure is only logged; no exception leaves openScreen, and
                        // currentKsNavigatorScreen still names the requested screen.
                        error(
                            this,
                            "Setting navGraph failed for [" + navigatorScreen.resId + "], name = [" + navigatorScreen.name + "] error= [" + e2.message + "] " + e2,
                            "openScreen",
                            "KsNavigator"
                        )
                    }
                }
            }

        } else {
            debug(
                this,
                "id = [" + navigatorScreen.resId + "], name = [" + navigatorScreen.name + "] is aready visible on the screen",
                "openScreen",
                "KsNavigator"
            )
        }
    }


    //-------------------------- Helper methods ---------------------------
    fun isScreenVisible(ksNavigatorScreen: KsNavigatorScreen): Boolean {
        // Example: with the chat settings destination on top,
        // isScreenVisible(CHAT_SETTINGS_FRAGMENT) is true, and with no destination (-1) every
        // screen reports false.
        return currentDestinationId == ksNavigatorScreen.resId
    }

    /**
     * Pops via the controller on the UI thread; currentKsNavigatorScreen is left unchanged.
     */
    fun navigateUp() {
        runOnUiThread {
            navController.navigateUp()
        }
    }

    /**
     * Opens a web page in the trusted web view; a mini app also gets the toolbar style it
     * publishes. The other flags are what the callers ask of the trusted web view anyway.
     */
    fun openWebView(
        url: String? = null,
        urlType: UrlType? = null,
        isMiniApp: Boolean = false,
        isMiniAppProductMode: Boolean = false,
        isResponseBodyMode: Boolean = false,
        isClearWebViewOnClose: Boolean = false,
        restrictLoadingToSameDomain: Boolean = false,
    ) = openTrustedWebView(url = url, urlType = urlType, needFetchStyle = isMiniApp)

    /** Opens [url] in the system browser, or else in the app's web view. */
    fun openWebLink(url: String, openOutsideApp: Boolean, isSlider: Boolean) {
        // With openOutsideApp true, isSlider is ignored and the URL goes to whichever activity
        // handles ACTION_VIEW; otherwise isSlider true turns off the web view's back button.
        if (openOutsideApp) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } else {
            // isActivation false means the in-app page always shows its menu on this path.
            openWebPage(url, showToolbar = !isSlider, isActivation = false)
        }
    }

    /** Opens [url] in the app's web view; before activation it has no menu. */
    fun openWebPage(url: String, showToolbar: Boolean, isActivation: Boolean) =
        openTrustedWebView(url = url, backButtonEnabled = showToolbar, shouldShowMenu = !isActivation)

    /** The switch-account screen, as the developer options call it. */
    fun openSwitchAccount() = switchAccount()

    /** The PIN check before the fingerprint is enabled. */
    fun checkPinVerify() = openPinVerify()

    /** A tap on the app version in the app info opens the developer options. */
    fun openAppVersionInfo() = openDeveloperOptions()

    /** A tap on the core version in the app info opens the support options. */
    fun openCbVersionInfo() = openSupportOptions()
    // The signature-request creation under the names its callers use.
    fun openDocuSign(startAddSign: Boolean = false, signMessage: String? = null, titleName: String? = null, currentContactInChatConversation: String? = null) =
        openDocuSignPdfCreate(startAddSign, signMessage, titleName, currentContactInChatConversation)

    /**
     * Opens signature-request creation with all defaults: startAddSign false and no message, title
     * or contact.
     */
    fun openCreationPdf() = openDocuSignPdfCreate()

    /**
     * Same destination and defaults as openCreationPdf.
     */
    fun openDocuSignPdfCreation() = openDocuSignPdfCreate()

    /** The navigation controller of the hosting activity's nav host. */
    fun getNavController(): NavController = navController
}
