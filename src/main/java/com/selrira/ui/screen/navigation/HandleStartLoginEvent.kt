/*
 * Starts login for the given user identifier, or for the activity's current one when none is
 * given. When token-based activation is configured and the network is available,
 * LoginOptionsHandler checks whether the user can authenticate and, on success, runs the login for
 * the reported mode. In every other case the shared default action hides the progress dialog and
 * opens the login screen. After the login branch has been started, a special command held by the
 * activity can also send a reactivation or add-user event through AstService.
 */
package com.selrira.ui.screen.navigation

import android.text.TextUtils
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.screen.loginoptions.LoginAuthenticationResponseType
import com.selrira.ui.screen.loginoptions.LoginOptionsHandler
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.uihelper.extensions.isNetworkAvailable
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.webviewproxy.SelriraSpecialCommands
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.handleStartLoginEvent(
    userIdentifierToLogin: KsUserIdentifier?, activity: AstNavigationActivity
) {
    debug("Got [$userIdentifierToLogin]", "handleStartLoginEvent", "AstNavigationActivity")

    // A null argument keeps the current identifier; if both are null, the !! throws.
    activity.setCurrentUserIdentifier(userIdentifierToLogin ?: activity.getCurrentUserIdentifier()!!)
    info(
        "start login with event 'StartLoginEvent' with users : [${activity.getCurrentUserIdentifier()?.userId}/${activity.getCurrentUserIdentifier()?.tenantId}]",
        "handleStartLoginEvent",
        "AstNavigationActivity"
    )

    // This one action serves as the fallback for every path: the disabled-token branch, the failed
    // check, and LoginOptionsHandler. It switches to the UI thread because it hides a dialog and
    // navigates. The response type is only logged.
    val userDefaultLoginAction: (LoginAuthenticationResponseType) -> Unit = { responseType ->
        debug(
            "Default login action block invoked with response type => ${responseType.name} ",
            "handleStartLoginEvent",
            "AstNavigationActivity"
        )
        activity.runOnUiThread {
            activity.hideProgressDialog()
            activity.navigator?.openLogin()
        }
    }

    // A missing network also leads to the TOKEN_LOGIN_DISABLED path, even when token activation is
    // configured.
    if (KsAppConfigManager.getEntityInstance().isTokenBasedActivation && activity.isNetworkAvailable()) {
        LoginOptionsHandler().canAuthenticate(
            activity,
            activity.getCurrentUserIdentifier(),
            { success, authMode ->
                if (success) {

                    // The handler receives the default action together with the auth mode; when it
                    // runs that action is up to the handler.
                    LoginOptionsHandler().handleLoginAuthentication(
                        activity,
                        authMode,
                        userDefaultLoginAction,
                        activity.getCurrentUserIdentifier()!!
                    )
                } else {
                    debug(
                        "Couldn't authenticate from LoginOptionsHandler",
                        "handleLoginAuthentication",
                        "LoginOptionsHandler"
                    )


                    // The state is set to ValidToken with an Unknown action before the default
                    // login screen opens.
                    StateManager.getInstance().setState(AppState.ValidToken, ActionState.Unknown)
                    userDefaultLoginAction(LoginAuthenticationResponseType.AUTHENTICATION_ERROR)
                }
            }
        )
    } else {
        debug("Token login is disabled, revert to default login", "handleStartLoginEvent", "AstNavigationActivity")
        userDefaultLoginAction(LoginAuthenticationResponseType.TOKEN_LOGIN_DISABLED)
    }

    // Start the flow requested by a special command passed with the intent
    if (activity.hasSpecialCommands()) {
        debug("SpecialCommands", "handleEvent", "AstNavigationActivity")
        // TextUtils.equals returns false when the parameter is null, so a missing command type
        // matches no branch and nothing is sent.
        if (TextUtils.equals(
                activity.specialCommandsParameters["IntentSpecialCommandType"],
                SelriraSpecialCommands.AST_REACTIVATION_WITH_ACTIVATION_CODE.name
            )
        ) {
            AstService.getInstance().sendStartReactivationEvent()
        } else if (TextUtils.equals(
                        activity.specialCommandsParameters["IntentSpecialCommandType"],
                        SelriraSpecialCommands.AST_ACTIVATION_WITH_ACTIVATION_CODE.name
                )
        ) {
            AstService.getInstance().sendStartAddUserEvent()
        } else if (TextUtils.equals(
                        activity.specialCommandsParameters["IntentSpecialCommandType"],
                        SelriraSpecialCommands.AST_ACTIVATION_WITH_QR.name
                )
        ) {
            // Activation with QR sends the same add-user event as activation with an activation
            // code.
            AstService.getInstance().sendStartAddUserEvent()
        }
    }
}
