/*
 * Hosts the IAM web page in a trusted WebView and links it to native login and activation.
 * Commands the page sends through the web SDK go to a KsWebLogin created in onCreate. Native
 * replies come back through the listener callbacks and run as JavaScript in the WebView. When a
 * redirect yields AutoLoginData, onResult checks whether the user is already activated. It then
 * either sends a token login event with the last used authentication mode or starts activation
 * with the token. A flag set while offline makes the next reconnect post a Get State event, unless
 * the WebView can go back.
 */
package com.selrira.ui.screen.webview.iam

import android.os.Bundle
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.screen.loginoptions.LoginOptionType
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.webview.base.BaseTrustedWebViewFragment
import com.selrira.ui.screen.webview.customizing.MiniWebAppStyleEntity
import com.selrira.ui.screen.webview.customizing.toolbarStyleEntity
import com.selrira.ui.screen.webview.iam.model.AutoLoginData
import com.selrira.ui.screen.webview.webappsdk.weblogin.LoginEventHandler
import com.selrira.ui.screen.webview.webappsdk.weblogin.WebLoginListener
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.webview.listeners.WebViewResult
import com.selrira.uihelper.extensions.bundleToString
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.profilers.ProfilingManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.webappsdk.KsWebLogin
import com.selrira.webappsdk.kwebtonative.WebToNativeBase
import com.selrira.webappsdk.model.UpdateBiometricResult
import com.selrira.wrapper.events.AuthenticationMode
import com.selrira.wrapper.events.GetStateEventEvent
import app.di.MenuIds
import java.net.URLDecoder

internal class IAMWebViewFragment : BaseTrustedWebViewFragment(), WebLoginListener {

    /**
     * Created in onCreate and null before that, so SDK commands and biometric results that arrive
     * earlier are dropped by the safe calls.
     */
    private var webLogin: KsWebLogin? = null
    /**
     * Set by handleNoNetworkConnection and cleared on every reconnect, so at most one Get State
     * event follows an outage.
     */
    private var pendingStateRefresh = false

    /**
     * Arguments are only logged; this fragment reads nothing from them.
     */
    override fun applyArguments(args: Bundle) {
        debug(this, "args = [${args.bundleToString()}]", "onArgumentsReceived", "KsIAMWebViewFragment")
    }

    override fun shouldShowLoadingProgress(): Boolean = false

    override fun showBackButtonOnFirstPage(): Boolean = false

    override fun handleWebViewAction(action: WebViewResult) {
        when (action) {
            is WebViewResult.WebSdkCommandReceived -> {
                // The decoded form is only logged; KsWebLogin receives action.command unchanged.
                val decodedCommand = URLDecoder.decode(action.command, "UTF-8")
                debug(this, "Called with command [$decodedCommand]", "WebSDKCommandReceived | onResult", "KsIAMWebViewFragment")
                webLogin?.loadUrl(action.command)
            }
            else -> {
                // other actions are not handled here
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passes this fragment, as a WebLoginListener, to the event handler that KsWebLogin is
        // built on.
        val webEvent = LoginEventHandler(baseActivity, this)
        webLogin = KsWebLogin(webEvent)
    }

    override fun onLoginRequested() {
        debug(this, "Opening Info screen", "openInfoScreen", "KsIAMWebViewFragment")
        // If navigator is null, the request does nothing.
        navigator?.openInformation()
    }

    override fun onNativeCommand(script: String, delegate: WebToNativeBase?) {
        // Runs the script in the page without waiting for a result; the delegate is not used here.
        ksLayoutWebviewBinding.webView.evaluateJavascript(script, null)
        debug(this, " ==> $script script executed <==", "sendEventToWeb | script", "KsIAMWebViewFragment")
    }

    /**
     * Builds a transparent bar with a black color scheme; title, back button and background color
     * are left unset in the block. The !! throws if build() leaves navigationBar null.
     */
    override fun createDefaultWebAppStyle(): MiniWebAppStyleEntity.NavigationBar {
        return toolbarStyleEntity {
            style = MiniWebAppStyleEntity.NavigationBar.Style.TRANSPARENT
            colorScheme = MiniWebAppStyleEntity.NavigationBar.ColorScheme.BLACK
        }.build().navigationBar!!
    }


    override fun onResult(result: WebViewResult) {
        super.onResult(result)

        // The base handling in super runs first; only redirect outcomes get further handling here.
        if(result is WebViewResult.RedirectOutcome.RedirectSuccess) {
            // A success whose data is null or not AutoLoginData is logged as invalid and sends
            // nothing.
            val autoLoginData = result.redirectData as? AutoLoginData
            if(autoLoginData != null) {
                // The full identifier, with its tenant, is the one stored on the activity and sent
                // with events; only the lookup below may drop the tenant.
                val userIdentifier = KsUserIdentifier(autoLoginData.tenantId, autoLoginData.userId)
                // The user is matched by both userId and tenantId, so the same userId under
                // another tenant counts as not activated; with one tenant the app keeps users without it.
                val activatedForm = if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) userIdentifier else KsUserIdentifier("", userIdentifier.userId)
                // Activated users take the token login branch; all others go through activation
                // below.
                if(ContactDataHandler.factory.value.getActivatedUsers().contains(activatedForm)) {
                    debug(this,  "It is an already activated user, send the LoginWithTokenEvent", "AutoLoginDataFetchSuccess | onResult", "KsBaseTrustedWebViewFragment")
                    info(this, "Now start IAM login with userId '${userIdentifier.userId}' and tenantId '${userIdentifier.tenantId}' and access token length '${autoLoginData.accessToken.length}' with event 'LoginWithTokenEvent'", "AutoLoginDataFetchSuccess | onResult", "KsBaseTrustedWebViewFragment")

                    (baseActivity as? AstNavigationActivity)?.userIdentifier = userIdentifier

                    ContactDataHandler.factory.value.updateUserName(autoLoginData.userName)
                    // The login event is sent only from this callback, so it waits for this user's
                    // stored last login option; the callback's second argument is ignored.
                    ContactDataRepository().getLastLoginOptionForLoggedInUser(userIdentifier) { loginOption, _ ->
                        val authenticationMode = when(loginOption) {
                            // Example: a user who last signed in with biometrics logs in with
                            // BIOMETRIC; any other value, including none, maps to NO.
                            LoginOptionType.BIOMETRIC_AUTH -> AuthenticationMode.BIOMETRIC
                            LoginOptionType.PASSWORD_AUTH -> AuthenticationMode.PASSWORD
                            else -> AuthenticationMode.NO
                        }

                        // Sends both access and refresh tokens, while the activation branch sends
                        // only the access token.
                        AstService.getInstance().sendLoginWithTokenEvent(userIdentifier, authenticationMode, autoLoginData.accessToken, autoLoginData.refreshToken)
                    }
                } else {
                    debug(this, "There are no activated users in the app, send the ProvideTokenAndUserIdEvent", "AutoLoginDataFetchSuccess | onResult", "KsBaseTrustedWebViewFragment")
                    info(this, "Now start IAM activation with userId '${userIdentifier.userId}' and tenantId '${userIdentifier.tenantId}' and access token length '${autoLoginData.accessToken.length}' with event 'ProvideTokenAndUserIdEvent'", "AutoLoginDataFetchSuccess | onResult", "KsBaseTrustedWebViewFragment")
                    (baseActivity as? AstNavigationActivity)?.userIdentifier = userIdentifier

                    ContactDataHandler.factory.value.updateUserName(autoLoginData.userName)

                    // Marks activation as started and records the profiling start before the event
                    // goes out.
                    StateManager.getInstance().setState(AppState.Activation, ActionState.Started)
                    ProfilingManager.getInstance().recordState(ProfilingManager.AppProfilingState.ActivationStart)

                    AstService.getInstance().sendProvideTokenAndUserIdEvent(autoLoginData.accessToken, userIdentifier, true)
                }
            } else {
                error(this, "Received invalid IAM Redirect data", "onResult", "IAMWebViewFragment")
            }
        } else if (result is WebViewResult.RedirectOutcome.RedirectFailure) {
            // A failure logs the reason and shows a queued dialog with the failure's message
            // resource and error code; no event is sent.
            error(this, "IAM Redirect Data receiving failed, Reason: "+result.reason, "IAMRedirectDataReceived.Failure | onResult", "BaseTrustedWebViewFragment")

            QueuedMessageDialogBuilder(baseActivity)
                .setMessageRes(result.errorMessageResId)
                .setErrorCode(result.errorCode)
                .show()
        }
    }

    override fun handleNetworkConnected() {
        super.handleNetworkConnected()

        StateManager.getInstance().setState(AppState.ServerConnection, ActionState.Done)

        // Check if we have a pending Get State event to send and send it
        if (pendingStateRefresh && !canGoBack(false)) {
            // Posted only if there was an outage since the last reconnect and canGoBack(false)
            // reports no page to go back to.
            UiMasterController.getInstance().postEvent(GetStateEventEvent())
        }
        // Cleared whether or not the event was posted, so a reconnect while the WebView can go
        // back drops the pending refresh.
        pendingStateRefresh = false
    }

    override fun onLoginResponse(updateBiometricResult: UpdateBiometricResult) {
        debug(this, "[Updated Result of isEnableBiometric => {$updateBiometricResult} ]", "updateEnableBiometricOption", "KsIAMWebViewFragment")
        // Hands the biometric result to KsWebLogin.
        webLogin?.updateEnableBiometricOption(updateBiometricResult)
    }

    override fun handleNoNetworkConnection(isErrorReceived: Boolean) {
        super.handleNoNetworkConnection(isErrorReceived)
        // Set after the base handling; handleNetworkConnected reads it on the next reconnect.
        pendingStateRefresh = true
    }


    /**
     * The options menu is on for this screen and uses the IAM WebView menu resource.
     */
    override fun isOptionsMenuEnabled(): Boolean = true
    override fun getOptionsMenuResId() = MenuIds.ks_iam_webview_menu
}
