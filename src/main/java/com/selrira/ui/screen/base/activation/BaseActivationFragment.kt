/*
 * A base screen for entering an activation: the user types a user id, an optional tenant id and an
 * activation code, and the host activity is told what to do through ActivationListener. Subclasses
 * supply the activation type and whether the slider shows. onAttach must find the listener first.
 * onCreate reads any prefilled values from the arguments. onCreateView then wires the inputs, the
 * secure keyboard and the slider, and last fills in those values. The activate button stays
 * enabled only while the trimmed inputs pass updateButtonState. A fragment result named
 * "ACTIVATION_CLEAR_DATA" empties the form.
 */
package com.selrira.ui.screen.base.activation

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.setFragmentResultListener
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.ASTErrorCode
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.askPermission
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.runWhenBaseActivityReady
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import com.selrira.ui.utils.prelogin.slideritems.SliderItemCallback
import com.selrira.uihelper.extensions.clearText
import com.selrira.uihelper.extensions.hasCameraFeature
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.hideKeyboard
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.extensions.setVisibleOrGone
import com.selrira.uihelper.utilities.permissions.Permissions
import com.selrira.ui.R
import app.ui.binding2.ActivationFragmentBinding

/**
 * Subclasses differ only in activationType and isSliderEnabled; all input handling and listener
 * calls live here.
 */
abstract class BaseActivationFragment : BaseFragment() {


    /**
     * Assigned in onCreateView; every helper below reads it, so none of them may run before the
     * view exists.
     */
    private lateinit var binding: ActivationFragmentBinding
    /**
     * Set in onAttach and nulled in onDetach; all calls use ?. so callbacks arriving after detach
     * do nothing.
     */
    private var listener: ActivationListener? = null
    /**
     * Filled from the fragment arguments and used once, by setActivationData in onCreateView.
     */
    private var userIdentifier: KsUserIdentifier? = null
    private var activationCode: String? = null
    /**
     * Passed unchanged into every listener callback and also selects the warning text.
     */
    abstract val activationType: UserActivationType
    abstract val isSliderEnabled: Boolean


    //region Init
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement ActivationListener fails at attach time instead of
        // silently dropping callbacks later.
        listener = if (context is ActivationListener) {
            context
        } else {
            throw RuntimeException("$context must implement ActivationFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // With no arguments, both prefill values stay null and setActivationData leaves the fields
        // alone.
        arguments?.let {
            userIdentifier = it.getParcelable("NAVIGATOR_ARG_USER_IDENTIFIER")
            activationCode = it.getString("NAVIGATOR_ARG_ACTIVATION_CODE")
        }
        // Lets another screen reset this form without holding a reference to it.
        setFragmentResultListener("ACTIVATION_CLEAR_DATA") { _, _ ->
            clearInputFields()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ActivationFragmentBinding.inflate(layoutInflater)
        val view = binding.root
        view.enableHardening(true)
        binding.apply {
            // A tap on the background closes both the system keyboard and the secure keyboard.
            rootContainer.setOnClickListener {
               hideKeyboard()
               hideSecureKeyboard()
            }
            // Read once when the view is built, so a later config change only shows after the view
            // is recreated.
            val anonymousEnabled = KsAppConfigManager.getEntityInstance().isAnonymousActivationEnabled
            signUp.setVisibleOrGone(anonymousEnabled)

            // Sign-up skips the fields entirely and reports the activation as completed for this
            // type.
            signUp.setOnClickListener {
                getBaseActivity().runWhenBaseActivityReady {
                    listener?.onActivationCompleted(activationType)
                }
            }

            scanQrCode.setOnClickListener {
                getBaseActivity().runWhenBaseActivityReady {
                    openQrActivation()
                }
            }

            activateButton.setOnClickListener {
                getBaseActivity().runWhenBaseActivityReady {
                    hideSecureKeyboard()
                    performActivation()
                }
            }
            // "Next" from the user id jumps past the tenant field when it is hidden because
            // multiple tenants are off.
            userId.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (checkMultipleTenants()) {
                        tenantId.requestFocus()
                    } else {
                        activationCode.requestFocus()
                    }
                    true
                } else false
            }
            tenantId.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    activationCode.requestFocus()
                    true
                } else false
            }
            // "Done" on the code field goes through the same click listener as the button, so it
            // uses the same ready check and activation path.
            activationCode.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    activateButton.callOnClick()
                    true
                } else false
            }
            // Any change in any of the three fields recomputes the button state, including changes
            // made by setText or clearText.
            listOf(userId, tenantId, activationCode).forEach { editText ->
                editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        s?.toString()?.let { updateButtonState() }
                    }
                    override fun afterTextChanged(s: Editable?) {}
                })
            }

            // The tenant field is only shown when multiple tenants are enabled.
            if (!checkMultipleTenants()) {
                tenantId.makeGone()
            }

            // ADD_USER gets the additional-user description; every other type gets the default
            // one.
            warningMessage.text = getString(
                when (activationType) {
                    UserActivationType.ADD_USER -> R.string.ks_ast_011_activation_additional_user_useridactivationcodeview_description
                    else -> R.string.ks_ast_001_activation_useridactivationcodeview_description
                }
            )
        }
        // Runs after all listeners are attached. setActivationData may auto-submit, so the
        // button's click handler must already be in place.
        setupSecureKeyboard()
        setupSlider()
        setActivationData(userIdentifier, activationCode)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }
    override fun onDetach() {
        super.onDetach()
        info("Called", "onDetach", "ActivationFragment")
        this.listener = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The secure keyboard is attached again to the code field for the new configuration.
        setSecureKeyboard(attachSecureKeyboard(secureKeyboard, false,binding.scrollView,  binding.activationCode))
    }
    //endregion

    //region Private methods
    private fun checkMultipleTenants() = KsAppConfigManager.getEntityInstance().isMultipleTenantsEnabled

    private fun openQrActivation() {
        // The camera check and the listener call run inside the permission callback. A device
        // without a camera gets a queued error dialog instead of the QR flow.
        getBaseActivity().askPermission(Permissions.cameraPermissions) {
            if (hasCameraFeature()) {
                debug("Called", "openQrActivation", "ActivationFragment")
                listener?.onActivationStarted(activationType)
            } else {
                QueuedMessageDialogBuilder(getBaseActivity())
                    .setErrorCode(ASTErrorCode.ERROR_CAMERA_IS_NOT_AVAILABLE)
                    .setMessageRes(R.string.ks_ast_001_activation_useridactivationcode_qr_camera_error)
                    .setTitleRes(R.string.ks_ast_001_activation_useridactivationcodeview_qr_scan_camera_error_title)
                    .show()
            }
        }
    }

    /**
     * KsUserIdentifier is built tenant first, then user; the code is kept out of the log.
     */
    private fun performActivation() = with(binding) {
        val userId = userId.trimmedText
        val tenantId = tenantId.trimmedText
        val activationCode = activationCode.trimmedText
        debug("userId = $userId, tenantId = $tenantId, activationCode = <hidden>", "performActivation", "ActivationFragment")
        listener?.onUserActivated(KsUserIdentifier(tenantId, userId), activationCode, activationType)
    }

    private fun clearInputFields() = with(binding) {
        userId.clearText()
        tenantId.clearText()
        activationCode.clearText()
        // Disabled explicitly so the button is off even before the text watchers react.
        activateButton.isEnabled = false
    }

    private fun setActivationData(userIdentifier: KsUserIdentifier?, activation: String?) {
        debug("Called with userIdentifier = $userIdentifier, activationCode = ${if (activation != null) "<hidden>" else null}", "setActivationData", "ActivationFragment")
        // Text is set on the UI thread. Each setText fires the watchers, so the button state is
        // updated as the fields are filled.
        runOnUiThread {
            with(binding) {
                userIdentifier?.let {
                    userId.setText(it.userId)
                    tenantId.setText(it.tenantId)
                }
                activation?.let {
                    activationCode.setText(it)
                }
                // Submit right away when both the user and the code were handed in
                if (userIdentifier != null && activation != null) {
                    activateButton.callOnClick()
                }
            }
        }
    }

    private fun setupSecureKeyboard() {
        debug("Called", "setupSecureKeyboard", "ActivationFragment")
        setSecureKeyboard(resolveSecureKeyboard(enable = true, binding.activationCode))
        // Relies on resolveSecureKeyboard having produced a keyboard; a null here throws at view
        // creation.
        val secureKeyboard = secureKeyboard!!
        bindFocusListeners(setExtHeight = true, secureKeyboard, binding.scrollView, binding.activationCode)
    }

    private fun setupSlider() {
        debug("Called with isSliderEnabled = ${isSliderEnabled}", "setupSlider", "ActivationFragment")
        // With the slider disabled its view is removed from layout rather than left empty.
        if (isSliderEnabled) {
            binding.slider.slider.setup(
                getBaseActivity(),
                itemClickListener = object : SliderItemCallback<SelriraSliderViewPageModel.ServiceInfo> {
                    override fun onItemSelected(
                        fromCircularEffect: Boolean,
                        item: SelriraSliderViewPageModel.ServiceInfo,
                        itemView: View,
                        index: Int
                    ) {
                        getBaseActivity().runWhenBaseActivityReady {
                            // Only a non-null URL that has content opens a web page, with a
                            // toolbar and marked as part of activation.
                            item.openUrl?.let { openUrl ->
                                if (openUrl.hasContent()) {
                                    navigator?.openWebPage(url = openUrl, showToolbar = true, isActivation = true)
                                }
                            }
                        }
                    }
                }
            )
        } else {
            binding.slider.slider.makeGone()
        }
    }

    /**
     * Example: user "alice" with code "12345" (5 characters) leaves the button disabled. With code
     * "123456" it is enabled when there is a single tenant. With multiple tenants, a non-empty
     * tenant id is also required.
     */
    private fun updateButtonState() = with(binding) {
        val userIdValid = userId.trimmedText.hasContent()
        // The activation code needs at least 6 characters
        val activationCodeValid = activationCode.trimmedText.hasContent() && activationCode.trimmedText.length >= 6
        val tenantIdValid = tenantId.trimmedText.hasContent()
        activateButton.isEnabled = when {
            checkMultipleTenants() -> userIdValid && activationCodeValid && tenantIdValid
            else -> userIdValid && activationCodeValid
        }
    }
    //endregion
}
