/*
 * Lets a user with a known identifier enter an activation code to reactivate the account. onCreate
 * reads the identifier and an optional code from the arguments. onCreateView wires the views, the
 * secure keyboard and the listeners, then calls setActivationData, which loads contact data in the
 * background and fills the header on the UI thread. When a code was passed in, it is filled in and
 * submitted automatically. Submission runs through reactivate, which validates the code and either
 * hands it to the host's ActivationFlowListener or shows an error dialog.
 */
package com.selrira.ui.screen.reactivation

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.di.MenuIds
import app.di.ResourceIds
import com.selrira.mpower.app.R
import app.ui.binding2.FragmentReactivationBinding
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.login.listeners.ActivationFlowListener
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.askPermission
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.runWhenBaseActivityReady
import com.selrira.ui.utils.extensions.showAvatar
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.utils.widgets.ReactivationInputCheck
import com.selrira.ui.views.KsLabel
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.extensions.setVisibleOrGone
import com.selrira.uihelper.utilities.permissions.Permissions
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView

class ReActivationFragment : BaseFragment() {

    private val titleResId = R.string.ks_ast_007_reactivation_useridactivationcodeview_title
    private val hasBackNavigation = true
    private val hasOptionsMenu = true

    /**
     * Set from the host in onAttach and cleared in onDetach; every call goes through ?. so events
     * after detach are dropped.
     */
    private var listener: ActivationFlowListener? = null

    /**
     * Both come from the arguments in onCreate and are written again with the same values by
     * setActivationData; they stay null when no arguments exist.
     */
    private var userIdentifier: KsUserIdentifier? = null
    private var activationCode: String? = null

    /**
     * Looked up by id on the binding root instead of through binding properties.
     */
    private lateinit var imageViewUserProfileAvatar: KsNameInitialsImageView
    private lateinit var labelUserNameAndLastName: KsLabel
    private lateinit var labelUserAndTenantId: KsLabel

    private lateinit var binding: FragmentReactivationBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActivationFlowListener) {
            this.listener = context
        } else {
            throw RuntimeException("$context must implement ReActivationFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required so that onCreateOptionsMenu is called to inflate the info menu.
        setHasOptionsMenu(true)
        arguments?.let { bundle ->
            this.userIdentifier = bundle.getParcelable<KsUserIdentifier>("NAVIGATOR_ARG_USER_IDENTIFIER")
            this.activationCode = bundle.getString("NAVIGATOR_ARG_ACTIVATION_CODE")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuIds.ks_selrira_info_white_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater; the passed inflater and container are
        // not used.
        binding = FragmentReactivationBinding.inflate(layoutInflater)

        binding.root.enableHardening(true)

        imageViewUserProfileAvatar = binding.root.findViewById((ResourceIds.ks_id_img_avatar))
        labelUserNameAndLastName = binding.root.findViewById(ResourceIds.ks_id_user_name_lastname)
        labelUserAndTenantId = binding.root.findViewById(ResourceIds.ks_id_user_and_tenant_id)

        // The keyboard must be set before bindFocusListeners, because that call reads
        // secureKeyboard with !! and would throw if it were still null.
        super.setSecureKeyboard(resolveSecureKeyboard(true, binding.activationCodeField))
        super.bindFocusListeners(true, secureKeyboard!!, binding.contentScrollView, binding.activationCodeField)

        binding.activationCodeField.setOnClickListener { v ->
            scrollToKeyboardLater(binding.contentScrollView)
        }


        // IME Done goes through the same click handler as the button, so both share one submit
        // path.
        binding.activationCodeField.setOnEditorActionListener(EditorActionListener(binding))
        binding.activationCodeField.addTextChangedListener(ActivationCodeWatcher(binding))


        // Hides the secure keyboard before validating, so an error dialog or the next screen is
        // not covered by it.
        binding.activateButton.setOnClickListener { v ->
            baseActivity.runWhenBaseActivityReady {
                hideSecureKeyboard()
                reactivate()
            }
        }

        binding.signUpLabel.setOnClickListener {
            baseActivity.runWhenBaseActivityReady {
                // The listener is told activation completed with type REACTIVATION, and the host
                // decides what follows.
                this.listener?.onActivationCompleted(UserActivationType.REACTIVATION)
            }
        }

        binding.scanQrCodeLabel.setOnClickListener {
            baseActivity.runWhenBaseActivityReady {
                startQrActivation()
            }
        }

        // Shown when password recovery is enabled or the first tenant has a recovery URL
        val withHiddenPasswordOption = KsAppConfigManager.entityInstance.isPasswordRecoveryEnabled || KsAppConfigManager.entityInstance.tenants.firstOrNull()?.passwordRecoveryWebviewUrl.hasContent()
        binding.signUpLabel.setVisibleOrGone(withHiddenPasswordOption)

        // Runs last so that the auto-submit in setActivationData finds the click listener and text
        // watcher already installed.
        setActivationData(userIdentifier, activationCode)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The keyboard is rebuilt for the new configuration and replaces the old instance, keeping
        // it bound to the same scroll view and field.
        val newPad = recreateSecureKeyboard(this.secureKeyboard, false, this.binding.contentScrollView, binding.activationCodeField)
        setSecureKeyboard(newPad)
    }

    /**
     * Validates the raw field text with ReactivationInputCheck.checkCode. Only kValid passes the
     * trimmed code to the listener. Any other result shows its message in a dialog, using an empty
     * string when none exists, and the dialog callback re-enables the activate button.
     */
    private fun reactivate() {
        debug("Called", "reactivateClicked", "ReActivationFragment")
        val result = ReactivationInputCheck.checkCode(binding.activationCodeField.text?.toString())
        if (result == ReactivationInputCheck.ReactivationInputCheckResult.kValid) {
            verbose("ReactivationInputCheck($result)", "reactivateClicked", "ReActivationFragment")
            // The typed code, which setActivationData fills in when the arguments carry one.
            this.listener?.onUserActivated(this.userIdentifier!!, binding.activationCodeField.trimmedText, UserActivationType.REACTIVATION)
        } else {
            verbose("ReactivationInputCheck($result)", "reactivateClicked", "ReActivationFragment")
            val checkResultText = ReactivationInputCheck(requireActivity()).getMessageForResult(result) ?: ""
            showOptionsDialog(MessageDialogOptions(baseActivity, checkResultText) {
                binding.activateButton.isEnabled = true
            })
        }
    }

    /**
     * When multiple tenants are disabled, the identifier's tenant part is replaced with
     * defaultEcoId while userId is kept; otherwise it is used as is. A null userId stores the
     * values but loads nothing and leaves the header unchanged.
     */
    private fun setActivationData(userId: KsUserIdentifier?, activationCode: String?){
        debug("userId = [$userId], activationCode = [***]", "setActivationData", "ReActivationFragment")
        this.userIdentifier = userId
        this.activationCode = activationCode

        userId?.let {
            val userIdentifier = if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) userId else KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, userId.userId)
            // The contact lookup reports through a callback, so view updates are posted with
            // runOnUiThread.
            ContactDataRepository().getLoggedInContactData(userIdentifier = userIdentifier) { contactMetaData ->
                runOnUiThread {
                    with(binding) {
                        val shownIdentifier = if (userId != null) if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) userId else KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, userId.userId) else null
                        labelUserAndTenantId.text = shownIdentifier.toString()
                        // Falls back to the bare userId when there is no contact data or no full
                        // name.
                        labelUserNameAndLastName.text = contactMetaData?.fullName ?: userId?.userId.toString()
                        imageViewUserProfileAvatar.showAvatar(contactMetaData?.displayIcon, contactMetaData?.fullName)


                        // Auto-submit for a code passed in arguments: setText fires
                        // ActivationCodeWatcher, and callOnClick runs the activate handler
                        // directly, so reactivate's check still decides validity.
                        if (activationCode.hasContent()) {
                            activationCodeField.setText(activationCode)
                            activateButton.callOnClick()
                        }
                    }
                }
            }
        }

    }

    /**
     * The listener learns of QR activation only from the askPermission callback, after the camera
     * permission request.
     */
    private fun startQrActivation() {
        baseActivity.askPermission(Permissions.cameraPermissions) {
            this.listener?.onActivationStarted(UserActivationType.REACTIVATION)
        }
    }

    /**
     * Consumes only IME_ACTION_DONE by returning true; other actions return false so the field
     * keeps its default handling.
     */
    class EditorActionListener(private val binding: FragmentReactivationBinding) : TextView.OnEditorActionListener  {
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            return if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.activateButton.callOnClick()
                true
            } else {
                false
            }
        }

    }

    /**
     * Example: "12345" leaves the button disabled, and typing a sixth character enables it. A null
     * sequence leaves the state unchanged.
     */
    class ActivationCodeWatcher(private val binding: FragmentReactivationBinding) : TextWatcher{
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null) {
                val codeText = s.toString()
                // The button is enabled once at least six characters are entered
                binding.activateButton.isEnabled = codeText.hasContent() && codeText.length >= 6
            }
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * These three values are read by BaseFragment to set up the toolbar title, back arrow and
     * options menu.
     */
    override fun getToolbarTitle(): Int? = titleResId

    override fun isToolbarBackEnabled(): Boolean = hasBackNavigation

    override fun isOptionsMenuEnabled(): Boolean = hasOptionsMenu

    /**
     * Handles only ks_menu_info, by opening the information screen through navigator if one
     * exists. It always returns the superclass result, whatever item was chosen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        baseActivity.runWhenBaseActivityReady {
            when (item.itemId) {
                ResourceIds.ks_menu_info -> {
                    navigator?.openInformation()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
