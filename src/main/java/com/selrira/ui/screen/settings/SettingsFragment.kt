/*
 * Shows the settings screen as a list whose entries depend on app configuration and on the
 * device's biometric state, and reacts to taps on those entries. Every state change goes through
 * populateSettingsItems, which rebuilds the whole list and hands it to the adapter, so it is
 * called after each change to the fingerprint header. That header is one mutable object shared by
 * the click handler, onResume, the dialog callbacks and onUserIdentifierReceived, which decides
 * whether another user owns the fingerprint. Both the change-PIN entry and fingerprint activation
 * forward the same StartChangePinEvent; the startFingerPrintEnable flag, set just before, tells
 * handleStartSetNewPin which of the two flows to open.
 */
package com.selrira.ui.screen.settings

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrira.mpower.app.R
import app.ui.binding2.LayoutSettings2Binding
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.preferences.UtilFragment
import com.selrira.ui.screen.settings.adapter.SettingsAdapter
import com.selrira.ui.screen.settings.adapter.model.FingerprintMultiuserSectionHeader
import com.selrira.ui.screen.settings.adapter.model.FingerprintSectionHeader
import com.selrira.ui.screen.settings.adapter.model.SettingsItemTag
import com.selrira.ui.screen.settings.adapter.model.SettingsModel
import com.selrira.ui.screen.settings.adapter.model.SettingsModelList
import com.selrira.ui.screen.settings.adapter.model.SettingsTextItem
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.biometric.BiometricOperations
import com.selrira.ui.utils.biometric.BiometricUtils
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.hideBottomNavBar
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.ui.utils.widgets.bottomsheet.BottomSheetMenu
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.wrapper.events.StartChangePinEvent

/**
 * Acts as its own item click listener for the adapter and as the callback that receives the user
 * identifier that has fingerprint login enabled.
 */
class SettingsFragment : UtilFragment(), RecyclerItemClickListener<SettingsModel>, BiometricOperations.UserIdentifierCallback {

    //region fields

    private var optionsMenuEnabled: Boolean = false

    //endregion

    private val titleResId = R.string.ks_ast_010_mchatsettings_view_titel

    private val toolbarBackEnabled = true

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LayoutSettings2Binding
    private lateinit var settingsItemAdapter: SettingsAdapter
    /**
     * Created in onCreateView and reused from then on; the same instance is put into the list, so
     * its isChecked, hasBiometrics and isOtherFingerPrintUser flags are what the fingerprint row
     * shows after the next populateSettingsItems call.
     */
    private lateinit var fingerprintSectionHeader: FingerprintSectionHeader
    private var bottomSheetMenu: BottomSheetMenu? = null

    override fun onItemClick(item: SettingsModel, itemView: View, position: Int) {
        debug(this, "item = [$item], itemView = [$itemView], position = [$position]", "onItemClicked", "SettingsFragment")

        when(item.tag){
            SettingsItemTag.CHAT_SETTINGs -> navigator?.openChatSettings()
            SettingsItemTag.LOGIN_OPTIONS -> navigator?.openLoginOptions()
            SettingsItemTag.CHANGE_PIN -> {

                // Both values fall back to empty strings when no user is logged in and are used
                // only in the log line below.
                val userId = ContactDataHandler.getInstance().loggedInUser?.userId ?: ""
                val ecoId = ContactDataHandler.getInstance().loggedInUser?.ecoId ?: ""

                info(this, "now try to change pin with userId '$userId' and tenantId '$ecoId' with event 'StartChangePinEvent'", "onItemClicked", "SettingsFragment")

                // Cleared before forwarding the event so that handleStartSetNewPin opens the
                // change-PIN screen rather than the PIN check used for fingerprint activation.
                startFingerPrintEnable = false
                AstService.getInstance().forwardEvent(StartChangePinEvent())

            }
            SettingsItemTag.FINGERPRINT -> {

                // as userId and ecoid is sometimes empty, constructing ec element based on
                // ks_default_ecoid for fingerprint user check
                if (!fingerprintSectionHeader.isChecked) {
                    // An unchecked switch means the user wants to enable fingerprint, which only
                    // starts with the confirmation dialog; isChecked stays as is until the dialog
                    // or the later flow changes it.
                    showConfirmFingerPrintDialog()
                } else {

                    // A tap on a checked switch removes the fingerprint for the logged-in user;
                    // the identifier is null when nobody is logged in and is passed on as is.
                    val loggedInUserIdentifier = ContactDataHandler.getInstance().loggedInUser?.userIdentifier

                    // Only this log message uses the default-eco-id form when multiple tenants are
                    // disabled; the removal call below gets the unconverted identifier.
                    debug(this, "User details of [${
                        loggedInUserIdentifier?.let {
                            if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled()) it
                            else KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, it.userId)
                    }
                    }] will be removed", "onItemClicked - deleting fingerprint", "SettingsFragment")

                    ContactDataRepository()
                        .removeFingerPrintToContact(loggedInUserIdentifier) { isRemoveSuccess ->

                            debug(
                                caller = this@SettingsFragment, message = "User [${
                                    loggedInUserIdentifier?.let {
                                        if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled()) it
                                        else KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, it.userId)
                                    }
                                }] is removed? = $isRemoveSuccess",
                                methodName = "onItemClicked | removeLoggedInContactData",
                                className = "SettingsFragment",
                            )

                            runOnUiThread {
                                // The switch stays on only if removal failed: success true gives
                                // isChecked false, success false keeps it true. Switching to the
                                // UI thread keeps the adapter update there whatever thread the
                                // callback runs on.
                                fingerprintSectionHeader.isChecked = !isRemoveSuccess
                                populateSettingsItems()
                            }
                        }
                }
            }
        }
    }

    override fun getToolbarTitle() = titleResId

    override fun isToolbarBackEnabled(): Boolean = toolbarBackEnabled

    override fun isOptionsMenuEnabled(): Boolean {
        return optionsMenuEnabled
    }

    /**
     * Picks the screen from startFingerPrintEnable: true, set by activateFingerPrint, calls
     * checkPinVerify; false, set by the change-PIN tap, opens the change-PIN screen. Always
     * returns true.
     */
    override fun handleStartSetNewPin(): Boolean {
        debug(
            this@SettingsFragment,
            "Called with startFingerPrintEnable = $startFingerPrintEnable", "onSetNewPinEvent", "SettingsFragment")

        if (startFingerPrintEnable) navigator?.checkPinVerify() else navigator?.openChangePin()

        return true
    }

    //region interface methods

    override fun onAttach(context: Context) {
        super.onAttach(context)

        debug(this, "Called", "onAttach", "SettingsFragment")

        activity?.let {
            // The hosting activity must be a BaseActivity; any other activity makes this cast
            // throw ClassCastException.
            setBaseActivity(it as BaseActivity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // hide bottom navigation
        hideBottomNavBar(baseActivity)

        binding = LayoutSettings2Binding.inflate(layoutInflater)

        // Create the recyclerView adapter with view holder
        with(binding.recyclerView) {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(baseActivity)
            // The fragment itself receives item clicks through onItemClick.
            settingsItemAdapter = SettingsAdapter(clickListener = this@SettingsFragment)
            adapter = settingsItemAdapter
        }

        // Starts with every flag false, so until the callback or onResume updates it the
        // fingerprint row shows unchecked.
        fingerprintSectionHeader = FingerprintSectionHeader(
            baseActivity.getString(R.string.ks_ast_010_mchatsettings_view_label_fingerprint),
            R.string.ks_disabled_by_multiuseractivation, false, hasBiometrics = false, hasEnrolledBiometrics = false, isChecked = false, isFingerprintAlreadySetForThisUser = false)

        // The owner lookup runs only outside token-based activation, the same condition under
        // which populateSettingsItems shows the fingerprint row; its answer arrives in
        // onUserIdentifierReceived.
        if (!KsAppConfigManager.entityInstance.isTokenBasedActivation()) {
            // See if any other user has set fingerprint and if the current user hasn't, then disable and print as "disabled because of multiuser use"
            BiometricOperations(baseActivity).getFingerPrintEnabledUserId(this)
        }

        // Fills the list once with the initial header state so the screen is not empty while the
        // lookup is pending.
        populateSettingsItems()

        baseActivity.window.decorView.rootView.enableHardening()

        return binding.root
    }

    /**
     * Closes open dialogs so none stay shown once the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()

        // dismiss any open dialog
        MessageDialog.dismiss()

        bottomSheetMenu?.dismiss()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Dismissed here as well, so a dialog still showing when the screen returns is closed.
        MessageDialog.dismiss()

        with(fingerprintSectionHeader) {
            // Reloads the switch state from stored preferences each time the screen returns, for
            // example after the PIN flow; onUserIdentifierReceived can also set isChecked, so
            // whichever of the two runs last decides.
            isFingerprintAlreadySetForThisUser = KsSharedPreferences.getInstance().isFingerprintEnabledForUser(ContactDataHandler.getInstance().loggedInUser?.userIdentifier)
            isChecked = isFingerprintAlreadySetForThisUser
        }

        populateSettingsItems()
    }

    //endregion

    //region private operations

    private fun activateFingerPrint() {

        debug(
            this@SettingsFragment, "Called with userIdentifier = [${ContactDataHandler.getInstance().loggedInUser?.userIdentifier}]", "activateFingerPrint", "SettingsFragment")

        // Only the listed statuses act; any other returned status falls through the when without
        // effect and leaves the switch as it was.
        when (BiometricUtils.getAuthenticationStatus(baseActivity.applicationContext)) {
            // no fingerprint enrolled on the device
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                debug(this@SettingsFragment, "Device has not fingerprint defined", "activateFingerPrint", "SettingsFragment")

                // Stops when the fragment is no longer attached, since the dialog needs an
                // activity.
                val activity = activity ?: return

                // Without an enrolled biometric the user can open the system security settings to
                // enrol one, or cancel, which turns the switch off.
                QueuedMessageDialogBuilder(activity)
                    .setMessageRes(R.string.ks_ast_003_activation_setpinview_alert_touchid_description)
                    .setTitleRes(R.string.ks_ast_003_activation_setpinview_alert_touchid_title)
                    .setPositiveButtonRes(R.string.ks_ast_003_activation_setpinview_alert_touchid_settings) { dialogInterface, _ -> openSecuritySettings(dialogInterface, 0) }
                    .setNegativeButtonRes(R.string.ks_ast_003_activation_setpinview_alert_touchid_cancel) { dialogInterface, _ -> disableFingerPrintOnCancel(dialogInterface, 0) }
                    .show()
            }
            // biometric hardware unavailable or missing
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE, BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                error(this@SettingsFragment, "There is no Fingerprint HW available on device", "activateFingerPrint", "SettingsFragment")
            // biometrics ready to use
            BiometricManager.BIOMETRIC_SUCCESS -> {
                debug(this@SettingsFragment, "Fingerprint enabling process has started", "activateFingerPrint", "SettingsFragment")
                // Set before forwarding so handleStartSetNewPin routes to navigator.checkPinVerify
                // instead of the change-PIN screen.
                startFingerPrintEnable = true
                AstService.getInstance().forwardEvent(StartChangePinEvent())
            }
        }

    }

    private fun openSecuritySettings(dialogInterface: DialogInterface, i: Int) {
        // FLAG_ACTIVITY_NEW_TASK starts the system security settings in their own task; the dialog
        // parameters are not used.
        baseActivity.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private fun disableFingerPrintOnCancel(dialogInterface: DialogInterface, i: Int) {

        // Reverts the switch to off and redraws the list, the same reaction as the cancel button
        // of the confirmation dialog.
        fingerprintSectionHeader.isChecked = false

        populateSettingsItems()
    }

    /**
     * Builds a fresh SettingsModelList on every call, adds or removes each entry by tag, then
     * replaces the adapter's items, so it can be called any number of times after a state change.
     * Example: with token-based activation and login options enabled, the list gets login options
     * (plus chat settings if chat is enabled) but neither change PIN nor fingerprint.
     */
    private fun populateSettingsItems() {

        val settingsItemModelList = SettingsModelList()

        if (ConfigManager.getInstance().chatEnabled) {
            settingsItemModelList.setItemByTag(SettingsItemTag.CHAT_SETTINGs,
                SettingsTextItem(baseActivity.getString(R.string.ks_ast_010_mchatsettings_view_button_chatsettings_tmp))
            )
        } else {
            settingsItemModelList.removeByTag(SettingsItemTag.CHAT_SETTINGs)
        }

        // show change pin option
        if (KsAppConfigManager.entityInstance.isTokenBasedActivation()) {
            settingsItemModelList.removeByTag(SettingsItemTag.CHANGE_PIN)
        } else {
            settingsItemModelList.setItemByTag(SettingsItemTag.CHANGE_PIN,
                SettingsTextItem(baseActivity.getString(R.string.ks_ast_010_mchatsettings_view_label_changepin))
            )
        }

        // Enable login options
        if (KsAppConfigManager.entityInstance.isTokenBasedActivation() && ConfigManager.getInstance().loginOptionsEnabled) {

            settingsItemModelList.setItemByTag(SettingsItemTag.LOGIN_OPTIONS,
                SettingsTextItem(baseActivity.getString(R.string.ks_ast_008_settings_login_options,
                    getString(R.string.ks_ast_008_login_options_placeholder_biometrics)))
            )
        } else {
            settingsItemModelList.removeByTag(SettingsItemTag.LOGIN_OPTIONS)
        }

        with(fingerprintSectionHeader) {
            // Recomputed on each call so the row follows changes to biometric support and
            // enrolment made while the app was in the background, such as enrolling in system
            // settings.
            hasBiometrics = BiometricUtils.isBiometricSupported(baseActivity)
            hasEnrolledBiometrics = BiometricUtils.isBiometricReady(baseActivity)
        }

        // Show the fingerprint option; if the fingerprint is enabled for another
        // user on the device, show it in grey
        if (!KsAppConfigManager.entityInstance.isTokenBasedActivation()) {
            if (fingerprintSectionHeader.hasBiometrics) {

                // When another user owns the fingerprint, a separate multiuser header takes the
                // place of the shared one, so this user's switch is not shown.
                if (fingerprintSectionHeader.isOtherFingerPrintUser) {
                    settingsItemModelList.setItemByTag(SettingsItemTag.FINGERPRINT,
                        FingerprintMultiuserSectionHeader(baseActivity.getString(R.string.ks_ast_010_mchatsettings_view_label_fingerprint),
                            R.string.ks_disabled_by_multiuseractivation))

                } else {
                    settingsItemModelList.setItemByTag(SettingsItemTag.FINGERPRINT, fingerprintSectionHeader)
                }

            } else {
                settingsItemModelList.removeByTag(SettingsItemTag.FINGERPRINT)
            }
        } else {
            settingsItemModelList.removeByTag(SettingsItemTag.FINGERPRINT)
        }

        // update the RV' data set
        settingsItemAdapter.setItems(settingsItemModelList.items)
    }

    private fun showConfirmFingerPrintDialog() {

        debug(this@SettingsFragment, "Called", "touchId", "SettingsFragment")

        // The OK button continues to activateFingerPrint; cancel turns the switch off and redraws
        // the list.
        with(baseActivity) {
            val messageDialogOptions = MessageDialogOptions(this,
                getString(R.string.ks_act_confirm_enable_fingerprint)).apply {
                setTitle(getString(R.string.ks_act_confirm_fingerprint))
                setOkButton(getString(R.string.ks_ast_015_login_view_fingerprint_continue)) { activateFingerPrint() }
                setCancelButton(getString(R.string.ks_ast_012_enterpin_view_button_cancel)) { _,_ ->
                    fingerprintSectionHeader.isChecked = false

                    populateSettingsItems()
                }
            }

            MessageDialog.show(messageDialogOptions)
        }
    }

    //endregion

    //region microState var
    private var startFingerPrintEnable = false
    //endregion

    // region UserIdentifierCallback

    override fun onUserIdentifierReceived(fingerPrintEnabledUserIdentifier: KsUserIdentifier?) {

        // In the form the fingerprint user is stored in: without multiple tenants, under the default eco id.
        val loggedInUserIdentifier = ContactDataHandler.getInstance().loggedInUser?.userIdentifier?.let {
            // Without multiple tenants the logged-in identifier is rebuilt with defaultEcoId, so
            // eco "A" with user "u1" becomes defaultEcoId with "u1" before it is compared with ==
            // below.
            if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled()) it
            else KsUserIdentifier(KsAppConfigManager.entityInstance.defaultEcoId, it.userId)
        }

        debug(
            caller = this@SettingsFragment,
            message = "fingerPrintEnabledUserIdentifier = [$fingerPrintEnabledUserIdentifier], " +
            "loggedInUserIdentifier = [$loggedInUserIdentifier]",
            methodName = "getFingerPrintEnabledUserId",
            className = "SettingsFragment"
        )

        val isBiometricSupported = BiometricUtils.isBiometricSupported(baseActivity)

        // Three outcomes: the owner is this user, so the switch is on; the owner's userId is
        // empty, so the switch is off; anything else, including no biometric support, marks
        // another user as owner and leaves isChecked unchanged.
        if (isBiometricSupported && fingerPrintEnabledUserIdentifier != null && fingerPrintEnabledUserIdentifier == loggedInUserIdentifier) {

            debug(this@SettingsFragment, "Enabling fingerprint options",
                "getFingerPrintEnabledUserId", "SettingsFragment")

            fingerprintSectionHeader.isOtherFingerPrintUser = false
            fingerprintSectionHeader.isChecked = true

        } else if (isBiometricSupported && fingerPrintEnabledUserIdentifier?.userId.isEmptyValue()) {

            debug(this@SettingsFragment, "Disabling finger print options",
                "getFingerPrintEnabledUserId", "SettingsFragment")

            fingerprintSectionHeader.isOtherFingerPrintUser = false
            fingerprintSectionHeader.isChecked = false

        } else {

            // This branch also runs when biometrics are unsupported, but populateSettingsItems
            // then removes the fingerprint row because hasBiometrics comes from the same
            // isBiometricSupported call.
            fingerprintSectionHeader.isOtherFingerPrintUser = true
            warn(this@SettingsFragment, "Disabling fingerprint",
                "getFingerPrintEnabledUserId", "SettingsFragment");

        }

        // The list is redrawn on the UI thread, whatever thread delivers this callback.
        runOnUiThread {
            populateSettingsItems()
        }
    }
    // endregion
}
