/*
 * Routes PIN-related navigation events to overridable hooks that decline them by default, and
 * provides a logout routine for subclasses. performLogout shows the progress dialog, then runs a
 * shared cleanup lambda, either directly or, under token-based activation, after the logged-in
 * user's auto-login data has been removed. onResume registers the fragment as the host activity's
 * navigation callback listener when that host is an ScpNavigationActivity.
 */
package com.selrira.ui.screen.preferences

import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.DraftMessageHandler
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.navigation.NavigationEventHandler
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.runIfLoggedIn
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.uihelper.extensions.runIfFalse
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.profilers.ProfilingManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.wrapper.events.ChangePinResultEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.StartSetNewPinEvent

/**
 * Util Fragment that implements the [NavigationEventHandler] and overrides [BaseFragment]
 * so that it can be used in derivates of this fragment.
 */
abstract class UtilFragment : BaseFragment(), NavigationEventHandler {

    /**
     * Returns whether the event was consumed; anything other than the two PIN events yields false
     * so the caller treats it as unhandled.
     */
    override fun handleEvent(ksEvent: EventFrameworkEvent): Boolean {
        return when (ksEvent) {
            is StartSetNewPinEvent -> handleStartSetNewPin()
            is ChangePinResultEvent -> handleChangePinResult(ksEvent)
            else -> false // not handled here
        }
    }

    /**
     * Subclasses override this to consume the PIN-change result by returning true.
     */
    open fun handleChangePinResult(event: ChangePinResultEvent): Boolean {
        // default implementation -> do nothing
        return false
    }

    open fun handleStartSetNewPin(): Boolean {
        // default implementation -> do nothing
        return false
    }

    /**
     * performs normal logout.
     * In case of token based activation logout will revoke auto login as well
     */
    fun performLogout(onRestartStarted: (() -> Unit)? = null) {
        debug("[Logout] Called", "performLogout", "UtilFragment")
        // The dialog is shown before either branch, so it is visible while auto-login removal runs
        // asynchronously.
        baseActivity.showProgressDialog()
        // Kept as a lambda so the same cleanup can run inline or as the removal callback; the
        // fetch states are reset to Unknown before the restart is posted to the UI thread.
        val logoutAction = {
            debug("Logout action is called", "performLogout", "UtilFragment")
            // delete draft messages on logout
            DraftMessageHandler().clearChatDraftMessage()

            // reset profiling
            ProfilingManager.instance.reset()

            ContactDataHandler.instance.clearLoggedInUser()

            // clear ConversationFetchRequest and ContactFetchRequest state
            StateManager.instance.setState(AppState.ScpContactFetchRequest, ActionState.Unknown)
            StateManager.instance.setState(AppState.ScpConversationFetchRequest, ActionState.Unknown)

            runOnUiThread { baseActivity.restartApp(startChat = false, errMessageCallback = onRestartStarted) }
        }

        if (KsAppConfigManager.getInstance().appConfigEntity.isTokenBasedActivation) {
            runIfLoggedIn { loggedInUser ->
                ContactDataRepository().removeAutoLoginDataForUserIdentifier(loggedInUser.userIdentifier) {
                    // Cleanup and restart start only once auto-login removal reports back.
                    logoutAction()
                }
            }.runIfFalse {
                // With no logged-in user, only this log line runs and the cleanup lambda is
                // skipped.
                debug("logged in user was null", "performLogout", "UtilFragment")
            }
        } else {
            debug("Triggering logoutAction", "performLogout", "UtilFragment")
            logoutAction()
        }
    }

    /**
     * Subclasses return false to block back navigation.
     */
    override fun onBackPressed(): Boolean {
        debug("Called", "onBackPressed", "UtilFragment")
        // By default we allow the back navigation
        return true
    }

    override fun onResume() {
        super.onResume()
        // The safe cast means other host activities get no listener; it is set again on every
        // resume.
        debug("Called", "onResume", "UtilFragment")
        (baseActivity as? ScpNavigationActivity)?.setNavigationCallbackListener(this)
    }
}
