/*
 * Works out, at login, which authentication mode the last saved login option still allows, and
 * reports it through a callback. canAuthenticate reads the saved option on a launchIO coroutine
 * through the suspending hasLoginOptionSaved, which wraps the repository's callback. For biometric
 * and no-auth options it then asks isSecuritySettingsChanged whether device security still
 * supports them. If not, an error dialog is shown and the stored option is rewritten to password.
 * handleLoginAuthentication marks login as started in the shared StateManager, then either reports
 * a server connection error or sends the login request through AstService.
 */
package com.selrira.ui.screen.loginoptions

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import com.selrira.mpower.app.R
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.utils.biometric.BiometricUtils
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.wrapper.events.AuthenticationMode
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Handles authentication for the login options feature.
 */
class LoginOptionsHandler {

    /**
     * block gets (allowed, mode). It is called from inside the launchIO coroutine, not moved to
     * the UI thread here. Every branch below calls it exactly once.
     */
    fun canAuthenticate(
        context: BaseActivity,
        lastUserIdentifier: KsUserIdentifier?,
        block: (Boolean, AuthenticationMode) -> Unit
    ) {
        // hasLoginOptionSaved suspends, so the lookup needs a coroutine.
        launchIO {
            val loginOption = hasLoginOptionSaved(lastUserIdentifier)
            if (loginOption.first) {
                debug(
                    this,
                    "loginOptionType = [$loginOption]",
                    "getLastLoginOptionForLoggedInUser",
                    "LoginOptionsFragment"
                )
                when (loginOption.second) {
                    LoginOptionType.PASSWORD_AUTH -> {
                        block.invoke(true, AuthenticationMode.PASSWORD)
                    }
                    LoginOptionType.BIOMETRIC_AUTH -> {
                        // Suppose biometrics were removed from the device.
                        // isSecuritySettingsChanged shows the dialog and passes true, so block
                        // gets (false, PASSWORD) and the stored option is reset to PASSWORD_AUTH.
                        // The next launch then takes the PASSWORD_AUTH branch.
                        isSecuritySettingsChanged(
                            context,
                            LoginOptionType.BIOMETRIC_AUTH,
                            {
                                if (it) {
                                    block.invoke(false, AuthenticationMode.PASSWORD)
                                    resetLoginOptionsToPassword(loginOption.third)
                                } else {
                                    block.invoke(true, AuthenticationMode.BIOMETRIC)
                                }
                            }
                        )
                    }
                    LoginOptionType.NO_AUTH -> {
                        isSecuritySettingsChanged(
                            context,
                            LoginOptionType.NO_AUTH,
                            {
                                // Both checks must hold. If the lock check fails but ConfigManager
                                // does not report the device as insecure, the option stays NO and
                                // login is allowed.
                                if (it && ConfigManager.getInstance().isDeviceNotSecure()) {
                                    debug(
                                        this,
                                        "Device is not secure on NO_AUTHENTICATION login option mode",
                                        "canAuthenticate",
                                        "LoginOptionsHandler"
                                    )
                                    block.invoke(false, AuthenticationMode.PASSWORD)
                                    resetLoginOptionsToPassword(loginOption.third)
                                } else {
                                    block.invoke(true, AuthenticationMode.NO)
                                }
                            }
                        )
                    }
                    else -> {
                        // first is true here, so the type is not UNKNOWN. Any other saved type
                        // falls back to NO.
                        block.invoke(true, AuthenticationMode.NO)
                    }
                }
            } else {
                debug(
                    this,
                    "There is no login options saved for user = [${loginOption.third}]",
                    "canAuthenticate",
                    "LoginOptionsHandler"
                )
                // Nothing saved, or UNKNOWN, lets login go ahead with no authentication.
                block.invoke(true, AuthenticationMode.NO)
            }
        }
    }

    /**
     * The identifier comes from the repository lookup (the Triple's third value), not from the
     * caller's lastUserIdentifier. It may be null, in which case nothing is saved.
     */
    private fun resetLoginOptionsToPassword(ksUserIdentifier: KsUserIdentifier?) {
        if (ksUserIdentifier == null) {
            error(
                this,
                "Could not reset login option, useridentifier was null",
                "resetLoginOptionsToPassword",
                "LoginOptionsHandler"
            )
            return
        }
        // The save reports through a callback. Its success flag is only logged, so a failed save
        // is not passed back to canAuthenticate's caller.
        ContactDataRepository().saveLastLoginOption(
            ksUserIdentifier,
            LoginOptionType.PASSWORD_AUTH
        ) {
            debug(
                this,
                "Changing login option to PASSWORD_AUTH, with success = [$it]",
                "resetLoginOptionsToPassword",
                "LoginOptionsHandler"
            )
        }
    }


    /**
     * defaultLoginActionBlock is called only on the connection-error path. On the other path the
     * outcome comes from the AstService request, not from this method.
     */
    fun handleLoginAuthentication(
        context: BaseActivity,
        authenticationMode: AuthenticationMode,
        defaultLoginActionBlock: (LoginAuthenticationResponseType) -> Unit,
        lastUserIdentifier: KsUserIdentifier,
    ) {
        val stateManager = StateManager.getValue()
        stateManager.setState(AppState.Login, ActionState.Started)
        // Any state other than Done, for example Started or Unknown, counts as not connected.
        if (stateManager.getState(AppState.ServerConnection) != ActionState.Done) {
            debug(
                this,
                "Server connection is not established, default action will be performed",
                "handleLoginAuthentication",
                "LoginOptionsHandler"
            )
            stateManager.setState(AppState.ValidToken, ActionState.Unknown)
            defaultLoginActionBlock.invoke(LoginAuthenticationResponseType.SERVER_CONNECTION_ERROR)
        } else {
            // The spinner is shown before the request is sent. Nothing in this method hides it.
            context.showProgressSpinner()
            AstService.getInstance().sendLoginAuthentication(lastUserIdentifier, authenticationMode)
        }
    }

    /**
     * Gets the last saved login option, if it exists
     */
    suspend fun hasLoginOptionSaved(identifier: KsUserIdentifier?): Triple<Boolean, LoginOptionType, KsUserIdentifier?> =
        suspendCoroutine { safeContinuation ->
            val continuation = OneShotContinuation(safeContinuation)
            // Resuming goes through OneShotContinuation rather than the raw continuation. The
            // Triple's first value is true only when the type is not UNKNOWN.
            ContactDataRepository().getLastLoginOptionForLoggedInUser(identifier) { loginOptionType, userIdentifier ->
                debug(
                    this, "loginOptionType = [$loginOptionType], userIdentifier = [$userIdentifier]",
                    "hasLoginOptionSaved",
                    "LoginOptionsHandler"
                )
                continuation.resume(
                    Triple(
                        loginOptionType != LoginOptionType.UNKNOWN,
                        loginOptionType,
                        userIdentifier
                    )
                )
            }
        }

    /**
     * callback(true) means the option can no longer be used, and the error dialog has already been
     * requested. For any type other than NO_AUTH or BIOMETRIC_AUTH the method returns without
     * calling callback. canAuthenticate passes only those two types.
     */
    fun isSecuritySettingsChanged(
        context: BaseActivity,
        currentLoginOption: LoginOptionType,
        callback: (Boolean) -> Unit,
        onDialogDismiss: () -> Unit = {}
    ) {
        val isChanged: Boolean = when (currentLoginOption) {
            LoginOptionType.NO_AUTH -> {
                // On API 23+, ready biometrics are enough. Otherwise a device PIN, pattern or
                // password is needed (isDeviceSecure). Below API 23, isKeyguardSecure is used. For
                // example, an API 28 device with no biometrics and no screen lock gives false.
                val canAuthenticate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //For no authentication we need to check anyway if device security is enabled
                    if (BiometricUtils.isBiometricReady(context)) {
                        true
                    } else {
                        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure
                    }
                } else {
                    (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardSecure
                }
                // Being able to authenticate means the settings did not change.
                if (canAuthenticate) {
                    false
                } else {
                    debug(
                        this,
                        "Couldn't authenticate, reasons: Device is not secure",
                        "isSecuritySettingsChanged",
                        "LoginOptionsHandler"
                    )
                    showSecurityChangeError(context, LoginOptionType.NO_AUTH, onDialogDismiss)
                    true
                }
            }
            LoginOptionType.BIOMETRIC_AUTH -> {
                // Biometric login needs API 23+ and biometrics that are both supported and ready.
                // Failing any one of these counts as a change.
                val isVersionSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                val isBiometricEnrolledAndSupported =
                    BiometricUtils.isBiometricSupported(context) &&
                            BiometricUtils.isBiometricReady(context)
                if (isVersionSupported && isBiometricEnrolledAndSupported) {
                    false
                } else {
                    debug(
                        this,
                        "Couldn't authenticate, reasons: \nVersion is not supported = $isVersionSupported \nDevice has biometrics = $isBiometricEnrolledAndSupported",
                        "isSecuritySettingsChanged",
                        "LoginOptionsHandler"
                    )
                    showSecurityChangeError(context, LoginOptionType.BIOMETRIC_AUTH, onDialogDismiss)
                    true
                }
            }
            else -> return
        }
        // The callback runs synchronously on the caller's thread, after the dialog was posted in
        // showSecurityChangeError.
        callback.invoke(isChanged)
    }

    /**
     * Shows security status changed error in case authentication has failed
     */
    private fun showSecurityChangeError(
        context: BaseActivity,
        type: LoginOptionType?, onDialogDismiss: () -> Unit
    ) {
        // The empty title in the else branch is not reached from isSecuritySettingsChanged, which
        // passes only NO_AUTH or BIOMETRIC_AUTH.
        val errorTitle = when (type) {
            LoginOptionType.NO_AUTH -> {
                context.getString(R.string.ks_app_lock_enabled)
            }
            LoginOptionType.BIOMETRIC_AUTH -> {
                context.getString(
                    R.string.ks_biometric_authentication_disabled,
                    context.getString(R.string.ks_ast_008_login_options_placeholder_biometrics)
                )
            }
            else -> ""
        }

        val errorMessage = when (type) {
            LoginOptionType.BIOMETRIC_AUTH -> {
                context.getString(
                    R.string.ks_biometric_authentication_disabled_detail,
                    context.getString(R.string.ks_ast_008_login_options_placeholder_biometrics)
                )
            }
            LoginOptionType.NO_AUTH -> {
                // The NO_AUTH detail text is also formatted with the biometrics placeholder
                // string.
                context.getString(
                    R.string.ks_app_lock_enabled_detail,
                    context.getString(R.string.ks_ast_008_login_options_placeholder_biometrics)
                )
            }
            else -> ""
        }

        // The dialog is built on the UI thread, because this can be reached from canAuthenticate's
        // IO coroutine.
        runOnUiThread {
            val optionsBuilder = MessageDialogOptions(context, errorMessage)
            optionsBuilder.setTitle(errorTitle)
            // onDialogDismiss runs only when OK is pressed. canAuthenticate passes the default
            // empty lambda.
            optionsBuilder.setOkButton(R.string.ks_ok) { onDialogDismiss.invoke() }
            context.showMessageDialog(optionsBuilder)
        }
    }
}
