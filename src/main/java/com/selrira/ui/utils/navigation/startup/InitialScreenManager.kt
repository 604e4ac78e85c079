package com.selrira.ui.utils.navigation.startup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.CommonErrorCode
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.ui.screen.transaction.activity.TransactionActivity
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.ui.wrappers.service.MasterControllerEventManager
import com.selrira.uihelper.extensions.describe
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchScoped
import com.selrira.uihelper.utilities.LazyWithArg
import com.selrira.mpower.app.R

/**
 * Builds its screen lookup and resolves the start destination during construction, so every new
 * instance overwrites the shared currentScreen; the companion object passes the constructor
 * reference to LazyWithArg with an Activity as the argument.
 */
class InitialScreenManager(currentActivity: Activity) {
    val activity = currentActivity

    // Default start screen, used when the app config defines no startScreenAfterLogin
    private val initialScreen = InitialScreen.START_SCREEN_NATIVE
    /**
     * Maps each config key for the screen after login to a navigator screen; only these three keys
     * resolve, and any other key makes getStartDestination fall into its error branch.
     */
    private val startScreens = mutableMapOf<String, KsNavigatorScreen>()

    /**
     * Kotlin runs property initializers and init blocks in source order, so this map is filled
     * before the next init block looks keys up; in the reverse order the lookup would always fail
     * and show the error dialog.
     */
    init {
        startScreens[InitialScreen.START_SCREEN_WEB.value] = KsNavigatorScreen.WEB_START_SCREEN_FRAGMENT
        startScreens[initialScreen.value] = KsNavigatorScreen.START_SCREEN_FRAGMENT
        startScreens[InitialScreen.CONVERSATIONS.value] = KsNavigatorScreen.CONVERSATIONS_FRAGMENT
    }

    init {
        // Stores into the companion field, so the destination resolved by the latest instance is
        // the one later read by startInitialScreen.
        currentScreen = getStartDestination("init")
    }

    /**
     * Reports login state only through the callback, which is invoked inside the block given to
     * launchScoped, so callers must act inside the callback rather than after this method returns.
     */
    private fun isUserLoggedIn(loggedInAction: (Boolean) -> Unit) {
        debug(this, "Called", "initStartScreenState", "InitialScreenManager")

        launchScoped {
            val loggedInUserEvent = MasterControllerEventManager.getLoggedInUserResult()

            if (loggedInUserEvent != null) {
                // Both ids must be non-null and non-empty, e.g. userId "u1" with tenantId "" gives
                // false and leads to the login branch.
                val isLoggedIn = loggedInUserEvent.userIdentifier.userId.isNullOrEmpty().not() && loggedInUserEvent.userIdentifier.tenantId.isNullOrEmpty().not()

                debug(this, "userIdentifier = [${loggedInUserEvent.userIdentifier}], isLoggedIn = [$isLoggedIn]", "isUserLoggedIn | onSuccess", "InitialScreenManager")

                loggedInAction(isLoggedIn)
            } else {
                error(this, "LoggedInUser was null", "isUserLoggedIn | onFailure", "InitialScreenManager")

                loggedInAction(false)
            }
        }
    }

    private fun finishActivity(from: String) {
        debug(this, "Finishing activity = [${activity::class.java.simpleName}] from $from ", "killCurrentActivityIfAlive", "InitialScreenManager")

        activity.finish()
    }

    /**
     * Sends a logged-in user back to the previous activity or into a new ScpNavigationActivity,
     * and anyone else to AstNavigationActivity; the current activity is finished in every branch
     * after the next one is started.
     */
    private fun startInitialScreen(from: String) {
        isUserLoggedIn { isLoggedIn ->
            debug(this, "Called isLoggedIn > [$isLoggedIn] = $currentScreen from [$from]", "openStartScreen", "InitialScreenManager")

            if (isLoggedIn) {
                val currentActivity = activity
                val previousActivity = BackStackManager.instance.previousActivity

                if (previousActivity != null) {
                    debug(currentActivity, "Previous activity was found. Let's resume it", "startInitialScreen", "InitialScreenManager")
                    val intent = Intent(activity, previousActivity.javaClass)

                    // CLEAR_TOP with SINGLE_TOP brings the existing instance back, as it was, and
                    // removes the activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

                    currentActivity.startActivity(intent)
                } else {
                    debug(currentActivity, "No previous activities were found, starting new", "startInitialScreen", "InitialScreenManager")
                    val intent = Intent(currentActivity, ScpNavigationActivity::class.java)
                    // NEW_TASK with CLEAR_TASK discards the existing task, so the new navigation
                    // activity becomes the only activity in it.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // Passes the resId of the currently resolved destination, which is Unknown's
                    // resId if resolution failed.
                    intent.putExtra("NAVIGATOR_ARG_START_DESTINATION", currentScreen.resId)
                    currentActivity.startActivity(intent)
                }

                finishActivity("$from isLoggedIn = $isLoggedIn")
            } else {
                val intent = Intent(activity, AstNavigationActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                val extras = Bundle().apply {
                    putBoolean("StartChatAfterLogin", true)
                    putBoolean("KEY_SHOULD_LAUNCH_ACTIVITY", true)
                    // Hands the resolved destination's resId to the login flow together with the
                    // two launch flags.
                    putInt("KEY_LAUNCHER_ACTIVITY", currentScreen.resId)
                }
                intent.putExtras(extras)

                debug(this, "intent = [${intent.describe()}]", "startInitialScreen", "InitialScreenManager")

                AstNavigationActivity.launch("startInitialScreen", activity, intent)
                finishActivity("startLogin")
            }
        }
    }

    /**
     * Starts the start screen when no navigation activity is in the back stack (case 1) or when an
     * ScpNavigationActivity is there but the start destination is not in its navigation stack
     * (case 2); otherwise does nothing.
     */
    internal fun openStartScreenIfNotOpenEarlier() {
        var reason = "openStartScreenIfNotOpenEarlier case 1"
        // Without any navigation activity in the back stack the start screen is opened
        if (BackStackManager.instance.containsActivity(ScpNavigationActivity::class.java) || BackStackManager.instance.containsActivity(AstNavigationActivity::class.java)) {
            // popBackStack(resId, false) also pops every fragment above the start destination when
            // it is present, so this check already navigates back to it; if the current activity
            // is not an ScpNavigationActivity the safe call yields null, which is not false, and
            // the method returns.
            val isStartDestinationMissing =
                BackStackManager.instance.containsActivity(ScpNavigationActivity::class.java) &&
                    (activity as? ScpNavigationActivity)?.navigator?.navigation?.popBackStack(currentScreen.resId, false) == false
            // if there is an ScpNavigationActivity in the activity stack without start destination then we need to create one
            if (isStartDestinationMissing) {
                debug(this, "ScpNavigationActivity exists but start destination fragment is not in backstack, so start it", "openStartScreenIfNotOpenEarlier", "NavigationHelper")
                reason = "openStartScreenIfNotOpenEarlier case 2"
            } else {
                return
            }
        }
        startInitialScreen(reason)
    }

    /**
     * Uses the first tenant's startScreenAfterLogin when hasContent reports content, else the
     * native default key, and looks it up in startScreens; a key such as "X" that is not in the
     * map makes !! throw, which returns Unknown after a dialog.
     */
    fun getStartDestination(from: String): KsNavigatorScreen {
        try {
            val startScreenAfterLogin = if (KsAppConfigManager.entityInstance.firstTenant()?.startScreenAfterLogin.hasContent()) {
                KsAppConfigManager.entityInstance.firstTenant()?.startScreenAfterLogin!!
            } else {
                initialScreen.value
            }

            val initialScreenVal = startScreens[startScreenAfterLogin]!!
            debug(this, "Starting initialScreen = [$initialScreenVal], startScreenAfterLogin = [$startScreenAfterLogin], from = [$from]", "getStartDestination", "InitialScreenManager")
            return initialScreenVal
        } catch (ex: Exception) {
            // Any exception in the block above ends here, and its message is shown as the dialog's
            // extra text.
            QueuedMessageDialogBuilder(activity)
                .setErrorCode(CommonErrorCode.ERROR_UNDEFINED_FIRST_SCREEN)
                .setMessageRes(R.string.ks_app_config_missing_value)
                .withRestartAction(R.string.ks_progress_generic_error).setFinishCurrent()
                .setExtraText(ex.message)
                .show()

            return KsNavigatorScreen.Unknown
        }
    }

    /**
     * Skips the back-stack check and always runs the login-dependent start; from is used only for
     * logging.
     */
    fun startApp(from: String) {
        debug(this, "Called from $from", "startApp", "InitialScreenManager")
        startInitialScreen("startApp")
    }

    fun startNextScreen() {
        debug(this, "Called currentActivity = $activity", "startNextScreen", "InitialScreenManager")

        // Only a TransactionActivity goes through the back-stack-aware path; every other activity
        // starts the initial screen unconditionally.
        if (activity is TransactionActivity) {
            debug(this, "KsTransactionActivity | openStartScreenIfNotOpenEarlier", "startNextScreen", "InitialScreenManager")
            openStartScreenIfNotOpenEarlier()
        } else {
            debug(this, "openStartScreen", "startNextScreen", "InitialScreenManager")
            startInitialScreen("startNextScreen")
        }
    }

    companion object : LazyWithArg<InitialScreenManager, Activity>(::InitialScreenManager) {
        /**
         * Holds Unknown until an instance is constructed; the private setter means only this class
         * writes it.
         */
        var currentScreen: KsNavigatorScreen = KsNavigatorScreen.Unknown
            private set
    }
}
