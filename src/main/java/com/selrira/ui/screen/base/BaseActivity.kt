/*
 * Receives master controller events through accept, which sends each known event type to a private
 * handler that updates shared StateManager states, shows queued dialogs or starts other
 * activities. Progress dialog requests from any thread become Message objects posted to
 * progressHandler on the main looper, and the handler makes the show, hide and update calls on
 * selriraProgressDialog and keeps progressOngoing current. Error dialogs go through
 * showErrorDialog, which allows one at a time and queues further builders until
 * onErrorDialogDismissed shows the next; message dialogs use a separate single slot guarded by
 * dialogWillBeCreated, a flag both paths share. The activity registers with AstService before
 * super.onCreate and unregisters in onDestroy, and onResume checks the login status again on a
 * background dispatcher. The warningReceived and disconnectReceived flags keep repeated warning
 * and disconnect dialogs from showing until a CONNECTED event, restartApp or the setters reset
 * them.
 */
package com.selrira.ui.screen.base

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.core.ui.R
import app.core.ui.events.ContactsFetchedNotification
import app.core.ui.events.ConversationsFetchedNotification
import app.events.EventState
import app.crashreport.ErrorReporter
import app.core.ui.handleNegativeMasterControllerStatus
import com.selrira.ui.api.StartConfig
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.api.mc.service.filter.EventFilter
import com.selrira.ui.api.startup.LogFileUploader
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.ASTErrorCode
import com.selrira.ui.errorhandler.codes.WebToNativeErrorCode
import com.selrira.ui.errorhandler.mc.RunTimeOrWarningListToUpload
import com.selrira.ui.errorhandler.mc.RuntimeErrorBlackList
import com.selrira.ui.errorhandler.mc.RuntimeErrorEventHandler
import com.selrira.ui.errorhandler.mc.WarningActions
import com.selrira.ui.errorhandler.mc.WarningEventBlackList
import com.selrira.ui.errorhandler.mc.WarningEventCodeBlackList
import com.selrira.ui.errorhandler.mc.WarningEventHandler
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.transaction.activity.TransactionActivity
import com.selrira.ui.screen.webview.WebViewActivity
import com.selrira.ui.screen.webview.base.BaseTrustedWebViewFragment
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.dialog.progress.KsProgressDialogActionType
import com.selrira.ui.utils.dialog.progress.KsProgressDialog as ProgressAlertDialog
import com.selrira.ui.utils.extensions.applyStatusBarColor
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.runIfLoggedIn
import com.selrira.ui.utils.extensions.toChatLaunchRequest
import com.selrira.ui.utils.extensions.toTwvLaunchRequest
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.ui.utils.managers.UiFeatureManager
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.utils.mpay.MPayManager
import com.selrira.ui.utils.navigation.KsNavigator
import com.selrira.ui.utils.navigation.startup.InitialScreenManager
import com.selrira.ui.utils.update.UpdateAction
import com.selrira.ui.utils.update.VersionUpdateHandler
import com.selrira.ui.webview.cookie.CookieManager
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.ServiceTWVNode
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceCategory
import com.selrira.ui.wrappers.service.MasterControllerEventManager
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.ScpConversationsManager
import com.selrira.ui.wrappers.service.fetchRecentlyUsedContacts
import com.selrira.ui.wrappers.service.fetchRecommendedContacts
import com.selrira.ui.wrappers.service.informationContacts
import com.selrira.ui.wrappers.service.isContactListLoaded
import com.selrira.ui.wrappers.service.markServiceAsRecentlyUsed
import com.selrira.ui.wrappers.service.recentlyUsedContacts
import com.selrira.ui.wrappers.service.recommendedContacts
import com.selrira.uihelper.extensions.applyDefaultFontScale
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.getResourceNameOrEmpty
import com.selrira.uihelper.extensions.isNetworkAvailable
import com.selrira.uihelper.extensions.isNotNullOrEmpty
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.setSecureFlag
import com.selrira.uihelper.extensions.wrapWithStableDensity
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.profilers.ProfilingManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.uihelper.utilities.SystemPropertyHelper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.wrapper.events.AbstractErrorEvent
import com.selrira.wrapper.events.AbstractStatusEvent
import com.selrira.wrapper.events.ActivationResultEvent
import com.selrira.wrapper.events.AddUserResultEvent
import com.selrira.wrapper.events.ChatInitialisedEvent
import com.selrira.wrapper.events.ChatNotInitialisedEvent
import com.selrira.wrapper.events.ChatOfflineInitialisedEvent
import com.selrira.wrapper.events.ConnectionState
import com.selrira.wrapper.events.ErrorType
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.IsChatInitialisedEvent
import com.selrira.wrapper.events.LoginResultEvent
import com.selrira.wrapper.events.MigrationFinishedEvent
import com.selrira.wrapper.events.ReactivationResultEvent
import com.selrira.wrapper.events.RestartEvent
import com.selrira.wrapper.events.RuntimeErrorEvent
import com.selrira.wrapper.events.ServerConnectionEvent
import com.selrira.wrapper.events.ServiceOrderType
import com.selrira.wrapper.events.StartLoginEvent
import com.selrira.wrapper.events.StartMigrationEvent
import com.selrira.wrapper.events.StatusType
import com.selrira.wrapper.events.TriggerBannerEvent
import com.selrira.wrapper.events.WarningEvent
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Base activity handling the common stuff of the app's screens:
 * master controller events, error and message dialogs and the progress dialog.
 */
abstract class BaseActivity : AppCompatActivity(), EventFilter {

    /**
     * Flag defining if the master controller already sent a [ServerConnectionEvent]
     * with [ConnectionState.RESTART_ON_NOT_REACHABLE] and this event was already handled.
     */
    private var disconnectReceived = false

    /**
     * Flag defining if the master controller already sent a [WarningEvent]
     * and this event was already handled.
     */
    private var warningReceived = false

    /**
     * Navigator which handles navigation actions.
     */
    var navigator: KsNavigator? = null
        @JvmName("navigatorProperty") get
        @JvmName("navigatorProperty") set

    /**
     * The current [KsUserIdentifier]
     */
    var userIdentifier: KsUserIdentifier? = null
        /**
         * Only the setter is renamed, because the explicit setUserIdentifier(KsUserIdentifier?)
         * below would otherwise have the same JVM signature; the getter keeps its default name
         * since no explicit getter exists.
         */
        @JvmName("assignUserIdentifier") set

    /**
     * Flag defining if a [TransactionActivity] was already started so it is not started twice
     */
    private var startedTransaction = false

    /**
     * The time when the last action was done so some actions can be prevented at a time.
     */
    private var lastActionTime = 0L

    /**
     * [AlertDialog] to show an error message on screen.
     */
    private var errorDialog: AlertDialog? = null

    /**
     * [Dialog] to show a message on screen.
     */
    private var messageDialog: Dialog? = null

    /**
     * MessageDialog objects now are creating asynchronously.
     * When dialog creation flow will be initialized, dialogWillBeCreated flag will be switched to true.
     * After that no new dialogs can be created until messageDialog will be assigned (not null).
     */
    private var dialogWillBeCreated = false

    /**
     * Dialog showing an activity indicator with a text.
     */
    private lateinit var selriraProgressDialog: ProgressAlertDialog

    /**
     * Whether the progress dialog is ongoing or not
     */
    private var progressOngoing = false

    /**
     * Handles potential optional update
     */
    private var versionUpdateHandler: VersionUpdateHandler? = null

    /**
     * List of possible fragments to kill
     */
    private var fragments: MutableList<Fragment> = mutableListOf()

    /**
     * Error dialogs waiting until the currently shown error dialog is dismissed.
     */
    private val pendingErrorDialogs = mutableListOf<MaterialAlertDialogBuilder>()

    private var dialogRequested: Boolean? = false

    /**
     * Handles showing of [selriraProgressDialog] on UI thread.
     */
    private var progressHandler: Handler? = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so every show, dismiss and update of the progress dialog
        // happens on the UI thread whichever thread sent the message; msg.what carries a
        // KsProgressDialogActionType raw value and msg.obj any payload.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // True only once onCreate has assigned the lateinit dialog.
            val progressDialogAvailable = this@BaseActivity::selriraProgressDialog.isInitialized
            val isDialogShowing = selriraProgressDialog.isShowing
            // A finishing or destroyed activity must not show or change a dialog, because its
            // window is being torn down.
            val isActivityAlive = isFinishing.not() && isDestroyed.not()
            debug(
                "Message: [${KsProgressDialogActionType.fromRawValue(msg.what).name}], Progress isShowing: [$isDialogShowing], isActivityAlive: [$isActivityAlive], isProgressOngoing = [$progressOngoing]",
                "initDialogHandler",
                "KsProgressDialogHandler"
            )
            // The SHOW variants act only when nothing is showing, the dialog exists, the activity
            // is alive and progressOngoing is false. HIDE, SET_TEXT and SET_ICON need the
            // opposite: a showing dialog with progressOngoing true. A what value matching no
            // branch has no effect.
            when (msg.what) {
                KsProgressDialogActionType.SHOW.rawValue -> {
                    when {
                        // Branches are tested in order and the first true one wins, so any single
                        // failing condition makes the request a no-op; a second SHOW while the
                        // dialog is up is dropped, not stacked.
                        isDialogShowing -> Unit // Nothing to do
                        progressDialogAvailable.not() -> Unit // Nothing to do
                        isActivityAlive.not() -> Unit // Nothing to do
                        progressOngoing -> Unit // Nothing to do
                        else -> {
                            // Passes false where the SHOW_SPINNER branch passes true; apart from
                            // that argument the two branches are identical.
                            selriraProgressDialog.showProgressSpinner(false)
                            // Setting progressOngoing is what lets later HIDE, SET_TEXT and
                            // SET_ICON messages pass their guard; isProgressOngoing exposes the
                            // same flag to callers.
                            progressOngoing = true
                            selriraProgressDialog.show()
                        }
                    }
                }

                KsProgressDialogActionType.SHOW_SPINNER.rawValue -> {
                    when {
                        isDialogShowing -> Unit // Nothing to do
                        progressDialogAvailable.not() -> Unit // Nothing to do
                        isActivityAlive.not() -> Unit // Nothing to do
                        progressOngoing -> Unit // Nothing to do
                        else -> {
                            selriraProgressDialog.showProgressSpinner(true)
                            progressOngoing = true
                            selriraProgressDialog.show()
                        }
                    }
                }

                KsProgressDialogActionType.HIDE.rawValue -> {
                    // Only a dialog opened through one of the SHOW branches, with progressOngoing
                    // true, is dismissed. The flag is cleared first, so isProgressOngoing reports
                    // false once the hide has been processed.
                    if (isDialogShowing && progressDialogAvailable && isActivityAlive && progressOngoing) {
                        progressOngoing = false
                        selriraProgressDialog.dismiss()
                    }
                }

                KsProgressDialogActionType.SET_TEXT.rawValue -> {
                    // Text updates are dropped while the dialog is hidden. A setProgressDialogText
                    // sent before showProgressDialog is therefore lost, and callers must send the
                    // show first. An Int object is treated as a string resource, a String as
                    // literal text, and any other type is ignored.
                    if (isDialogShowing && progressDialogAvailable && isActivityAlive && progressOngoing) {
                        // Without any text the default text is shown again
                        msg.obj?.let { obj ->
                            when (obj) {
                                is Int -> selriraProgressDialog.updateText(obj)
                                is String -> selriraProgressDialog.updateText(obj)
                                else -> Unit
                            }
                        } ?: selriraProgressDialog.resetText()
                    }
                }

                KsProgressDialogActionType.SET_ICON.rawValue -> {
                    if (isDialogShowing && progressDialogAvailable && isActivityAlive && progressOngoing) {
                        // The payload is turned back into an icon id through toString().toInt(),
                        // so an Int boxed by setProgressIcon round-trips, for example 42 becomes
                        // "42" and then 42 again. A null obj leaves the icon unchanged.
                        msg.obj?.let { iconId ->
                            selriraProgressDialog.updateIcon(iconId.toString().toInt())
                        }
                    }
                }

                // Same guard as SHOW, but it calls
                // showProgressSpinnerWithoutViewProtectedBySelrira(true) before show() instead of
                // showProgressSpinner.
                KsProgressDialogActionType.SHOW_SPINNER_WITHOUT_VIEW_PROTECTED_BY_SELRIRA.rawValue -> {
                    when {
                        isDialogShowing -> Unit // Nothing to do
                        progressDialogAvailable.not() -> Unit // Nothing to do
                        isActivityAlive.not() -> Unit // Nothing to do
                        progressOngoing -> Unit // Nothing to do
                        else -> {
                            selriraProgressDialog.showProgressSpinnerWithoutViewProtectedBySelrira(true)
                            progressOngoing = true
                            selriraProgressDialog.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the access token of the active user after the server disconnected.
     */
    private fun clearAccessTokenOnHardDisconnect() {
        // The activated users are handed to the repository, which reports the last logged-in one
        // through a callback; a null there only logs that no saved user exists.
        val activatedUsers = ContactDataHandler.instance.getActivatedUsers()

        ContactDataRepository().getLastLoggedInContactData(activatedUsers) { activatedUser: KsUserIdentifier? ->
            activatedUser?.let {
                debug("Received server disconnect for user -> $it", "clearAccessTokenOnHardDisconnect", "KsBaseActivity")

                // Removes the stored auto-login data for that user. The completion callback is
                // empty, so the outcome is not observed here.
                ContactDataRepository().removeAutoLoginDataForUserIdentifier(it) {}
            } ?: debug("Received server disconnect, but no saved users", "clearAccessTokenOnHardDisconnect", "KsBaseActivity")
        }
    }

    /**
     * Returns true only for a non-null dialog whose ownerActivity is this very activity instance;
     * a null dialog, a dialog without an owner or one owned by another activity gives false.
     * onDestroy uses the result to decide whether to dismiss the progress dialog.
     */
    private fun closeDialog(dialog: Dialog?): Boolean {
        debug(
            "dialog [$dialog] is getting closed, owner dialog.ownerActivity = ${dialog?.ownerActivity} this = $this areEqual = ${dialog?.ownerActivity == this}",
            "closeDialog",
            "KsBaseActivity"
        )
        return if (dialog == null) {
            warn("dialog = [null] was null", "closeDialog", "KsBaseActivity")
            false
        } else {
            return if (dialog.ownerActivity == null) {
                false
            } else {
                dialog.ownerActivity == this
            }
        }
    }

    /**
     * Deletes user asynchronous from the wallet. No result possible here!
     */
    private fun deleteUser(userIdToDelete: KsUserIdentifier) {
        // The caller gets neither the result nor any error (see DeleteUser.kt).
        deleteUserAndNavigate(userIdToDelete)
    }

    /**
     * Starts the start-screen data load once for each time a fetch state is Unknown. Both
     * StateManager fetch states are set to Started before any coroutine runs, so a second call
     * during loading finds neither state Unknown and falls through.
     */
    private fun fetchContactAndConversations() {
        val contactFetchState = StateManager.instance.getState(AppState.ScpContactFetchRequest)
        val conversationFetchState = StateManager.instance.getState(AppState.ScpConversationFetchRequest)
        debug(
            "Called with contatFetchState = [$contactFetchState], conversationFetchState = [$conversationFetchState]",
            "fetchContactAndConversations",
            "KsBaseActivity"
        )
        // Either state being Unknown reloads both lists. For example, contacts Done with
        // conversations Unknown still fetches the contacts again.
        if (contactFetchState == ActionState.Unknown || conversationFetchState == ActionState.Unknown) {
            debug("Called", "fetchContactAndConversations", "KsBaseActivity")
            StateManager.instance.setState(AppState.ScpContactFetchRequest, ActionState.Started)
            StateManager.instance.setState(AppState.ScpConversationFetchRequest, ActionState.Started)
            ProfilingManager.instance.recordState(ProfilingManager.AppProfilingState.StartScreenStartFetchingData)
            // The steps run strictly in sequence, because each asyncIO block is awaited before the
            // next starts. Observers get ContactsFetchedNotification once the recently used,
            // recommended and information lists exist, but before the full contact and
            // conversation lists are fetched.
            launchMainThread {
                asyncIO { fetchRecentlyUsedAndRecommendedContactsForStartScreen() }.await()
                debug(
                    "fetchRecentlyUsedAndRecommendedContactsForStartScreen fetched with size = [recently used = ${ScpContactManager.instance.recentlyUsedContacts?.size ?: 0}, recommended = ${ScpContactManager.instance.recommendedContacts?.size ?: 0}]",
                    "fetchContactAndConversations",
                    "KsBaseActivity"
                )
                asyncIO { fetchInformationContactsForStartScreen() }.await()
                debug(
                    "fetchInformationContactsForStartScreen fetched with size = [${ScpContactManager.instance.informationContacts?.size ?: 0}]",
                    "fetchContactAndConversations",
                    "KsBaseActivity"
                )
                debug("Done fetching information and recently used services", "fetchContactAndConversations", "KsBaseActivity")
                ProfilingManager.instance.recordState(ProfilingManager.AppProfilingState.StartScreenFetchingDataDone)
                // Contact observers are notified here, between the short lists and the full
                // contact fetch, so they see recently used, recommended and information contacts
                // while the full list is still loading.
                ScpContactManager.instance.notifyObservers(ContactsFetchedNotification())
                asyncIO { fetchFullContactListForStartScreen() }.await()
                debug("Done fetchFullContactListForStartScreen", "fetchContactAndConversations", "KsBaseActivity")
                asyncIO { fetchFullConversationListForStartScreen() }.await()
                // Conversation observers are notified only after the continuation of the full
                // conversation fetch has resumed.
                ScpConversationsManager.instance.notifyObservers(ConversationsFetchedNotification())
                debug("Done fetchFullConversationListForStartScreen", "fetchContactAndConversations", "KsBaseActivity")
            }
        } else if (conversationFetchState == ActionState.Done && !ScpContactManager.instance.isContactListLoaded()) {
            launchMainThread {
                ScpContactManager.instance.notifyObservers(ContactsFetchedNotification())
            }
        }
    }

    /**
     * Turns the callback-based runFetch into a suspend call: suspendCoroutine parks the caller
     * until the continuation, wrapped in OneShotContinuation, is resumed, and the Int returned is
     * the value runFetch resumes it with.
     */
    private suspend fun fetchFullContactListForStartScreen(): Int {
        debug("Called", "fetchFullContactListForStartScreen", "KsBaseActivity")
        return suspendCoroutine { continuation ->
            FetchFullContactListForStartScreen.runFetch(OneShotContinuation(continuation))
        }
    }

    /**
     * Same bridge for conversations, except that the fetch is started with launchIO inside the
     * block. The caller stays suspended until fetchFullConversationList resumes the continuation.
     */
    private suspend fun fetchFullConversationListForStartScreen(): Int {
        return suspendCoroutine { continuation ->
            launchIO { fetchFullConversationList(OneShotContinuation(continuation)) }
        }
    }

    /**
     * Loads the Information category ordered by priority, then sorts again by title, so the
     * priority order is replaced. For example, titles B then A come out as A then B.
     */
    private suspend fun fetchInformationContactsForStartScreen() {
        val informationServices = MasterControllerEventManager.getServiceVersions(
            categories = listOf(setOf(ServiceCategory.Information.type)),
            type = ServiceOrderType.PRIORITY
        )
        // Only chat and TWV nodes become launch requests; mapNotNull drops every other wrapper
        // type. If getServiceVersions returns null nothing is assigned, and the previous
        // informationContacts stay in place.
        informationServices?.sortedBy { it.title }?.mapNotNull { wrapper ->
            when (wrapper) {
                is ServiceChatNode -> wrapper.toChatLaunchRequest()
                is ServiceTWVNode -> wrapper.toTwvLaunchRequest()
                else -> null
            }
        }?.toList()?.also {
            ScpContactManager.instance.informationContacts = it
        }
    }

    /**
     * The two fetches run one after the other; recommended contacts are requested only after the
     * recently used list has been stored on the manager.
     */
    private suspend fun fetchRecentlyUsedAndRecommendedContactsForStartScreen() {
        val manager = ScpContactManager.instance
        manager.recentlyUsedContacts = manager.fetchRecentlyUsedContacts()
        manager.recommendedContacts = manager.fetchRecommendedContacts()
    }

    /**
     * Records the profiling state every time. The data fetch and the logged-in callback start only
     * when Activation is not Done, each in its own main-thread launch.
     */
    private fun handleChatInitialisedEvent() {
        debug("Called", "handleChatInitialisedEvent", "KsBaseActivity")
        ProfilingManager.instance.recordState(ProfilingManager.AppProfilingState.ChatInitialisedEvent)
        if (!StateManager.instance.isInState(AppState.Activation, ActionState.Done)) {
            debug("ChatInitialisedEvent will be triggered", "handleChatInitialisedEvent", "KsBaseActivity")
            launchMainThread { fetchContactAndConversations() }
            launchMainThread { handleChatInitialization() }
        }
    }

    private fun handleChatInitialization() {
        debug("Called", "handleChatInitialization", "KsBaseActivity")
        onLoginStatusChanged(true)
    }

    private fun handleChatNotInitialisedEvent() {
        val loginState = StateManager.instance.getState(AppState.Login).toString()
        debug(
            "Chat not initialised. State => $loginState Event => ${EventState.getEvent()}",
            "handleChatNotInitialisedEvent",
            "KsBaseActivity"
        )
        // Both suppression flags are set before any dialog, so warning and disconnect dialogs
        // arriving later do not stack on top of this one.
        markWarningAndDisconnectReceived()
        if (EventState.getEvent() != null) {
            displayErrorAfterResultEvent(EventState.getEvent()!!)
        } else if (!StateManager.instance.isInState(AppState.Login, ActionState.Started)) {
            // Without a stored event, this restart dialog is skipped while Login is Started; in
            // that case only onLoginStatusChanged(false) runs.
            QueuedMessageDialogBuilder(this)
                .setErrorCode(ASTErrorCode.ERROR_UNEXPECTED)
                .withRestartAction(R.string.ks_progress_chat_not_initialized)
                .setMessageRes(R.string.ks_app_state_chat_not_initialized)
                .show()
        }
        onLoginStatusChanged(false)
    }

    private fun handleChatOfflineInitialisedEvent() {
        debug("Called", "handleChatOfflineInitialisedEvent", "BaseActivity")
        // If the master controller cannot operate it is set to OK, so the offline path continues
        // with an operating controller.
        if (!UiMasterController.instance.canOperate()) {
            UiMasterController.instance.setOperate(StatusType.OK)
        }
        ProfilingManager.instance.recordState(ProfilingManager.AppProfilingState.ChatOfflineInitialised)
        // Unlike the online path, which needs Activation not Done, this one proceeds unless
        // Activation is Started, so a Done activation still triggers the fetch and the login
        // callback.
        if (!StateManager.instance.isInState(AppState.Activation, ActionState.Started)) {
            debug("ChatOfflineInitialisedEvent will be triggered", "handleChatOfflineInitialisedEvent", "KsBaseActivity")
            launchMainThread { fetchContactAndConversations() }
            launchMainThread { handleChatInitialization() }
        }
    }

    /**
     * Maps the login status onto the Login state: OK and UPDATE_AVAILABLE become Done, and
     * UPDATE_NECESSARY and every other non-OK status become Failure. Update statuses go to the
     * version handler, other failures to displayErrorAfterResultEvent, and only OK or
     * UPDATE_AVAILABLE store the logged-in user.
     */
    private fun handleLoginResultEvent(loginResultEvent: LoginResultEvent) {
        debug("Got event as [$loginResultEvent]", "handleLoginResultEvent", "KsBaseActivity")
        ProfilingManager.instance.recordState(ProfilingManager.AppProfilingState.LoginResult)
        if (loginResultEvent.status == StatusType.OK) {
            StateManager.instance.setState(AppState.Login, ActionState.Done)
            // This branch is only entered with status OK, so setOperate always receives OK here.
            UiMasterController.instance.setOperate(loginResultEvent.status)
            debug(
                "Login Status(${loginResultEvent.status}) on event ($loginResultEvent)",
                "handleLoginResultEvent",
                "KsBaseActivity"
            )
        } else {
            debug("Status was [${loginResultEvent.status}]", "handleLoginResultEvent", "BaseActivity")
            if (loginResultEvent.status != StatusType.UPDATE_AVAILABLE && loginResultEvent.status != StatusType.UPDATE_NECESSARY) {
                StateManager.instance.setState(AppState.Login, ActionState.Failure)
                displayErrorAfterResultEvent(loginResultEvent)
            } else {
                StateManager.instance.setState(
                    AppState.Login,
                    if (loginResultEvent.status == StatusType.UPDATE_AVAILABLE) ActionState.Done else ActionState.Failure
                )
                // The status ordinal is passed as the code, so reordering StatusType constants
                // changes what the handler receives. Before onCreate the handler is null and the
                // call is skipped.
                versionUpdateHandler?.checkWithCode(loginResultEvent.status.ordinal)
            }
        }
        if (loginResultEvent.status == StatusType.OK || loginResultEvent.status == StatusType.UPDATE_AVAILABLE) {
            // The user is stored first, and payment events are registered only inside its callback
            // and only when MPay is enabled. The callback's Boolean is ignored, so registration
            // runs whatever that result is.
            ContactDataRepository().setLoggedInUser(KsUserIdentifier(loginResultEvent.userIdentifier)) { _: Boolean ->
                if (UiFeatureManager.instance.isMPayEnabled()) {
                    launchMainThread { registerPaymentEventsBody(this@BaseActivity) }
                }
            }
        }
    }

    private fun handleMigrationFinishedEvent() {
        debug("Called", "handleMigrationFinishedEvent", "KsBaseActivity")
        // Replaces the migration text with the loading text; the handler drops it unless a
        // progress dialog is showing.
        setProgressDialogText(R.string.ks_loading)
    }

    private fun handleRuntimeErrorEvent(runtimeErrorEvent: RuntimeErrorEvent) {
        debug("Got error = [$runtimeErrorEvent]", "handleRuntimeErrorEvent", "KsBaseActivity")
        // The crash upload comes before the blacklist check, so a blacklisted code can still be
        // reported while its dialog is suppressed.
        if (RunTimeOrWarningListToUpload.containsErrorCode(runtimeErrorEvent.errorCode)) {
            recordEventToCrashlytics(runtimeErrorEvent)
        }
        if (RuntimeErrorBlackList.containsErrorCode(runtimeErrorEvent.errorCode)) {
            debug(
                "Error code ${runtimeErrorEvent.errorCode} is in blacklist and will be suppressed",
                "handleRuntimeErrorEvent",
                "KsBaseActivity"
            )
            return
        }
        // An alert from AST sets InterruptRestart to Done, which makes accept ignore every later
        // RestartEvent.
        if (runtimeErrorEvent.errorType == ErrorType.GOT_ALERT_FROM_AST) {
            debug("Restart should be interrupted", "handleRuntimeErrorEvent", "BaseActivity")
            StateManager.instance.setState(AppState.InterruptRestart, ActionState.Done)
        }
        // Every runtime error that gets past the blacklist removes the auto-login data of the
        // logged-in user, if there is one, before the dialog is built.
        runIfLoggedIn {
            ContactDataRepository().removeAutoLoginDataForUserIdentifier(it.userIdentifier) {}
        }
        val handler = RuntimeErrorEventHandler.findByErrorCode(runtimeErrorEvent.errorCode)
        // A transaction screen aborts its transaction on the UI thread before the error dialog is
        // built; other activities with the same handler only get the dialog.
        if (handler == RuntimeErrorEventHandler.BLOCKED_WHILE_TRANSACTION && this is TransactionActivity) {
            runOnUiThread {
                abortTransaction()
            }
        }
        val builder = QueuedMessageDialogBuilder(this)
            .setErrorCodeText(runtimeErrorEvent.errorRepresentation)
            .setEvent(runtimeErrorEvent)
        // A known handler supplies a localized message from its resource id; with no handler for
        // the code, the event's own errorDescription is shown.
        val handlerMessage = handler?.let { getString(it.getResourceId()) }
        builder.setMessage(handlerMessage ?: runtimeErrorEvent.errorDescription)
            .withRestartAction(R.string.ks_progress_generic_error)
            .show()
    }

    private fun handleServerConnectionEvent(serverConnectionEvent: ServerConnectionEvent) {
        // Only CONNECTED and REACHABLE count as Done; every other state, RESTART_ON_NOT_REACHABLE
        // and DISCONNECTED included, records Failure.
        StateManager.instance.setState(
            AppState.ServerConnection,
            if (serverConnectionEvent.connectionState != ConnectionState.CONNECTED && serverConnectionEvent.connectionState != ConnectionState.REACHABLE) {
                ActionState.Failure
            } else {
                ActionState.Done
            }
        )
        // DISCONNECTED clears stored auto-login data but shows no dialog and leaves
        // disconnectReceived as it is.
        if (serverConnectionEvent.connectionState == ConnectionState.DISCONNECTED) {
            debug("Received server disconnect -> $serverConnectionEvent", "handleServerConnectionEvent", "KsBaseActivity")
            clearAccessTokenOnHardDisconnect()
        }
        if (serverConnectionEvent.connectionState == ConnectionState.RESTART_ON_NOT_REACHABLE) {
            debug(
                "Received server connection ${serverConnectionEvent.connectionState} in($this) disconnectReceived = $disconnectReceived",
                "handleEvent",
                "KsBaseActivity"
            )
            // disconnectReceived makes the dialog fire once per activity instance. The first
            // RESTART_ON_NOT_REACHABLE sets it and later ones only log, until a CONNECTED event,
            // restartApp or setDisconnectReceived(false) clears it.
            if (!disconnectReceived) {
                disconnectReceived = true
                // AstNavigationActivity gets no dialog but has already set the flag, so it also
                // ignores later repeats.
                if (this !is AstNavigationActivity) {
                    debug(
                        "Received server connection ${serverConnectionEvent.connectionState} in($this)",
                        "handleEvent",
                        "KsBaseActivity"
                    )
                    QueuedMessageDialogBuilder(this)
                        .setMessageRes(R.string.ks_error_disconnected)
                        .withRestartAction(R.string.ks_progress_server_disconnected, false)
                        .show()
                    return
                }
                debug(
                    "Received server connection (${serverConnectionEvent.connectionState}) while in LoginView.",
                    "handleEvent",
                    "KsBaseActivity"
                )
            } else {
                debug(
                    "Received server connection (${serverConnectionEvent.connectionState}) is already executed.",
                    "handleEvent",
                    "KsBaseActivity"
                )
            }
        } else if (serverConnectionEvent.connectionState == ConnectionState.CONNECTED) {
            debug("Reset disconnected and warning received state.", "handleEvent", "KsBaseActivity")
            // A CONNECTED event re-arms both flags, so the next disconnect or warning can show a
            // dialog again.
            disconnectReceived = false
            warningReceived = false
        }
    }

    private fun handleStartLoginEvent() {
        debug("Called", "handleStartLoginEvent", "KsBaseActivity")
        ProfilingManager.instance.recordState(ProfilingManager.AppProfilingState.StartLoginEventReceived)
        // Only screens other than AstNavigationActivity hide the progress dialog when a login
        // starts; AstNavigationActivity leaves it as it is.
        if (this !is AstNavigationActivity) {
            hideProgressDialog()
        }
    }

    private fun handleStartMigrationEvent() {
        debug("Called", "handleStartMigrationEvent", "KsBaseActivity")
        setProgressDialogText(R.string.ks_migration_started)
    }

    /**
     * @return false if the transaction is handled by this [TransactionActivity], true otherwise
     */
    private fun handleTriggerBannerEvent(triggerBannerEvent: TriggerBannerEvent): Boolean {
        info(
            "transaction received and triggering banner with type '${triggerBannerEvent.bannerType}' and payload '${triggerBannerEvent.payload}' with event 'TriggerBannerEvent'",
            "handleEvent",
            "KsBaseActivity"
        )
        // Cancels the posted notification with this fixed id. Any exception is logged and
        // swallowed, so the banner flow still continues.
        try {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(1234)
        } catch (e: Exception) {
            error("Could not remove notification.", "handleEvent", "KsBaseActivity")
        }
        // accept passes this false straight back to its own caller, while both other paths below
        // return true.
        if (this is TransactionActivity) {
            debug("Transaction will be handled by TransactionActivity", "handleTriggerBannerEvent", "KsBaseActivity")
            return false
        }
        // A screen opened with the STARTED_FROM_TRANSACTION extra finishes with RESULT_OK instead
        // of starting another TransactionActivity. Otherwise REORDER_TO_FRONT brings a
        // TransactionActivity already in the task to the front instead of creating a second one.
        if (!intent.hasExtra("STARTED_FROM_TRANSACTION")) {
            debug("Starting TransactionActivity", "handleTriggerBannerEvent", "KsBaseActivity")
            // Recorded so isStartedTransaction reports it; only setStartedTransaction clears it
            // again.
            startedTransaction = true
            val transactionIntent = Intent(this, TransactionActivity::class.java)
            transactionIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(transactionIntent)
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
        return true
    }

    /**
     * Filters run in sequence: an already handled warning, a missing error type, a blacklisted
     * type, a token warning, and a token-server-unreachable code while offline all return without
     * a dialog. The upload comes after the null-type check, so a warning without a type is never
     * reported.
     */
    private fun handleWarningEvent(warningEvent: WarningEvent) {
        warn("warningEvent = $warningEvent", "handleWarningEvent", "KsBaseActivity")
        if (warningReceived) {
            debug("warningReceived variable was true", "handleWarning", "KsBaseActivity")
            return
        }
        val errorType = warningEvent.errorType ?: return
        if (RunTimeOrWarningListToUpload.containsErrorCode(warningEvent.errorCode)) {
            recordEventToCrashlytics(warningEvent)
        }
        if (WarningEventBlackList.containsErrorType(errorType)) {
            return
        }
        if (WarningEventCodeBlackList.isTokenWarning(warningEvent.errorCode)) {
            return
        }
        // Network related warnings are only shown while the network is available
        if (!isNetworkAvailable() && WarningEventCodeBlackList.isTokenServerNotReachable(warningEvent.errorCode)) {
            return
        }
        // Only a warning that will really show a dialog sets both flags, which also holds back a
        // later disconnect dialog until they are reset.
        markWarningAndDisconnectReceived()
        val handler = WarningEventHandler.findByErrorType(errorType)
        val builder = QueuedMessageDialogBuilder(this)
            .setTitleRes(handler?.getErrorTitle())
            .setMessageRes(handler?.getErrorMessage())
            .setErrorCodeText(warningEvent.errorRepresentation)
        // APP_CONTINUE's OK and the cancel button of APP_RESTART_OR_CONTINUE clear
        // warningReceived, re-arming warnings. Neither clears disconnectReceived.
        // APP_RESTART_REQUIRED offers only the restart action, and an unknown handler shows the
        // dialog without extra buttons and leaves warningReceived true.
        when (handler?.getBehavior()) {
            WarningActions.APP_CONTINUE -> {
                builder.setPositiveButtonRes(R.string.ks_ok) { _, _ -> setWarningReceived(false) }
            }
            WarningActions.APP_RESTART_OR_CONTINUE -> {
                builder.withRestartAction(R.string.ks_progress_generic_error)
                builder.setNeutralButtonRes(R.string.ks_chat_alert_title_cancel) { _, _ -> setWarningReceived(false) }
            }
            WarningActions.APP_RESTART_REQUIRED -> {
                builder.withRestartAction(R.string.ks_progress_generic_error)
            }
            else -> Unit
        }
        builder.show()
    }

    /**
     * Caching starts only when MPayManager does not already report the current user as its
     * logged-in user; with no logged-in user nothing happens.
     */
    private fun initMPayCardListCache() {
        debug("Start init the mpay card list", "initMPayCardListCache", "KsBaseActivity")
        ContactDataHandler.instance.getLoggedInUser()?.userIdentifier?.also {
            if (MPayManager.isLoggedInUser(it.userId).not()) {
                debug("Start init started caching the card list", "initMPayCardListCache", "KsBaseActivity")
                MPayManager.startCachingOfCardList()
            } else {
                debug("Already cached so no caching needed", "initMPayCardListCache", "KsBaseActivity")
            }
        }
    }

    private fun isExternalUrl(currentUrl: String): Boolean {
        // Exact string match against the configured list. A URL differing only by a trailing slash
        // or an extra query parameter counts as internal and opens in the web view.
        return KsAppConfigManager.entityInstance.getDefaultWebViewProperties().externalUrls.contains(currentUrl)
    }

    /**
     * Any exception from startActivity, for example when no app handles ACTION_VIEW for the URI,
     * leads to a queued error dialog instead of propagating.
     */
    private fun openWebPageDefaultSystemBrowser(url: String) {
        try {
            debug(
                "Default system browser app exist, opening into it with url = [$url]",
                "openWebPageDefaultSystemBrowser",
                "KsBaseActivity"
            )
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
            )
        } catch (e: Exception) {
            debug(
                "There is no default browser app for opening web page, a dialog will be shown.",
                "openWebPageDefaultSystemBrowser",
                "KsBaseActivity"
            )
            QueuedMessageDialogBuilder(this)
                .setErrorCode(WebToNativeErrorCode.ERROR_NO_DEFAULT_BROWSER)
                .setTitleRes(R.string.ks_error)
                .setMessageRes(R.string.ks_error_no_installed_web_browser_apps).show()
        }
    }

    private fun recordEventToCrashlytics(abstractErrorEvent: AbstractErrorEvent) {
        debug("Record event to firebase", "recordEventToCrashlytics", "BaseActivity")
        // A crash report is built from the log files, and only the error code is reported as text;
        // the event's description is not included.
        LogFileUploader(application).createCrashReport()
        ErrorReporter().report("Error code = ${abstractErrorEvent.errorCode}")
    }

    /**
     * Marks both the warning and the disconnect as already handled.
     */
    fun markWarningAndDisconnectReceived() {
        warningReceived = true
        disconnectReceived = true
    }

    /**
     * @param disconnectReceived whether a disconnect was already handled
     */
    fun setDisconnectReceived(disconnectReceived: Boolean) {
        this.disconnectReceived = disconnectReceived
    }

    /**
     * @param startedTransaction whether a [TransactionActivity] was already started
     */
    fun setStartedTransaction(startedTransaction: Boolean) {
        this.startedTransaction = startedTransaction
    }

    /**
     * Sets the navigator which handles the navigation actions.
     */
    fun setNavigator(navigator: KsNavigator?) {
        this.navigator = navigator
    }

    /**
     * @param currentUserIdentifier set the [KsUserIdentifier]
     */
    fun setUserIdentifier(currentUserIdentifier: KsUserIdentifier?) {
        userIdentifier = currentUserIdentifier
    }

    /**
     * Method for Progress bar text update.
     *
     * @param progressBarText String resource to use in progress bar, and overrides the default string resource
     */
    fun setProgressDialogText(progressBarText: Int): BaseActivity {
        debug("Called with resId = $progressBarText", "setProgressDialogText", "KsBaseActivity")
        // Nothing is posted while running in tests, or after onDestroy has set progressHandler to
        // null. The resource id travels boxed in msg.obj and is matched by the Int branch of
        // SET_TEXT.
        if (SystemPropertyHelper.isInTests()
                .not()
        ) progressHandler?.obtainMessage(KsProgressDialogActionType.SET_TEXT.rawValue, progressBarText)
            ?.sendToTarget()
        return this
    }

    /**
     * Method for Progress bar text update.
     *
     * @param text String to use in progress bar, and overrides the default string resource
     */
    fun setProgressDialogText(text: String): BaseActivity {
        debug("Called with text = $text", "setProgressDialogText", "KsBaseActivity")
        // This overload lands in the String branch of SET_TEXT. An empty string is shown as given;
        // only a null obj would bring back the default text.
        if (SystemPropertyHelper.isInTests()
                .not()
        ) progressHandler?.obtainMessage(KsProgressDialogActionType.SET_TEXT.rawValue, text)?.sendToTarget()
        return this
    }

    /**
     * Throws synchronously for a null or empty userId or a null tenantId, before any coroutine
     * starts. Otherwise the body runs in lifecycleScope and is cancelled when the activity is
     * destroyed.
     */
    @Throws(InstantiationException::class)
    fun getDeviceInformation(
        userIdentifier: KsUserIdentifier,
        getDeviceInformationListener: DeviceInformationListener
    ) {
        if (userIdentifier.userId.isNullOrEmpty() || userIdentifier.tenantId == null) {
            throw InstantiationException("Could not get device information. User id or tenant id may not be null. userIdentifier = $userIdentifier")
        }
        debug("UserIdentifier $userIdentifier", "getDeviceInformation", "KsBaseActivity")

        // The listener is called later with the core's device information, after this method has returned.
        lifecycleScope.launch { getDeviceInformationBody(userIdentifier, getDeviceInformationListener, this@BaseActivity) }
    }

    /**
     * Method for Progress bar icon update.
     *
     * @param progressIconResId Resource id for the new icon
     */
    fun setProgressIcon(progressIconResId: Int): BaseActivity {
        debug("Called with resId = ${getResourceNameOrEmpty(progressIconResId)}", "setProgressIcon", "KsBaseActivity")
        // The id is boxed into msg.obj and parsed back from its string form by the SET_ICON
        // branch; it is dropped unless the dialog is showing with progress ongoing.
        if (SystemPropertyHelper.isInTests()
                .not()
        ) progressHandler?.obtainMessage(KsProgressDialogActionType.SET_ICON.rawValue, progressIconResId)
            ?.sendToTarget()
        return this
    }

    /**
     * Every listed event type returns true except TriggerBannerEvent, whose handler decides the
     * result; unlisted types return false.
     */
    override fun accept(abstractService: AbstractService, event: EventFrameworkEvent): Boolean {
        return when (event) {
            is RuntimeErrorEvent -> {
                handleRuntimeErrorEvent(runtimeErrorEvent = event)
                true
            }
            is WarningEvent -> {
                handleWarningEvent(warningEvent = event)
                true
            }
            is ChatInitialisedEvent -> {
                // ChatInitialised is marked Done before the handler runs, whatever the handler
                // then decides; restartApp sets it back to Unknown.
                StateManager.instance.setState(AppState.ChatInitialised, ActionState.Done)
                handleChatInitialisedEvent()
                true
            }
            is ChatOfflineInitialisedEvent -> {
                handleChatOfflineInitialisedEvent()
                true
            }
            is ChatNotInitialisedEvent -> {
                handleChatNotInitialisedEvent()
                true
            }
            is TriggerBannerEvent -> {
                handleTriggerBannerEvent(triggerBannerEvent = event)
            }
            is ServerConnectionEvent -> {
                handleServerConnectionEvent(serverConnectionEvent = event)
                true
            }
            is StartLoginEvent -> {
                handleStartLoginEvent()
                true
            }
            is StartMigrationEvent -> {
                handleStartMigrationEvent()
                true
            }
            is MigrationFinishedEvent -> {
                handleMigrationFinishedEvent()
                true
            }
            is LoginResultEvent -> {
                handleLoginResultEvent(loginResultEvent = event)
                true
            }
            is RestartEvent -> {
                // A RestartEvent is ignored once an AST alert has set InterruptRestart to Done.
                // Otherwise the app restarts with createNewTask false, so restartApp adds no
                // extras to its Intent.
                if (StateManager.instance.getState(AppState.InterruptRestart) != ActionState.Done) {
                    restartApp(createNewTask = false)
                }
                true
            }
            else -> false
        }
    }

    // The start-screen steps in FetchContactAndConversations.kt, RegisterPaymentEventsBody.kt and
    // ClearAccessTokenCallback.kt reach the private steps above through these.
    internal suspend fun runFetchRecentlyUsedContacts() = fetchRecentlyUsedAndRecommendedContactsForStartScreen()
    internal suspend fun runFetchInformationContacts() = fetchInformationContactsForStartScreen()
    internal suspend fun runFetchFullContactList() = fetchFullContactListForStartScreen()
    internal suspend fun runFetchFullConversationList() = fetchFullConversationListForStartScreen()
    internal fun runInitMPayCardListCache() = initMPayCardListCache()
    internal fun clearAccessToken() = clearAccessTokenOnHardDisconnect()

    /**
     * @return True if a new [TransactionActivity] was started from this activity
     */
    fun isStartedTransaction() = startedTransaction

    /**
     * @param warningReceivedTest whether a warning was already handled
     */
    fun setWarningReceived(warningReceivedTest: Boolean) {
        // Called with false by the OK and cancel buttons of warning dialogs in handleWarningEvent.
        warningReceived = warningReceivedTest
    }

    /**
     * @return the [KsNavigator]
     */
    fun getNavigator() = navigator

    /**
     * Method to set and display errors from the current result event.
     *
     * @param event the current result event that needs to be processed.
     */
    @Suppress("LongMethod", "ComplexMethod")
    fun displayErrorAfterResultEvent(event: EventFrameworkEvent) {

        // One builder collects title, message and button actions. It is shown only at the end, and
        // only if both a title and a message were found.
        val contactResponseHandlerDialogBuilder = QueuedMessageDialogBuilder(this)

        // Click listener of the positive button, does nothing by default.
        var positiveClick =
            DialogInterface.OnClickListener { _, _ -> }

        // Click listener asking the AST service to retry the activation.
        val retryActivationClick =
            DialogInterface.OnClickListener { _, _ -> AstService.instance.retryActivation() }

        /*
         * The alert message text is set based on the type of result event
         * and the status that is returned from it.
         */
        var messageStr: String? = null
        var titleStr: String? = null
        // Events that are not AbstractStatusEvent get neither title nor message, so nothing is
        // shown for them.
        if (event is AbstractStatusEvent) {
            debug(
                "Event received for error = $event, event status = ${event.status}",
                "displayErrorAfterResultEvent",
                "AstNavigationActivity"
            )
            // At most one of these four flags can be true, since the event has a single runtime
            // type. AddUserResultEvent reuses the activation title.
            val currentResponseIsActivationResponse =
                event is ActivationResultEvent
            val currentResponseIsAddUserContactResponse =
                event is AddUserResultEvent
            val currentResponseIsReactivationContactResponse =
                event is ReactivationResultEvent
            val currentResponseIsLoginResultContactResponse =
                event is LoginResultEvent

            // Set the title based on the type of result event.
            titleStr = when {
                currentResponseIsActivationResponse ->
                    getString(R.string.ks_ast_001_activation_useridactivationcodeview_alert_title_activationfailed)

                currentResponseIsReactivationContactResponse ->
                    getString(R.string.ks_ast_007_reactivation_useridactivationcodeview_alert_title_reactivationfailed)

                currentResponseIsAddUserContactResponse ->
                    getString(R.string.ks_ast_001_activation_useridactivationcodeview_alert_title_activationfailed)

                currentResponseIsLoginResultContactResponse ->
                    getString(R.string.ks_ast_015_login_view_alert_title_loginfailed)

                else -> null
            }

            // Set the message based on the status of the result event.
            when (event.status) {
                // Activation results get the app-disabled text. For LoginResultEvent a retryDelay
                // under 60 uses the short text with retryCounter and retryDelay, and from 60 up
                // minutes and seconds are split: 59 stays 59, 60 gives 1 and 0. Any other event
                // type leaves messageStr null, which suppresses the dialog.
                StatusType.TEMPORARY_LOCKED -> {
                    messageStr = if (currentResponseIsActivationResponse) {
                        getString(R.string.ks_ast_015_login_view_alert_text_appdisabled)
                    } else if (event is LoginResultEvent) {
                        if (event.retryDelay < 60) {
                            String.format(
                                resources.getString(R.string.ks_ast_015_login_view_alert_text_lockedretries),
                                event.retryCounter,
                                event.retryDelay
                            )
                        } else {
                            // Split into total minutes and remaining seconds, for
                            // example 150 gives 2 and 30.
                            String.format(
                                resources.getString(R.string.ks_ast_015_login_view_alert_text_lockedretrieslong),
                                event.retryCounter,
                                event.retryDelay / 60,
                                event.retryDelay % 60
                            )
                        }
                    } else {
                        null
                    }
                }
                // A message is set only for login and reactivation results, but the current
                // userIdentifier, when set, is deleted for any event with this status. deleteUser
                // returns nothing, so the dialog does not depend on the deletion's outcome.
                StatusType.UNKNOWN_CERTIFICATE -> {
                    when {
                        event is LoginResultEvent ->
                            messageStr = getString(R.string.ks_ast_015_login_view_alert_text_notactivated)

                        event is ReactivationResultEvent -> {
                            messageStr =
                                getString(R.string.ks_ast_007_reactivation_useridactivationcodeview_alert_text_notactivatedonserver)
                        }
                    }
                    userIdentifier?.also {
                        deleteUser(it)
                    }
                }

                StatusType.WRONG_CREDENTIALS, StatusType.INVALID_PIN, StatusType.INVALID_PARAMETER,
                StatusType.INVALID_ACTIVATION_CODE, StatusType.INVALID_USER_ID -> {

                    // This handles the LoginErrorResult scenarios
                    // for StatusType.WRONG_CREDENTIALS, StatusType.INVALID_PIN, etc.
                    if (event is LoginResultEvent) {
                        // With PIN-based activation the retry counter picks the text: 1 uses the
                        // quantity string without a format argument, 2 or more passes the count as
                        // the argument (3 fills in 3), and 0 or below shows the app-disabled text.
                        // Token-based activation always shows the generic wrong-credentials text.
                        if (KsAppConfigManager.entityInstance.isTokenBasedActivation.not()) {
                            messageStr = if (event.retryCounter > 0) {
                                if (event.retryCounter == 1) {
                                    resources.getQuantityString(
                                        R.plurals.ks_wrong_pin_error_message,
                                        event.retryCounter
                                    )
                                } else {
                                    resources.getQuantityString(
                                        R.plurals.ks_wrong_pin_error_message,
                                        event.retryCounter,
                                        event.retryCounter
                                    )
                                }
                            } else {
                                getString(R.string.ks_ast_015_login_view_alert_text_appdisabled)
                            }
                        } else {
                            messageStr = getString(R.string.ks_wrong_credentials)
                        }
                    } else if (currentResponseIsActivationResponse || currentResponseIsAddUserContactResponse || currentResponseIsReactivationContactResponse) {
                        messageStr =
                            getString(R.string.ks_ast_001_activation_useridactivationcodeview_alert_text_wrongcredentials)
                        // Apart from this branch, positiveClick changes only for
                        // USER_ID_ALREADY_EXISTS and ACTIVATION_CODE_EXPIRED, which retry, and
                        // UNKNOWN_VERSION, which restarts; every other message keeps the empty OK
                        // listener.
                        positiveClick = retryActivationClick
                    }
                }
                // This message is set for any status event type, but the dialog still appears only
                // when the title branch matched one of the four result types.
                StatusType.USER_ID_ALREADY_EXISTS -> {
                    messageStr =
                        getString(R.string.ks_ast_001_activation_useridactivationcodeview_alert_text_alreadyexists)
                    positiveClick = retryActivationClick
                }
                StatusType.ACTIVATION_CODE_EXPIRED -> {
                    messageStr =
                        getString(R.string.ks_ast_001_activation_useridactivationcodeview_alert_text_codeexpired)
                    positiveClick = retryActivationClick
                }
                StatusType.NOT_REACHABLE -> {
                    messageStr =
                        getString(R.string.ks_ast_001_activation_useridactivationcodeview_alert_text_connectionnotestablished)
                    // Adds a neutral restart button next to OK; restartApp runs with its defaults,
                    // so a new task is created and the progress text extra is set.
                    contactResponseHandlerDialogBuilder.setNeutralButtonRes(R.string.ks_chat_alert_button_restart) { _: DialogInterface, _: Int ->
                        restartApp()
                    }
                }
                // Fills the wrong-version text with the version and app name from StartConfig and
                // the device's primary ABI; the OK button restarts the app.
                StatusType.UNKNOWN_VERSION -> {
                    val startConfig = StartConfig(this)
                    val wrongVersionText = getString(R.string.ks_ast_015_login_view_alert_text_wrongversion_android)

                    // From Lollipop on, the first supported ABI is used. An empty SUPPORTED_ABIS
                    // array throws on index 0 and falls back to the deprecated CPU_ABI, which is
                    // also what older releases use.
                    val architecture: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            Build.SUPPORTED_ABIS[0]
                        } catch (e: Exception) {
                            @Suppress("DEPRECATION")
                            Build.CPU_ABI
                        }
                    } else {
                        @Suppress("DEPRECATION")
                        Build.CPU_ABI
                    }

                    messageStr = String.format(
                        wrongVersionText,
                        startConfig.version,
                        architecture,
                        startConfig.appName
                    )
                    positiveClick = DialogInterface.OnClickListener { _, _ ->
                        restartApp()
                    }
                }

                // NEGATIVE and every unlisted status only log; with messageStr still null, no
                // dialog is shown.
                StatusType.NEGATIVE -> {
                    debug("else case event = [$event]", "showErrorAfterResultEvent", "KsBaseActivity")
                }
                else -> {
                    debug("else case event = [$event]", "showErrorAfterResultEvent", "KsBaseActivity")
                }
            }
        }

        /*
         * Once the title and message are both set, the dialog is shown to the user.
         */
        when {
            // A single-branch when that works as an if: a missing title or message drops the error
            // without a dialog.
            messageStr != null && titleStr != null -> {
                contactResponseHandlerDialogBuilder.setTitle(titleStr)
                    .setEvent(event)
                    .setMessage(messageStr)
                    .setPositiveButtonRes(
                        R.string.ks_chat_alert_button_ok,
                        positiveClick
                    ).show()
            }
        }
    }

    /**
     * @return the version update handler
     */
    protected fun getVersionUpdateHandler(): VersionUpdateHandler? {
        return versionUpdateHandler
    }

    /**
     * Shows an error dialog built by [builder]. If an error dialog is already shown,
     * the builder is queued when [queue] is true and shown after the current one is dismissed.
     *
     * @param builder The builder of the error dialog
     * @param queue Whether the dialog should be queued if another error dialog is shown
     */
    @Synchronized
    fun showErrorDialog(builder: MaterialAlertDialogBuilder, queue: Boolean = false) {
        debug("Called", "showErrorDialog", "KsBaseActivity")
        // A finishing or destroyed activity discards the builder completely; it is not queued even
        // when queue is true.
        if (this.isFinishing || isDestroyed) {
            debug("Can't create the dialog because activity was destroyed", "showMessageDialog", "KsBaseActivity")
            return
        }
        // The method-level @Synchronized and this block use the same monitor on the activity
        // instance, so the inner lock simply re-enters the one already held.
        synchronized(this) {
            // With an error dialog already assigned, the builder is appended to
            // pendingErrorDialogs when queue is true, and discarded for the default false.
            if (errorDialog != null) {
                debug("Could not show message dialog(already available).", "showErrorDialog", "KsBaseActivity")
                if (queue) {
                    pendingErrorDialogs.add(builder)
                }
                return
            }
            // dialogWillBeCreated is shared with showMessageDialog, so a pending or visible error
            // dialog also blocks new message dialogs until it is dismissed.
            dialogWillBeCreated = true
            // create() and show() need the UI thread; runOnUiThread runs the block at once when
            // already on it and otherwise posts it to the main thread.
            runOnUiThread {
                debug("Dialog will be created, dialogWillBeCreated = $dialogWillBeCreated", "showErrorDialog", "KsBaseActivity")
                val buildDialog = builder.create()
                errorDialog = buildDialog
                buildDialog?.also {
                    // The dismiss listener frees the slot and pulls the next queued builder, so
                    // queued dialogs appear one after another.
                    it.setOnDismissListener { dialog: DialogInterface -> onErrorDialogDismissed(this, dialog) }
                    it.show()
                }
            }
        }
    }

    /**
     * This method will be called when the error dialog will be closed, in order to show the next pending error dialog
     *
     * @param dialog The current error dialog
     * @param activity The current activity to use
     */
    private fun onErrorDialogDismissed(activity: BaseActivity, dialog: DialogInterface) {
        verbose("Message dialog dismissed", "showErrorDialog", "KsBaseActivity")
        // The slot is cleared before the next builder is shown, so showErrorDialog does not find
        // it busy. The head is shown with queue false and removed only after that call. With a
        // queue A, B, dismissing shows A and leaves B; dismissing A shows B and leaves the list
        // empty.
        activity.errorDialog = null
        activity.dialogWillBeCreated = false
        if (activity.pendingErrorDialogs.isNotEmpty()) {
            activity.showErrorDialog(activity.pendingErrorDialogs.first())
            activity.pendingErrorDialogs.removeAt(0)
        }
    }

    /**
     * This method shows up the [messageDialog] built with the given [MessageDialogOptions].
     *
     * @param options Options to use for [messageDialog]
     */
    @Synchronized
    fun showMessageDialog(options: MessageDialogOptions) {
        // Unlike error dialogs there is no queue here: a request while a message dialog exists, or
        // while any dialog is being created, is dropped.
        debug(
            "Called dialogWillBeCreated = $dialogWillBeCreated, messageDialogOptions = $options",
            "showMessageDialog",
            "KsBaseActivity"
        )
        if (this.isFinishing || this.isDestroyed) {
            debug("Can't create the dialog because activity was destroyed", "showMessageDialog", "KsBaseActivity")
            return
        }
        synchronized(this) {
            if (messageDialog != null) {
                debug("Could not show message dialog(already available).", "showMessageDialog", "KsBaseActivity")
                return
            }
            // The posted dismiss acts on whatever messageDialog holds when the UI thread runs it;
            // the new request is dropped in either case.
            if (dialogWillBeCreated) {
                runOnUiThread {
                    messageDialog?.dismiss()
                }
                debug("Could not show message dialog(already in progress).", "showMessageDialog", "KsBaseActivity")
                return
            }
            dialogWillBeCreated = true
            runOnUiThread {
                verbose("runOnUiThread messageDialogWillBeCreated = $dialogWillBeCreated", "showMessageDialog", "KsBaseActivity")
                // If build returns null, messageDialog stays null and nothing is shown.
                val buildDialog = MessageDialog.build(options)
                messageDialog = buildDialog
                buildDialog?.also {
                    it.setOnDismissListener { dialog: DialogInterface -> onMessageDialogDismissed(this, dialog) }
                    it.show()
                }
            }
        }
    }

    /**
     * This method will be called when the message dialog will be closed
     *
     * @param dialog The current message dialog which was dismissed
     * @param activity The current activity to use
     */
    private fun onMessageDialogDismissed(activity: BaseActivity, dialog: DialogInterface) {
        verbose("Message dialog dismissed.", "showMessageDialog", "KsBaseActivity")
        // Clearing both fields opens the single message-dialog slot again for the next
        // showMessageDialog call.
        activity.messageDialog = null
        activity.dialogWillBeCreated = false
    }

    /**
     * Method for showing a [ProgressAlertDialog]. Sends a message to [progressHandler]
     */
    fun showProgressDialog(): BaseActivity {
        debug("Called", "showProgressDialog", "KsBaseActivity")
        // Returns this so calls can be chained, for example
        // showProgressDialog().setProgressDialogText(id). Messages without delay run in send
        // order, so the text update arrives after the show and passes its guard.
        if (SystemPropertyHelper.isInTests().not())
            progressHandler?.sendEmptyMessage(KsProgressDialogActionType.SHOW.rawValue)
        return this
    }

    /**
     * Method for showing a [ProgressAlertDialog] with a progress spinner. Sends a message to [progressHandler]
     */
    fun showProgressSpinner(): BaseActivity {
        debug("Called", "showProgressSpinner", "KsBaseActivity")
        if (SystemPropertyHelper.isInTests().not())
            progressHandler?.sendEmptyMessage(KsProgressDialogActionType.SHOW_SPINNER.rawValue)
        return this
    }

    /**
     * Method for showing a [ProgressAlertDialog] with a progress spinner but without the protection view.
     * Sends a message to [progressHandler]
     */
    fun showProgressSpinnerWithoutViewProtectedBySelrira(): BaseActivity {
        debug("Called", "showProgressSpinner", "KsBaseActivity")
        if (SystemPropertyHelper.isInTests().not())
            progressHandler?.sendEmptyMessage(KsProgressDialogActionType.SHOW_SPINNER_WITHOUT_VIEW_PROTECTED_BY_SELRIRA.rawValue)
        return this
    }

    /**
     * Starts the login screen unless this already is the [AstNavigationActivity].
     *
     * @param from the caller requesting the login
     */
    fun startLogin(from: String) {
        debug("Starting login from [$from]: this is [$this]", "startLogin", "KsBaseActivity")
        // Does nothing on AstNavigationActivity. The from value only goes into the log, while the
        // start call passes its own fixed label.
        if (this !is AstNavigationActivity) {
            debug("this is not $this so start login activity", "startLogin", "KsBaseActivity")
            AstNavigationActivity.start("startLogin", true, this)
        }
    }

    override fun attachBaseContext(baseContext: Context) {
        // Runs before super.attachBaseContext, so the density and font-scale helpers act on the
        // base context's configuration before the activity is attached to that context.
        val cfg = baseContext.resources.configuration
        cfg.wrapWithStableDensity(baseContext)
        cfg.applyDefaultFontScale(baseContext)
        super.attachBaseContext(baseContext)
    }

    /**
     * Method for hiding a [ProgressAlertDialog]. Sends a message to [progressHandler]
     */
    fun hideProgressDialog(): BaseActivity {
        debug("Called", "hideProgressDialog", "KsBaseActivity")
        // HIDE is ignored unless the dialog is showing with progressOngoing true, so extra hide
        // calls have no effect.
        if (SystemPropertyHelper.isInTests().not())
            progressHandler?.sendEmptyMessage(KsProgressDialogActionType.HIDE.rawValue)
        return this
    }

    /**
     * Opens the url in the default system browser if it is an external url, otherwise in the trusted web view.
     *
     * @param sourceActivity the source activity
     * @param destinationURL The url to open
     * @param title The title of the screen on top
     * @param leftIcon The left icon of the screen
     * @param serviceVersionUUID The uuid of the service version
     */
    fun startTVVWithURL(
        sourceActivity: Activity,
        destinationURL: String,
        title: String?,
        leftIcon: Boolean,
        serviceVersionUUID: String
    ) {
        // External URLs go to the system browser, all others to WebViewActivity with externalLink
        // true. Either way the service is then marked as recently used, even when opening the
        // browser failed and an error dialog was queued.
        if (isExternalUrl(destinationURL)) {
            debug(
                "The requested URL in whitelist, trying to open the web page into default system browser",
                "loggedIn",
                "KsBaseActivity"
            )
            openWebPageDefaultSystemBrowser(destinationURL)
        } else {
            debug(
                "The requested URL is not in the whitelist, trying to open the web page into TrustedWebView",
                "loggedIn",
                "KsBaseActivity"
            )
            // Logs the activity's own title, not the title parameter that is passed to
            // WebViewActivity.
            info("start opening web service with name ${this.title}", "isLoggedIn", "KsBaseActivity")
            WebViewActivity.start(
                from = sourceActivity,
                title = title,
                url = destinationURL,
                leftIcon = leftIcon,
                serviceVersionUUID = serviceVersionUUID,
                externalLink = true
            )
        }
        launchMainThread { ScpContactManager.instance.markServiceAsRecentlyUsed(serviceVersionUUID) }
    }

    /**
     * Check if an action is allowed at the moment.
     * Double clicking or time between 2 clicks that is less than 500 ms is not allowed.
     *
     * @return FALSE if time between 2 clicks is lower than 500 ms otherwise TRUE
     */
    fun isActionAllowed(): Boolean {
        // Prevent clicks from being fired in a row which is faster than .5 seconds.
        if (SystemClock.elapsedRealtime() - lastActionTime < 500L) {
            info("Action prevented. Clicked too fast.", "isActionAllowed", "KsBaseActivity")
            return false
        }
        // The timestamp only moves on an allowed action, so a fast series is measured from the
        // last accepted one: with taps at 0, 300 and 600 ms, the 300 ms tap is refused and the 600
        // ms tap allowed. lastActionTime starts at 0, so the first call passes unless the device
        // booted less than 500 ms ago.
        lastActionTime = SystemClock.elapsedRealtime()
        return true
    }

    /**
     * @return if a progress is ongoing
     */
    fun isProgressOngoing() = progressOngoing

    override fun onBackPressed() {
        super.onBackPressed()
        debug(javaClass.simpleName, "onBackPressed", "KsBaseActivity")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registers as an AstService observer before super.onCreate, so accept can receive events
        // while the activity is still being created; onDestroy removes the registration.
        AstService.instance.addObserver(this)

        super.onCreate(savedInstanceState)
        setSecureFlag(window)
        window?.applyStatusBarColor(this)

        val featureManager = UiFeatureManager.instance
        val progressIconEnabled = featureManager.isProgressIconEnabled()
        val progressTextEnabled = featureManager.isProgressTextEnabled()
        val progressColor = featureManager.progressColor()

        // The lateinit progress dialog is assigned here, so the progress handler can only act on
        // it after this point.
        selriraProgressDialog = ProgressAlertDialog(this, progressColor, progressIconEnabled, featureManager.isProgressGifEnabled())
        // The version handler reports its outcome as UpdateAction values: Exit restarts AST and
        // finishes this screen, Later sends IsChatInitialisedEvent again, ShouldStartWebView opens
        // the URL in the browser, and the other two show queued dialogs.
        versionUpdateHandler = VersionUpdateHandler(this) { data ->
            when (data) {
                is UpdateAction.Exit -> restartAST()
                is UpdateAction.Later -> AstService.instance.sendEvent(IsChatInitialisedEvent())
                is UpdateAction.ShowUpdateDialog -> QueuedMessageDialogBuilder(this)
                    .setOptions(data.messageDialogOptions)
                    .show()
                is UpdateAction.ShouldStartWebView -> openWebPageDefaultSystemBrowser(data.url)
                is UpdateAction.UpdateCheckFailure -> QueuedMessageDialogBuilder(this)
                    .setErrorCode(data.errorCode)
                    .setMessageRes(R.string.ks_error_general_unexpected_event)
                    .withRestartAction(R.string.ks_progress_generic_error).show()
                else -> Unit
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        debug("Called", "onDestroy", "KsBaseActivity")
        AstService.instance.removeObserver(this)
        try {
            // Cleanup is posted to the UI thread. Clearing pendingErrorDialogs before dismissing
            // errorDialog keeps the dismiss listener from opening the next queued dialog, and
            // setting progressHandler to null turns later progress calls into no-ops. Exceptions
            // are only logged.
            runOnUiThread {
                if (closeDialog(selriraProgressDialog)) {
                    selriraProgressDialog.dismiss()
                }
                pendingErrorDialogs.clear()
                errorDialog?.dismiss()
                messageDialog?.dismiss()
                progressHandler = null
            }
        } catch (e: Exception) {
            verbose("Could not close progress dialogs. ${e.message}", "onDestroy", "KsBaseActivity")
        }
        // Cookies are cleared for each BaseTrustedWebViewFragment in fragments whose
        // trustedWebView is set.
        fragments.forEach {
            if (it is BaseTrustedWebViewFragment) {
                if (it.trustedWebView != null) {
                    debug("TrustedWebViewFragment was killed, clearing cookies", "onDestroy", "KsBaseActivity")
                    CookieManager.clearCookies(this)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        info("Screen appeared: ${javaClass.simpleName}", "onResume", "KsBaseActivity")
        // checkIfUserLoggedIn runs on Dispatchers.Default and blocks that background thread, not
        // the UI, while it waits for the result; its onLoginStatusChanged and startLogin calls
        // therefore run off the main thread.
        lifecycleScope.launch(Dispatchers.Default) {
            checkIfUserLoggedIn()
        }
        // Font scale and density are applied to the current configuration again on every resume,
        // in the reverse order of attachBaseContext.
        resources.configuration.apply {
            applyDefaultFontScale(baseContext)
            wrapWithStableDensity(baseContext)
        }
    }

    /**
     * Method that is called when the login status changes
     *
     * @param loggedIn true if logged in, false otherwise
     */
    open fun onLoginStatusChanged(loggedIn: Boolean) {}

    /**
     * Restart [AstService] and optionally finish the current activity
     *
     * @param finishCurrentActivity True if the current activity should be shutdown
     */
    fun restartAST(finishCurrentActivity: Boolean = true) {
        debug("[Restart] Called with closeApp = [$finishCurrentActivity]", "restartAST", "KsBaseActivity")
        // The AST restart is requested first; with finishCurrentActivity false the screen stays
        // open and no result is set.
        AstService.instance.restart()
        if (finishCurrentActivity) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Checks the master controller status and whether a user is logged in; starts the login if not.
     */
    fun checkIfUserLoggedIn(loginListener: LoggedInUserListener? = null) {
        debug("Checking if is logged in", "checkIfUserLoggedIn", "KsBaseActivity")
        val status = UiMasterController.instance.getStatus()
        debug("MC Resume Status [$status]", "checkIfUserLoggedIn", "KsBaseActivity")
        // A NEGATIVE master controller status is passed to the shared handler and reported as
        // logged out; any other status goes on to query the logged-in user.
        when (status) {
            StatusType.NEGATIVE -> {
                handleNegativeMasterControllerStatus(this)
                loginListener?.onLoggedInUser(false, null)
            }
            else -> {
                debug("MasterController can operate. this is $this", "checkIfUserLoggedIn", "KsBaseActivity")
                // runBlocking blocks the calling thread until getLoggedInUserResult returns; from
                // onResume that is a Default dispatcher thread.
                runBlocking {
                    val loggedInUserResultEvent =
                        MasterControllerEventManager.getLoggedInUserResult()
                    loggedInUserResultEvent?.also {

                        // A null or empty userId counts as logged out and triggers startLogin,
                        // which does nothing on AstNavigationActivity.
                        val isLoggedIn = it.userIdentifier.userId.isNotNullOrEmpty()
                        debug(
                            "Login status: [$isLoggedIn}, loggedinUserResultEvent.userIdentifier = [${it.userIdentifier}]",
                            "checkIfUserLoggedIn",
                            "KsBaseActivity"
                        )
                        onLoginStatusChanged(isLoggedIn)
                        if (isLoggedIn.not()) {
                            startLogin("checkIfUserLoggedIn")
                        }
                        loginListener?.onLoggedInUser(it.userIdentifier.userId.isNotNullOrEmpty(), it)
                    } ?: kotlin.run {
                        debug("Got unexpected result", "checkIfUserLoggedIn", "KsBaseActivity")
                        onLoginStatusChanged(false)
                        loginListener?.onLoggedInUser(false, null)
                    }
                }
            }
        }
    }

    /**
     * Restarts the app by navigating back to the [AstNavigationActivity]
     *
     * @param finishPreviousActivities to finish all previous activities
     * @param startChat to show the progress text when starting the chat
     * @param createNewTask to clear other activities and create a new task
     * @param errMessageCallback to callback
     */
    @Suppress("LongParameterList")
    fun restartApp(
        finishPreviousActivities: Boolean = true,
        startChat: Boolean = true,
        createNewTask: Boolean = true,
        errMessageCallback: (() -> Unit)? = null
    ) {
        debug("Called", "restartApp", "KsBaseActivity")
        // Both one-shot flags are reset and chat initialisation is set to Unknown before
        // navigating, so warning and disconnect dialogs can show again after the restart.
        disconnectReceived = false
        warningReceived = false
        StateManager.instance.setState(AppState.ChatInitialised, ActionState.Unknown)

        val bundle = Intent().apply {
            // Extras are added only for a new task. startChat adds the progress text resource, and
            // the start destination comes from this activity's simple class name; with
            // createNewTask false the Intent carries no extras.
            if (createNewTask) {
                if (startChat) {
                    putExtra("ShowProgressText", R.string.ks_progress_generic_error)
                }
                putExtra("StartChatAfterLogin", true)
                putExtra("KEY_SHOULD_LAUNCH_ACTIVITY", true)

                putExtra(
                    "KEY_LAUNCHER_ACTIVITY",
                    InitialScreenManager.instance(this@BaseActivity)
                        .getStartDestination(javaClass.simpleName).resId
                )
            }
        }
        // BackStackManager receives the target class, the Intent, both flags and the callback.
        BackStackManager.instance.restart(
            this,
            AstNavigationActivity::class.java,
            bundle,
            finishPreviousActivities,
            createNewTask,
            errMessageCallback
        )
    }
}
