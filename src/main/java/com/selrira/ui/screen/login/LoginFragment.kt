/*
 * Runs the PIN login screen. When its view is created it reads the current user and selected
 * contact from the hosting navigation activity, fills the profile header (directly or after
 * loading the contact from ContactDataRepository) and attaches the secure keyboard to the PIN
 * field. PIN submission, forgot PIN, switch account and fingerprint requests all go to the
 * LoginUiListener that the host activity must implement. On resume it asks BiometricOperations
 * which user has fingerprint login, and onUserIdentifierReceived compares that user with the
 * current one. When multiple tenants are off, both identifiers first get the default eco id. Each
 * edit of the PIN field enables or disables the login button and shows or hides the fingerprint
 * icon.
 */
package com.selrira.ui.screen.login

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
import app.ui.binding2.LoginBinding
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.login.listeners.LoginUiListener
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.biometric.BiometricOperations
import com.selrira.ui.utils.extensions.setPersonAvatar
import com.selrira.ui.utils.extensions.showAvatar
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.runWhenBaseActivityReady
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import com.selrira.ui.utils.prelogin.slideritems.SliderItemCallback
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.runOnUiThread

class LoginFragment : BaseFragment(), BiometricOperations.UserIdentifierCallback {

    /**
     * Current user, read from the host activity in onCreateView. launchFingerprintDialog and the
     * forgot PIN handler need it to be non-null.
     */
    private var userIdentifier: KsUserIdentifier? = null
    /**
     * Stays null until the first biometric lookup reports back to onUserIdentifierReceived.
     * changeFingerprintToggle reads it after that.
     */
    private var fingerPrintEnabledUserIdentifier: KsUserIdentifier? = null
    /**
     * Contact selected in the host activity. When it is set, the header is filled from it without
     * a repository load.
     */
    private var contactMetaData: ContactInfo? = null
    /**
     * Neither flag changes in this class. Each one is only reported back through the toolbar
     * overrides below.
     */
    private var hasBackNavigation = false
    private val optionsMenuEnabled = true
    /**
     * Host activity, set in onAttach and cleared in onDetach. Calls go through ?. so they are
     * dropped while the fragment is detached.
     */
    private var listener: LoginUiListener? = null
    /**
     * Created in onActivityCreated. onResume skips the fingerprint lookup while it is null.
     */
    private var biometricOperations: BiometricOperations? = null
    private val titleResId =  R.string.ks_ast_015_login_view_title
    /**
     * Late-initialised in onCreateView. onStop and onDestroy check isInitialized before using it.
     */
    private lateinit var binding: LoginBinding

    /**
     * Shows the fingerprint icon only when showToggle is true, the current user equals the stored
     * fingerprint identifier (both with their eco id normalised), and the user has
     * fingerprint enabled in preferences. Otherwise the visibility toggle comes back.
     */
    private fun changeFingerprintToggle(showToggle : Boolean){
        // The view changes are wrapped here so callers on any thread can use this method.
        runOnUiThread {
            if(userIdentifier != null && fingerPrintEnabledUserIdentifier != null) {
                val realUserIdentifier = if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
                    userIdentifier!!
                } else {
                    KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, userIdentifier!!.userId)
                }

                debug("showToggle = [$showToggle]\n" +
                        "->userIdentifier = [${userIdentifier}]\n"+
                        "->userIdentifier.realUserIdentifier = [$realUserIdentifier]\n" +
                        "-> fingerPrintEnabledUserIdentifier = [${fingerPrintEnabledUserIdentifier}]\n" +
                        "-> isFingerprintEnabledByUser = [${
                            KsSharedPreferences.instance
                                .isFingerprintEnabledForUser(userIdentifier!!)
                        }]",
                    "changeFingerprintToggle", "LoginFragment")
                // The fingerprint identifier gets the same default eco id substitution as the
                // current user before they are compared.
                val realFingerPrintEnabledUserIdentifier = if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
                    fingerPrintEnabledUserIdentifier!!
                } else {
                    KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, fingerPrintEnabledUserIdentifier!!.userId)
                }
                // Example: typing the first digit gives showToggle false, which hides the icon and
                // restores the visibility toggle. Clearing the field again gives true, and the
                // icon returns only for the matching user with fingerprint enabled. The preference
                // is read with the unnormalised userIdentifier.
                if (!showToggle || realUserIdentifier != realFingerPrintEnabledUserIdentifier ||
                    !KsSharedPreferences.instance.isFingerprintEnabledForUser(userIdentifier!!)) {
                    debug("Fingerprint enabled for a different user, hiding the dialog",
                        "changeFingerprintToggle", "LoginFragment")
                    binding.pinFieldLayout.isPasswordVisibilityToggleEnabled = true
                    binding.fingerprintInput.makeGone()
                    binding.pinField.clearCompoundDrawables()
                } else {
                    debug("Both are equal", "changeFingerprintToggle", "LoginFragment")
                    binding.pinFieldLayout.isPasswordVisibilityToggleEnabled = false
                    binding.fingerprintInput.makeVisible()
                }
            }else{
                // Only reset the field when the fingerprint toggle is not already disabled
                if (!binding.pinFieldLayout.isPasswordVisibilityToggleEnabled) {
                    binding.pinFieldLayout.isPasswordVisibilityToggleEnabled = true
                    binding.fingerprintInput.makeGone()
                    binding.pinField.clearCompoundDrawables()
                }
            }
        }
    }

    /**
     * With a null identifier nothing happens and the header keeps its current content.
     */
    private fun fillUserProfileDetails(userIdentifier: KsUserIdentifier?) {
        debug("Filling user details for user = $userIdentifier", "fillUserProfileDetails", "LoginFragment")
        userIdentifier?.let {
            val realUserIdentifier = if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
                userIdentifier
            } else {
                KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, userIdentifier.userId)
            }

            // The repository is called with the normalised identifier. Its callback passes the
            // result, null included, to fillUserProfileWithContactMetaData, which moves the view
            // updates to the UI thread.
            ContactDataRepository()
                .getLoggedInContactData(userIdentifier = realUserIdentifier){ metaData ->
                    debug("contactMetaData = [$metaData]","fillUserProfileDetails", "LoginFragment")
                    fillUserProfileWithContactMetaData(metaData)
                }
        }
    }

    /**
     * Fills the header from the contact, or with the bare user identifier when the contact is
     * null.
     */
    private fun fillUserProfileWithContactMetaData(contactMetaData: ContactInfo?) {
        debug("contactMetaData = [$contactMetaData]","fillUserProfileDetails", "LoginFragment")
        runOnUiThread{
            if(contactMetaData != null){
                binding.userOverviewBinding.overview.userNameLabel.text = contactMetaData.fullName
                val realUserIdentifier = if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
                    contactMetaData.userIdentifier
                } else {
                    KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId,
                        contactMetaData.userIdentifier.userId)
                }
                // The label shows the normalised identifier, not the one stored on the contact.
                binding.userOverviewBinding.overview.userAndTenantLabel.text = realUserIdentifier.toString()
                binding.userOverviewBinding.overview.avatar.showAvatar(
                    contactMetaData.displayIcon,
                    contactMetaData.fullName
                )
            }else{
                error("contactMetaData was null", "fillUserProfileDetails", "LoginFragment")
                // When userIdentifier is also null, Kotlin's nullable toString makes both labels
                // show the text null.
                binding.userOverviewBinding.overview.userNameLabel.text = userIdentifier?.userId.toString()
                binding.userOverviewBinding.overview.userAndTenantLabel.text =
                    (userIdentifier?.let {
                        val realUserIdentifier =
                            if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
                                it
                            } else {
                                KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId,
                                    it.userId)
                            }
                        realUserIdentifier
                    }).toString()
                binding.userOverviewBinding.overview.switchImage.makeVisible()
                binding.userOverviewBinding.overview.avatar.setPersonAvatar()
            }
            // Both branches clear the PIN. This runs PinTextWatcher with empty text, which
            // disables the login button.
            binding.pinField.setText(null)
        }
    }

    /**
     * Shows no dialog itself. It hands the current user to the listener's onUserSelected, and
     * userIdentifier must be set.
     */
    private fun launchFingerprintDialog() {
        debug("Launch finger print dialog for user : $userIdentifier ", "launchFingerprintDialog", "LoginFragment")
        listener?.onUserSelected(userIdentifier!!)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement LoginUiListener makes the attach fail with this
        // exception.
        if (context is LoginUiListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement LoginFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called and the info menu to be added.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        debug("Called","onCreateView", "On KsFragment + LoginFragment")
        // Inflates with the fragment's own layoutInflater and without the container.
        this.binding = LoginBinding.inflate(layoutInflater)

        binding.root.enableHardening(true)

        // secureKeyboard is kept so onConfigurationChanged can reattach the same keyboard.
        secureKeyboard = resolveSecureKeyboard(false, binding.pinField)
        attachSecureKeyboard(true,
            secureKeyboard!!,
            binding.scrollView,
            binding.pinField)

        // This is the starting state. changeFingerprintToggle sets the final state once the
        // biometric lookup answers.
        binding.pinFieldLayout.isPasswordVisibilityToggleEnabled = !KsSharedPreferences.instance
            .isFingerprintEnabledForUser(userIdentifier)

        binding.pinField.setOnEditorActionListener(PinEditorActionListener(binding))
        binding.pinField.addTextChangedListener(PinTextWatcher(binding, this))
        binding.pinField.setOnClickListener {
            scrollToKeyboardLater(binding.scrollView)
        }

        // Waits until the base activity is ready, hides the secure keyboard and then submits the
        // PIN. The Done key reaches this same path.
        binding.loginButton.setOnClickListener {
            baseActivity.runWhenBaseActivityReady {
                val activity = this@LoginFragment.activity as AstNavigationActivity
                activity.hideSecureKeyboard()

                submitPin()
            }
        }

        binding.forgotPinLabel.setOnClickListener {
            // The forgot PIN request is dropped while the activity reports that no action is
            // allowed.
            if (baseActivity.isActionAllowed()) {
                listener?.onForgotPin(userIdentifier!!)
            }
        }

        binding.userOverviewBinding.overview.switchImage.makeVisible()
        binding.userOverviewBinding.overview.switchImage
            .setOnClickListener(SwitchAccountClickListener(binding, this))


        // With another kind of host, both fields keep their previous values.
        val activity = baseActivity as? AstNavigationActivity
        if(activity != null){
            userIdentifier = activity.getCurrentUser()
            contactMetaData = activity.getSelectedContact()
        }

        // A known user without a contact triggers the async load. Every other case fills the
        // header directly, and a null contact takes the fallback branch. With no user and no
        // contact, both labels end up as null text.
        if(userIdentifier != null && contactMetaData == null){
            debug("fillUserProfileDetails","onCreateView", "LoginFragment")
            fillUserProfileDetails(userIdentifier)
        }else{
            debug("fillUserProfileWithContactMetaData","onCreateView", "LoginFragment")
            fillUserProfileWithContactMetaData(contactMetaData)
        }
        return binding.root
    }

    private fun submitPin(){
        // Only the field's trimmedText reaches the listener. Checking the PIN is up to the
        // listener.
        listener?.onPinEntered(binding.pinField.trimmedText)
    }

    /**
     * A slider item click opens its openUrl outside the app, but only when the URL is non-null and
     * has content, and only after the activity is ready.
     */
    private fun setupSlider() {
        binding.sliderBinding.slider.setup(
            baseActivity,
            viewLifecycleOwner,
            itemClickListener = object : SliderItemCallback<SelriraSliderViewPageModel.ServiceInfo> {
                override fun onItemSelected(
                    clicked: Boolean,
                    item: SelriraSliderViewPageModel.ServiceInfo,
                    itemView: View,
                    position: Int
                ) {
                    baseActivity.runWhenBaseActivityReady {
                        item.openUrl?.let {
                            if (it.hasContent()) {
                                navigator?.openWebLink(
                                    url = item.openUrl!!,
                                    openOutsideApp = true,
                                    isSlider = true
                                )
                            }
                        }
                    }
                }
            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        debug("Called","onActivityCreated", "LoginFragment")

        // Created here so that onResume, which runs later, can start the fingerprint lookup.
        biometricOperations = BiometricOperations(baseActivity)
        setupSlider()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen checks the fingerprint user again. The
        // answer arrives in onUserIdentifierReceived.
        biometricOperations?.getFingerPrintEnabledUserId(this)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::binding.isInitialized) {
            // Auto scroll is stopped both here and in onStop. The guard covers a fragment whose
            // view was never created.
            binding.sliderBinding.slider.stopAutoScroll()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (baseActivity as? AstNavigationActivity)?.clearSelectedContact()
    }

    override fun onStop() {
        super.onStop()
        if (::binding.isInitialized) {
            binding.sliderBinding.slider.stopAutoScroll()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(MenuIds.ks_selrira_info_white_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The info item opens the information screen once the activity is ready. The return value
        // is always the superclass result.
        baseActivity.runWhenBaseActivityReady {
            if (item.itemId == ResourceIds.ks_menu_info) {
                navigator?.openInformation()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getToolbarTitle(): Int? {
        return titleResId
    }

    override fun isToolbarBackEnabled(): Boolean {
        return hasBackNavigation
    }

    override fun isOptionsMenuEnabled(): Boolean {
        return optionsMenuEnabled
    }

    /**
     * As a nested class it can reach the fragment's private listener. Switching accounts sends
     * onCancel to the host, but only while actions are allowed.
     */
    private class SwitchAccountClickListener(val binding : LoginBinding,
                                             val fragment : LoginFragment) : View.OnClickListener {
        override fun onClick(view: View?) {
            binding.debug("clicked switch account","initUi", "LoginFragment")

            if (fragment.baseActivity.isActionAllowed()) {
                fragment.listener?.onCancel()
            }
        }
    }

    /**
     * Done is always consumed, returning true even when the button is disabled. Other actions
     * return false and keep their default handling.
     */
    private class PinEditorActionListener(val binding : LoginBinding) : TextView.OnEditorActionListener {
        override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done goes through the login button's listener, so it takes the same readiness
                // check and keyboard hiding. Done does nothing while the button is disabled.
                if (binding.loginButton.isEnabled) {
                    binding.loginButton.callOnClick()
                }
                return true
            }

            return false
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The keyboard returned here replaces the stored one, so later reattachments start from
        // it.
        secureKeyboard = reattachSecureKeyboard(secureKeyboard,
            false,
            binding.scrollView,
            binding.pinField)
    }

    /**
     * The two other callbacks stay empty, and all the logic runs in onTextChanged.
     */
    private class PinTextWatcher(val binding: LoginBinding,
                                 val fragment: LoginFragment) : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {

        }

        override fun beforeTextChanged(charSequence: CharSequence?,
                                       start: Int,
                                       count: Int,
                                       after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?,
                                   start: Int,
                                   before: Int,
                                   count: Int) {
            if (charSequence == null) {
                return
            }
            val value = charSequence.toString()

            // Example: "1" enables the button and hides the fingerprint icon. An empty field
            // disables the button and lets changeFingerprintToggle show the icon again.
            binding.loginButton.isEnabled = value.hasContent()
            fragment.changeFingerprintToggle(value.isEmptyValue())
        }
    }

    /**
     * Stores the lookup result first, so later text changes compare against it. Example with
     * multiple tenants off: the current user (A, u1) and the stored (B, u1) both become
     * (defaultEcoId, u1). They are equal, so the icon is shown and the dialog launches at once.
     */
    override fun onUserIdentifierReceived(userIdentifier: KsUserIdentifier?) {
        fingerPrintEnabledUserIdentifier = userIdentifier
        if (this.userIdentifier != null) {
            val realUserIdentifier = if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
                this.userIdentifier!!
            } else {
                KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, this.userIdentifier!!.userId)
            }

            // A null lookup result stays null here and never equals the current user, so the icon
            // is hidden.
            val realFingerPrintEnabledUserIdentifier = userIdentifier?.let {
                if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
                    it
                } else {
                    KsUserIdentifier(
                        KsAppConfigManager.entityInstance.defaultEcoId,
                        it.userId)
                }
            }


            debug(
                "biometricUserIdentifier = [${this.userIdentifier}]\n" +
                        "biometricUserIdentifier.realUserIdentifier = [$realUserIdentifier]\n" +
                        "fingerPrintEnabledUserIdentifier = [$userIdentifier]\n" +
                        "are equal? = [${this.userIdentifier == userIdentifier}]",
                "getFingerPrintEnabledUserId", "LoginFragment"
            )

            if (realUserIdentifier == realFingerPrintEnabledUserIdentifier) {
                debug("Both are equal", "getFingerPrintEnabledUserId", "LoginFragment")
                changeFingerprintToggle(true)

                // The dialog starts immediately, and tapping the icon later starts it again.
                launchFingerprintDialog()
                binding.fingerprintInput.setOnClickListener {
                    launchFingerprintDialog()
                }
            } else {
                debug(
                    "Fingerprint enabled for a different user, hiding the dialog",
                    "getFingerPrintEnabledUserId", "LoginFragment"
                )
                changeFingerprintToggle(false)
            }
        } else {
            debug("User identifier is null", "getFingerPrintEnabledUserId", "LoginFragment")
            // Without a current user nothing can be compared, and the icon is hidden.
            changeFingerprintToggle(false)
        }
    }
}
