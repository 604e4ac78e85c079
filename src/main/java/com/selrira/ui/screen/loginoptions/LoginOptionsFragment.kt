/*
 * Runs the login-options settings screen, where the user switches app lock on or off and picks
 * biometric or password login. onResume loads the saved option and passes it to
 * handleAuthenticationByLoginOptionType with shouldSave false, which only redraws the screen. It
 * then calls checkForSecurityChanges. Taps on the switch or the radio group call the same method
 * with shouldSave true, and it routes to a per-type handler that may show a dialog, a biometric
 * prompt or a log-out confirmation before saving through ContactDataRepository.
 * lastLoginOptionType and the "ignoreChange" view tag are shared across these calls and decide
 * which confirmation is needed and which listener calls are suppressed.
 */
package com.selrira.ui.screen.loginoptions

import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import app.di.ResourceIds
import com.selrira.mpower.app.R
import app.ui.binding2.LoginOptionsBinding

import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.screen.preferences.UtilFragment
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.biometric.BiometricUtils
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.setToolbarTitle
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.uihelper.extensions.isVisible
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions

class LoginOptionsFragment : UtilFragment() {

    /**
     * Null until onResume loads the stored option, and set again by each saveAction.
     * saveLastLoginOption reads it to decide whether leaving the current mode needs a biometric
     * prompt or a log-out confirmation.
     */
    private var lastLoginOptionType: LoginOptionType? = null
    private val securityChangeHandler = LoginOptionsHandler()

    private fun checkForSecurityChanges() {

        // Does nothing until a stored option has been loaded. If security settings changed, the
        // app state becomes InterruptRestart/Done and login falls back to password. The second
        // callback shows progress, restarts the app and resets the state to Unknown.
        lastLoginOptionType?.let { loginOptionType ->

            securityChangeHandler.isSecuritySettingsChanged(
                baseActivity,
                loginOptionType,
                { securitySettingsChanged ->

                    if (securitySettingsChanged) {

                        StateManager.instance.setState(
                            AppState.InterruptRestart,
                            ActionState.Done
                        )

                        runOnUiThread {
                            // Cleared before the password fallback so that saveLastLoginOption
                            // takes its plain branch. With BIOMETRIC_AUTH still stored, the forced
                            // switch would otherwise ask for a biometric prompt on a device whose
                            // security just changed.
                            lastLoginOptionType = null
                            handleAuthenticationByLoginOptionType(
                                LoginOptionType.PASSWORD_AUTH,
                                true
                            )
                        }


                    }
                },
                {

                    baseActivity.showProgressDialog()
                    baseActivity.restartApp()
                    StateManager.instance.setState(AppState.InterruptRestart, ActionState.Unknown)
                }
            )
        }
    }

    private fun chooseAvailableMode() {

        debug(this, "Choosing available mode", "chooseAvailableMode", ClassName = "LoginOptionsFragment")

        (if (isBiometricAuthAvailable()) binding.biometricButton else binding.passwordButton).isChecked =
            true
    }

    private lateinit var binding: LoginOptionsBinding

    private var titleResId: Int = 0

    /**
     * Draws the screen for one option and, when shouldSave is true, passes it on to be persisted.
     * Calls with shouldSave false only sync the UI: the initial load and the rollback after a
     * declined prompt. UNKNOWN is never saved, whatever shouldSave says.
     */
    internal fun handleAuthenticationByLoginOptionType(
        loginOptionType: LoginOptionType,
        shouldSave: Boolean
    ) {

        debug(
            this,
            "Called for loginOptionType = $loginOptionType with shouldSave $shouldSave",
            "handleAuthenticationByLoginOptionType",
            ClassName = "LoginOptionsFragment"
        )

        // Ends the loading state that onCreateView started.
        binding.multiStateView.showContent()

        val authModeButton = baseActivity.findViewById<RadioButton>(loginOptionType.optionResId)

        // The tag makes the radio group listener skip this programmatic check, so this method is
        // not entered a second time for the same change.
        authModeButton?.run {
            tag = "ignoreChange"
            isChecked = true
            tag = null
        }

        when (loginOptionType) {
            LoginOptionType.NO_AUTH -> {

                // Passing true updates the switch under the "ignoreChange" tag so its listener
                // does not pick a mode on its own.
                setAppLockStatus(false, true)

                val messageBuilder = StringBuilder()

                messageBuilder.run {
                    append(getString(R.string.ks_login_mode_switch_off_description))
                    append("\n\n")
                    append(getString(R.string.ks_login_mode_switch_off_detail))
                }

                binding.authModesLayout.makeGone()
                binding.switchDescriptionLabel.text = messageBuilder.toString()

                // Only saves after handleNoAuthentication confirms that the device has its own
                // screen lock.
                if (shouldSave) {

                    handleNoAuthentication(loginOptionType)
                }
            }
            LoginOptionType.BIOMETRIC_AUTH -> {

                setAppLockStatus(true, true)

                val message =
                    baseActivity.getString(
                        R.string.ks_login_biometric_enabled_detail,
                        baseActivity.getString(R.string.ks_ast_008_login_options_placeholder_biometrics),
                        baseActivity.getString(R.string.app_owner_name)
                    )

                binding.authDescriptionLabel.text = message

                binding.authDescriptionLayout.makeVisible()

                if (shouldSave) {

                    handleBiometricsAuthentication(loginOptionType)
                }
            }
            LoginOptionType.PASSWORD_AUTH -> {

                setAppLockStatus(true, true)
                binding.authDescriptionLabel.setText(R.string.ks_login_password_enabled_detail)
                binding.authDescriptionLayout.makeVisible()

                if (shouldSave) {

                    saveLastLoginOption(loginOptionType)
                }
            }
            // UNKNOWN is drawn like NO_AUTH but has no save step.
            LoginOptionType.UNKNOWN -> {

                setAppLockStatus(false, true)

                val messageBuilder = StringBuilder()

                messageBuilder.run {
                    append(getString(R.string.ks_login_mode_switch_off_description))
                    append("\n\n")
                    append(getString(R.string.ks_login_mode_switch_off_detail))
                }

                binding.authModesLayout.makeGone()
                binding.switchDescriptionLabel.text = messageBuilder.toString()
            }
        }

        // Runs last so the config-driven layout wins over the branch above. For example, NO_AUTH
        // hides authModesLayout, but under BIOMETRIC_PASSWORD updateAvailableModes hides the
        // switch row and shows authModesLayout again.
        updateAvailableModes()
    }

    /**
     * Saves biometric login only when biometrics are both supported and ready. Otherwise both
     * dialog buttons fall back to a saved PASSWORD_AUTH, and the settings button also opens system
     * settings.
     */
    private fun handleBiometricsAuthentication(loginOptionType: LoginOptionType) {

        if (isBiometricAuthAvailable()) {

            saveLastLoginOption(loginOptionType)

        } else {

            val message =
                getString(
                    R.string.ks_device_passcode_is_not_set,
                    getString(R.string.ks_ast_008_login_options_placeholder_biometrics),
                    getString(R.string.ks_ast_008_login_options_placeholder_biometrics)
                )


            // The positive action re-enters handleAuthenticationByLoginOptionType. That saves
            // password login and checks the password radio button under the tag.
            val options = MessageDialogOptions(baseActivity, message,
                positiveClickAction = {
                    handleAuthenticationByLoginOptionType(
                        LoginOptionType.PASSWORD_AUTH,
                        true
                    )
                }).apply {

                setTitle(R.string.ks_unable_to_change)
                setCancelButton(
                    R.string.ks_ast_008_login_options_authentication_settings,
                    DialogInterface.OnClickListener { dialog, which -> onBiometricSettingsDialog(dialog, which) })
            }

            showOptionsDialog(options)
        }
    }

    private fun onBiometricSettingsDialog(dialog: DialogInterface, which: Int) {

        handleAuthenticationByLoginOptionType(LoginOptionType.PASSWORD_AUTH, true)

        openSystemSettings()
    }

    @Suppress("DEPRECATION")
    private fun handleNoAuthentication(loginOptionType: LoginOptionType) {

        val context = baseActivity

        val securityEnabled =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Show lock status until marshmallow.
                val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                km.isKeyguardSecure
            } else {
                BiometricUtils.isBiometricReady(context) ||
                        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure
            }


        // Both buttons turn the switch back on, but in different ways. The positive action sets it
        // untagged, so the switch listener runs chooseAvailableMode and saves a mode. The settings
        // button sets it tagged, so no mode is chosen before settings open.
        if (!securityEnabled) {

            val message =
                getString(
                    R.string.ks_device_passcode_is_not_set_no_authentication,
                    getString(R.string.ks_ast_008_login_options_placeholder_biometrics)
                )

            val options = MessageDialogOptions(baseActivity, message,
                positiveClickAction = {
                    setAppLockStatus(true, false)
                }).apply {

                setTitle(R.string.ks_unable_to_change)
                setCancelButton(
                    R.string.ks_ast_008_login_options_authentication_settings,
                    DialogInterface.OnClickListener { dialog, which -> onNoAuthSettingsDialog(dialog, which) })
            }

            showOptionsDialog(options)

        } else {

            saveLastLoginOption(loginOptionType)
        }
    }

    private fun onNoAuthSettingsDialog(dialog: DialogInterface, which: Int) {

        setAppLockStatus(true, true)

        openSystemSettings()
    }

    /**
     * Hides only when biometrics are not supported at all. Supported-but-not-ready hardware keeps
     * the button, and handleBiometricsAuthentication deals with that case.
     */
    private fun hideUnavailableBiometricOption() {

        if (!BiometricUtils.isBiometricSupported(baseActivity)) {

            binding.authModesGroup.findViewById<RadioButton>(ResourceIds.radio_button_login_options_biometric_authentication)
                .makeGone()
        }
    }

    private fun isBiometricAuthAvailable(): Boolean {
        // Both checks must pass. Supported hardware with biometrics not ready still counts as
        // unavailable.
        return BiometricUtils.isBiometricSupported(baseActivity) && BiometricUtils.isBiometricReady(baseActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = LoginOptionsBinding.inflate(inflater)

        // enableHardening is applied to the root view before any content is set up.
        binding.root.enableHardening()

        setToolbarTitle(
            getString(
                R.string.ks_ast_008_settings_login_options,
                getString(R.string.ks_ast_008_login_options_placeholder_biometrics)
            )
        )

        binding.biometricButton.text = getString(
            R.string.ks_ast_008e_login_options_biometric_authentication,
            getString(R.string.ks_ast_008_login_options_placeholder_biometrics)
        )

        // Stays in the loading state until handleAuthenticationByLoginOptionType shows content,
        // which normally happens from onResume.
        binding.multiStateView.showLoading()

        hideUnavailableBiometricOption()

        binding.authModesGroup.setOnCheckedChangeListener { radioGroup, checkedId ->

            debug(
                this,
                "radioGroup = [$radioGroup], position = [$checkedId]",
                "setOnCheckedChangeListener",
                ClassName = "LoginOptionsFragment"
            )

            val radioButton = radioGroup.findViewById<RadioButton>(checkedId)

            // Three cases are skipped: the -1 id sent by clearCheck (findViewById gives null),
            // unchecked buttons, and checks made under the "ignoreChange" tag.
            if (radioButton != null && radioButton.isChecked && radioButton.tag != "ignoreChange") {

                val loginOptionType = LoginOptionType.fromOptionResId(checkedId)

                debug(
                    this,
                    "loginOptionType = [${loginOptionType.name}]",
                    "setOnCheckedChangeListener",
                    ClassName = "LoginOptionsFragment"
                )

                handleAuthenticationByLoginOptionType(loginOptionType, true)
            }
        }

        // Switching on reveals the mode list and auto-selects a mode unless the change was tagged.
        // Switching off saves NO_AUTH and then clears the radio selection, and the group listener
        // ignores that clearing.
        binding.appLockSwitch.setOnCheckedChangeListener { buttonView, isChecked ->

            if (buttonView.isVisible() && buttonView.isChecked) {

                binding.switchDescriptionLabel.text = getString(
                    R.string.ks_login_mode_switch_on_description,
                    getString(R.string.ks_ast_008_login_options_placeholder_biometrics)
                )

                binding.authModesLayout.makeVisible()

                if (buttonView.tag != "ignoreChange") {
                    chooseAvailableMode()
                }

            } else if (buttonView.isVisible() && !buttonView.isChecked) {
                handleAuthenticationByLoginOptionType(LoginOptionType.NO_AUTH, true)
                binding.authModesGroup.clearCheck()
            }
        }

        return binding.root
    }

    private fun openSystemSettings() {
        startActivity(Intent(Settings.ACTION_SETTINGS))
    }

    private fun removeAutoLoginData() {

        // Runs only when a logged-in user with an identifier exists. The repository result is only
        // logged.
        ContactDataHandler.factory.instance.loggedInUser?.userIdentifier?.run {

            ContactDataRepository().removeAutoLoginDataForUserIdentifier(this) { status ->

                debug(
                    this@LoginOptionsFragment,
                    message = "Auto login data remove status is [$status] for $this",
                    methodName = "removeAutoLoginData",
                    ClassName = "LoginOptionsFragment"
                )
            }
        }
    }

    /**
     * Picks a confirmation path from the previously stored option. From a stored BIOMETRIC_AUTH
     * with biometrics available, any new option needs a successful biometric prompt. From
     * PASSWORD_AUTH to another mode, the user must accept a log-out. When lastLoginOptionType is
     * null, as after a security change, the option is saved at once.
     */
    private fun saveLastLoginOption(loginOptionType: LoginOptionType) {

        fun saveAction() {

            // Updated before the repository callback arrives, so the next change uses this option
            // even while the save is still in progress.
            lastLoginOptionType = loginOptionType

            val contactDataRepository = ContactDataRepository()

            contactDataRepository.saveLastLoginOption(loginOptionType = loginOptionType) { status ->

                debug(
                    this@LoginOptionsFragment,
                    "Saved login method: = [$loginOptionType], witth success = [$status]",
                    "saveLastLoginOption",
                    "LoginOptionsFragment"
                )
            }

            // Moving to password login also deletes the user's auto-login data.
            if (loginOptionType == LoginOptionType.PASSWORD_AUTH) {

                removeAutoLoginData()
            }

        }

        // Leaving the current biometric or password mode needs the user's confirmation first.
        if (lastLoginOptionType == LoginOptionType.BIOMETRIC_AUTH && isBiometricAuthAvailable()) {

            showAuthenticatiomPrompt {

                if (it) {

                    // If authentication was successful, save the option.
                    saveAction()

                } else {

                    // On a failed or cancelled prompt, the UI goes back to biometric with
                    // shouldSave false, so no new prompt or save starts.
                    runOnUiThread {
                        handleAuthenticationByLoginOptionType(
                            LoginOptionType.BIOMETRIC_AUTH,
                            false
                        )
                    }
                }
            }

        } else if (lastLoginOptionType == LoginOptionType.PASSWORD_AUTH && loginOptionType != LoginOptionType.PASSWORD_AUTH) {

            showPasswordModeConfirmation { isConfirmed ->

                if (isConfirmed) {

                    saveAction()
                    // Runs only after saveAction, so the new mode is stored before the user is
                    // logged out.
                    resetState()

                } else {

                    // If not confirmed, reset radio button, but do not save.
                    runOnUiThread {
                        handleAuthenticationByLoginOptionType(
                            LoginOptionType.PASSWORD_AUTH,
                            false
                        )
                    }
                }
            }

        } else {

            saveAction()
        }
    }

    /**
     * With ignoreChange, the tag is set only while isChecked changes, which makes the switch
     * listener skip chooseAvailableMode. Without it, the listener runs fully.
     */
    private fun setAppLockStatus(status: Boolean, ignoreChange: Boolean) {

        debug(
            this,
            "Setting appLock = $status and ignoreChange = $ignoreChange",
            "setAppLockStatus",
            "LoginOptionsFragment"
        )

        if (ignoreChange) {

            binding.appLockSwitch.run {
                tag = "ignoreChange"
                isChecked = status
                tag = null
            }

        } else {

            binding.appLockSwitch.isChecked = status
        }
    }

    /**
     * onAuthenticationError also covers the prompt's cancel button and reports false.
     * onAuthenticationFailed is not overridden, so a single rejected attempt reports nothing and
     * the prompt stays open.
     */
    private fun showAuthenticatiomPrompt(isAuthenticated: (Boolean) -> Unit) {

        runOnUiThread {

            val executor = ContextCompat.getMainExecutor(activity)

            val biometricPrompt =
                BiometricPrompt(baseActivity, executor, object : BiometricPrompt.AuthenticationCallback() {

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {

                        super.onAuthenticationError(errorCode, errString)

                        isAuthenticated(false)
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {

                        super.onAuthenticationSucceeded(result)

                        isAuthenticated(true)
                    }
                })

            val titleText =
                baseActivity.getString(R.string.ks_ast_015_login_dialog_fingerprint_title)

            val messageText =
                baseActivity.getString(R.string.ks_ast_015_login_dialog_fingerprint_text)

            val cancelText =
                baseActivity.getString(R.string.ks_ast_015_login_view_fingerprint_cancel)

            biometricPrompt.authenticate(
                BiometricUtils.buildPromptInfo(
                    titleText,
                    messageText,
                    cancelText
                )
            )
        }
    }

    private fun showPasswordModeConfirmation(isConfirmed: (Boolean) -> Unit) {

        // "Yes" reports true, which leads saveLastLoginOption to save and then log out. "No"
        // reports false and rolls the UI back to password.
        MessageDialogOptions(baseActivity)
            .setTitle(R.string.ks_ast_010a_mid_logout_alert_title)
            .setMessage(R.string.ks_logout_on_changing_loginmode_message)
            .setCancelButton(R.string.ks_no, { isConfirmed(false) })
            .setOkButton(R.string.ks_yes, { isConfirmed(true) })
            .run {
                showOptionsDialog(this)
            }
    }

    /** After a confirmed change the user is logged out, as the dialog says and as the menu's log-out does. */
    private fun resetState() = performLogout()

    private fun updateAvailableModes() {

        // A missing config or field becomes an empty string before
        // LoginOptionAvailableModes.fromValue parses it.
        val availableOption =
            KsAppConfigManager.instance.appConfigEntity.appAuthenticationModes?.availableModesOption

        val availableModes = LoginOptionAvailableModes.fromValue(availableOption ?: "")

        debug(
            this,
            "availableModes [$availableModes]",
            "updateAvailableModes",
            "LoginOptionsFragment"
        )

        // BIOMETRIC_PASSWORD hides the app-lock switch, so the lock cannot be turned off. PASSWORD
        // also hides the biometric button. Any other value returns early and leaves the layout as
        // the caller set it.
        when (availableModes) {

            LoginOptionAvailableModes.BIOMETRIC_PASSWORD -> {

                binding.appLockLayout.makeGone()
            }
            LoginOptionAvailableModes.PASSWORD -> {

                binding.appLockLayout.makeGone()
                binding.biometricButton.makeGone()
            }
            else -> {
                // Simply return.
                return
            }
        }

        binding.authModesLayout.makeVisible()
    }

    override fun isToolbarBackEnabled() = true

    override fun isOptionsMenuEnabled() = false

    override fun getToolbarTitle(): Int? = titleResId

    /**
     * Reloads the stored option on each resume, including the return from system settings opened
     * by openSystemSettings. The isAdded check skips the UI update and the security check if the
     * callback arrives after the fragment was detached.
     */
    override fun onResume() {
        super.onResume()

        val contactDataRepository = ContactDataRepository()

        contactDataRepository.getLastLoginOptionForLoggedInUser { loginOptionType, _ ->
            debug(
                this@LoginOptionsFragment,
                message = "loginOptionType = [${loginOptionType.name}]",
                methodName = "getLastLoginOptionForLoggedInUser",
                ClassName = "LoginOptionsFragment"
            )

            lastLoginOptionType = loginOptionType

            if (isAdded) {

                runOnUiThread {

                    handleAuthenticationByLoginOptionType(
                        loginOptionType,
                        false
                    )
                }

                checkForSecurityChanges()
            }
        }
    }
}
