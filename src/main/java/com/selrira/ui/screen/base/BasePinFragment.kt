/*
 * Hosts a screen where the user enters a PIN twice and may opt into fingerprint login, then passes
 * the PIN to the hosting activity. onAttach captures the listener and onCreate reads the user
 * identifier from the arguments. onCreateView builds the view, hooks both fields to a shared PIN
 * validator that drives the continue button, and decides whether the fingerprint checkbox is
 * shown. The continue button leads to performSetPin, which asks the listener for a login when
 * fingerprint is chosen and for an activation otherwise.
 */
package com.selrira.ui.screen.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import app.ui.kit.R
import app.ui.binding2.BasePinFragmentBinding
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.ASTErrorCode
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.login.listeners.LoginRequestListener
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.biometric.BiometricUtils
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.runWhenBaseActivityReady
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.ui.utils.widgets.SetPinTextWatcher
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.toPrettyString

/**
 * Base screen in which the user enters a PIN twice and may choose to
 * enable fingerprint login.
 */
abstract class BasePinFragment : BaseFragment() {

    /**
     * Forwarded to onActivationRequested when the user does not choose fingerprint login.
     */
    abstract val activationType: UserActivationType

    /**
     * Only set when the host context implements LoginRequestListener, and cleared in onDetach;
     * every call through it is null-safe, so no request is sent while it is null.
     */
    private var listener                      : LoginRequestListener? = null
    /**
     * Read from the fragment arguments in onCreate; only the fingerprint branch of performSetPin
     * uses it.
     */
    private var userIdentifier                : KsUserIdentifier?     = null
    /**
     * Tracks the checkbox through its change listener and starts as true when the fingerprint
     * option is offered.
     */
    private var useFingerprint                : Boolean               = false
    /**
     * Assigned in onCreateView, so onConfigurationChanged and performSetPin rely on the view
     * having been created first.
     */
    private lateinit var binding              : BasePinFragmentBinding
    /**
     * Shared by both PIN fields; it judges their text against the configured rules and updates the
     * continue button and error label.
     */
    private var pinValidator                  : SetPinTextWatcher?    = null

    override fun isOptionsMenuEnabled(): Boolean {
        return true
    }

    /**
     * Runs at the end of onCreateView, after pinValidator is built, so the safe call reaches a
     * real validator there.
     */
    private fun initPinRules() {
        // Only the first tenant's PIN rules are applied; with a null or empty tenant list the
        // validator is not given any rules and an error is logged.
        if (!KsAppConfigManager.entityInstance.tenants.isNullOrEmpty()) {
            pinValidator?.setPinRules(KsAppConfigManager.entityInstance.tenants[0].pinRules)
        } else {
            error("App config is null 3", "initPinRules", "BasePinFragment")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement LoginRequestListener leaves listener null, so continue
        // then reaches no listener.
        if(context is LoginRequestListener) {
            this.listener = context
        } else {
            error("context was not instanceof ActivationPinFragmentListener", "onAttach", "BasePinFragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ensure onCreateOptionsMenu() is called.
        setHasOptionsMenu(true)
        debug(arguments?.toPrettyString(), "onCreate", "BasePinFragment")

        userIdentifier = arguments?.getParcelable("NAVIGATOR_ARG_USER_IDENTIFIER")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ks_selrira_info_white_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        debug("Called", "onCreateView", "BasePinFragment")
        binding = BasePinFragmentBinding.inflate(layoutInflater)

        binding.root.enableHardening()

        // The secure keyboard must be stored before bindFocusListeners, which reads it back with a
        // non-null assertion.
        setSecureKeyboard(resolveSecureKeyboard(false,
            binding.pinEditText,
            binding.repeatPinEditText))

        // Next on the first field moves focus to the repeat field; other actions fall through to
        // the default handling.
        binding.pinEditText.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    binding.repeatPinEditText.requestFocus()
                    true
                }
                else -> false
            }
        }

        binding.repeatPinEditText.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // Done on the repeat field goes through the same handler as tapping the
                    // button, including the readiness check. Done does nothing while the button is
                    // disabled.
                    if (binding.continueButton.isEnabled) {
                        binding.continueButton.callOnClick()
                    }
                    true
                }
                else -> false
            }
        }

        binding.pinEditText.setOnClickListener { scrollToKeyboardLater(binding.scrollView) }

        binding.repeatPinEditText.setOnClickListener {
            scrollToKeyboardLater(binding.scrollView)
        }

        // The PIN is only submitted once the hosting activity reports it is ready; the keyboard is
        // hidden first.
        binding.continueButton.setOnClickListener {
            baseActivity.runWhenBaseActivityReady {
                hideSecureKeyboard()
                performSetPin()
            }
        }

        binding.useFingerprintCheckBox.setOnCheckedChangeListener { _, isChecked ->
            binding.debug("useFingerprintCheckBox.isChecked = $isChecked", "onCreateView", "BasePinFragment")
            useFingerprint = isChecked
        }

        // check if fingerprint set up or not?
        val isFingerprintEnabledByUser =
            KsSharedPreferences.getInstance().hasFingerprintEnabledUser()
        try {
            // The checkbox is hidden when the device lacks biometric support or some user already
            // has fingerprint enabled; otherwise it is shown checked, so fingerprint is the
            // default choice.
            if (!BiometricUtils.isBiometricSupported(baseActivity) || isFingerprintEnabledByUser) {
                binding.debug("Some other user has fingerprint activated or no hardware available, disabling the option\nhasBiometrics = [" + BiometricUtils.isBiometricSupported(
                    baseActivity
                ) + "]\nisFingerprintEnabledByUser = [" + isFingerprintEnabledByUser + "]", "onCreateView", "BasePinFragment")
                binding.useFingerprintCheckBox.makeGone()
            } else {
                binding.debug("Fingerprint not enabled for any one", "onCreateView", "BasePinFragment")
                useFingerprint = true
                binding.useFingerprintCheckBox.isChecked = true
            }
        } catch (e: NoSuchMethodError) {
            binding.error(e, "onCreateView", "BasePinFragment")
            binding.useFingerprintCheckBox.makeGone()
        }

        pinValidator = SetPinTextWatcher(
            this,
            binding.pinEditText,
            binding.repeatPinEditText,
            binding.continueButton,
            binding.errorMessageLabel,
            object : SetPinTextWatcher.OnPinRuleErrorListener {
                // Shows a queued error dialog with ASTErrorCode.ERROR_PIN_RULE_EMPTY when the
                // validator reports a PIN rule error.
                override fun onPinRuleError() {
                    debug("Called", "onPinRulesError", "BasePinFragment")
                    QueuedMessageDialogBuilder(baseActivity).setErrorCode(ASTErrorCode.ERROR_PIN_RULE_EMPTY)
                        .setMessageRes(R.string.ks_app_config_missing_value)
                        .setTitleRes(R.string.ks_progress_generic_error)
                        .show()
                }
            }
        ).also {
            binding.pinEditText.addTextChangedListener(it)
            binding.repeatPinEditText.addTextChangedListener(it)
            // Sets the button's initial state from the validator, so the button starts with the
            // state the validator reports for the fields as they are at creation.
            binding.continueButton.isEnabled = it.isButtonEnabled()
        }
        bindFocusListeners(
            false,
            getSecureKeyboard()!!,
            binding.scrollView,
            binding.pinEditText,
            binding.repeatPinEditText
        )

        initPinRules()

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        debug("Called", "onDetach", "BasePinFragment")
        listener = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The information screen opens only for the info item and only once the activity is ready;
        // the return value always comes from the superclass.
        baseActivity.runWhenBaseActivityReady {
            when (item.itemId) {
                R.id.ks_menu_info -> {
                    navigator?.openInformation()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }


    /**
     * After a configuration change the secure keyboard is attached again to the same scroll view
     * and PIN fields, and the result replaces the stored keyboard.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        setSecureKeyboard(attachSecureKeyboard(
            getSecureKeyboard(),
            false,
            binding.scrollView,
            binding.pinEditText,
            binding.repeatPinEditText
        ))
    }

    private fun performSetPin() {
        debug("Called", "performSetPin", "BasePinFragment")
        // Both the flag and the checkbox must be true. For example, with biometrics supported and
        // no fingerprint user, both start true and the trimmed PIN goes to onLoginRequested;
        // unchecking the box sends it to onActivationRequested with activationType instead.
        if (useFingerprint && binding.useFingerprintCheckBox.isChecked) {
            // Also logs the error when no listener is attached.
            userIdentifier?.let { actualUserIdentifier ->
                debug("Saving pin for userIdentifier = $actualUserIdentifier", "performSetPin", "BasePinFragment")
                listener?.onLoginRequested(
                    actualUserIdentifier,
                    binding.pinEditText.trimmedText
                )
            } ?: error("userId was null", "performSetPin", "BasePinFragment")
        } else {
            debug("Calling provideSetPINEvent", "performSetPin", "BasePinFragment")
            // A hidden checkbox stays unchecked, so devices without the fingerprint option always
            // take this branch.
            listener?.onActivationRequested(binding.pinEditText.trimmedText, activationType)
        }

        binding.continueButton.setEnabled(true)
    }
}
