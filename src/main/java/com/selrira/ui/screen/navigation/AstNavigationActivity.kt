package com.selrira.ui.screen.navigation

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.di.NavGraphIds
import com.selrira.ui.R
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.navigation.startup.InitialScreenManager
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.StartActivationUserIdAndCodeOnlyEvent
import com.selrira.wrapper.events.StartLoginEvent
import kotlinx.coroutines.launch
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.screen.account.model.SwitchUserModel
import com.selrira.ui.screen.account.navigation.AccountNavigationListener
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.base.activation.ActivationListener
import com.selrira.ui.screen.base.deleteUserAndNavigate
import com.selrira.ui.screen.login.listeners.ActivationFlowListener
import com.selrira.ui.screen.login.listeners.LoginActivationTypeListener
import com.selrira.ui.screen.login.listeners.LoginRequestListener
import com.selrira.ui.screen.login.listeners.LoginUiListener
import com.selrira.ui.screen.pin.PinScreenCallbacks
import com.selrira.ui.utils.anonymoususer.AnonymousUserEvent
import com.selrira.ui.utils.anonymoususer.AnonymousUserListener
import com.selrira.ui.utils.anonymoususer.CreateAnonymousUserHelper
import com.selrira.ui.utils.biometric.BiometricOperations
import com.selrira.wrapper.events.ActivationResultEvent
import com.selrira.wrapper.events.AddUserResultEvent
import com.selrira.wrapper.events.ReactivationResultEvent
import com.selrira.wrapper.events.StartActivationSetPinEvent
import com.selrira.wrapper.events.StartAddUserSetPinEvent
import com.selrira.wrapper.events.StartAddUserUserIdAndCodeOnlyEvent
import com.selrira.wrapper.events.StartReactivationSetPinEvent
import com.selrira.wrapper.events.StartReactivationUserIdAndCodeOnlyEvent
import com.selrira.wrapper.events.StatusType

/**
 * Hosts the log-in and activation screens (graph navigation_login). The core tells which one to
 * show: [StartLoginEvent] with the activated users opens the login, and
 * [StartActivationUserIdAndCodeOnlyEvent] the activation.
 */
class AstNavigationActivity : AstNavigationActivityBase(), LoginUiListener, LoginRequestListener,
    ActivationListener, com.selrira.ui.screen.login.listeners.ActivationListener, ActivationFlowListener,
    LoginActivationTypeListener, AccountNavigationListener, AnonymousUserListener, PinScreenCallbacks {

    override val navGraphId: Int = NavGraphIds.navigation_login

    /** The extras of a launch that carries a special command (IntentSpecialCommandType). */
    lateinit var specialCommandsParameters: Map<String, String>

    fun hasSpecialCommands() = this::specialCommandsParameters.isInitialized

    /** A value of the special command (a web page's activation command: userid, tenantid, activationcode), if any. */
    private fun commandParameter(key: String) = if (hasSpecialCommands()) specialCommandsParameters[key] else null

    private fun commandUser() = commandParameter("userid")?.let { KsUserIdentifier(commandParameter("tenantid"), it) }

    /** The contact picked on the account screen, shown by the login screen. */
    private var selectedContact: ContactInfo? = null

    /** The anonymous user being made (onActivationCompleted), until its chat is ready or it fails. */
    private var anonymousActivation: UserActivationType? = null

    fun getCurrentUserIdentifier() = userIdentifier

    fun setCurrentUserIdentifier(identifier: KsUserIdentifier?) {
        userIdentifier = identifier
    }

    fun getCurrentUser() = userIdentifier

    fun getSelectedContact() = selectedContact

    fun setSelectedContact(contact: ContactInfo?) {
        selectedContact = contact
    }

    fun clearSelectedContact() {
        selectedContact = null
    }

    fun getDeviceNamePrefix() = getString(R.string.app_name) + " "

    /** A device name within 32 characters: the prefix and model cut short, then the time. */
    fun buildDeviceNameFor(deviceName: String?, now: String): String {
        debug("Device name [$deviceName] is too long", "buildDeviceNameFor", "AstNavigationActivity")
        return (getDeviceNamePrefix() + Build.MODEL).take(32 - now.length - 1) + " " + now
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.extras?.let { extras ->
            if (extras.containsKey("IntentSpecialCommandType")) {
                specialCommandsParameters = extras.keySet()
                    .mapNotNull { key -> extras.getString(key)?.let { key to it } }
                    .toMap()
            }
        }
        showProgressDialog()
        // The core pushed its prompt when it started, maybe before this activity listened: ask
        // for it again.
        AstService.getInstance().sendGetStateEventEvent()
    }

    override fun accept(abstractService: AbstractService, event: EventFrameworkEvent): Boolean {
        return when (event) {
            is StartLoginEvent -> {
                super.accept(abstractService, event)
                // The core names the activated users here: the account screen lists them, in the form
                // ContactInfo.userIdentifier gives (no tenant unless multiple tenants are enabled).
                val multipleTenants = KsAppConfigManager.entityInstance.isMultipleTenantsEnabled
                ContactDataHandler.getInstance().setActivatedUsers(event.userIdentifierList.map { KsUserIdentifier(if (multipleTenants) it.tenantId else "", it.userId) }.toMutableList())
                val user = event.userIdentifierList.firstOrNull()?.let { KsUserIdentifier(it) }
                lifecycleScope.launch { handleStartLoginEvent(user, this@AstNavigationActivity) }
                true
            }
            is StartActivationUserIdAndCodeOnlyEvent -> {
                debug("No activated user, opening the activation", "accept", "AstNavigationActivity")
                runOnUiThread {
                    hideProgressDialog()
                    navigator?.openActivation()
                }
                true
            }
            is StartActivationSetPinEvent, is StartAddUserSetPinEvent, is StartReactivationSetPinEvent -> {
                runOnUiThread {
                    // An anonymous user's activation (sign-up, password recovery), whose fixed PIN
                    // CreateAnonymousUserHelper sets.
                    val user = userIdentifier?.takeIf { anonymousActivation == null } ?: return@runOnUiThread
                    hideProgressDialog()
                    when (event) {
                        is StartActivationSetPinEvent -> navigator?.openActivationPin(user)
                        is StartAddUserSetPinEvent -> navigator?.openAddNewUserPin(user)
                        else -> navigator?.openReactivationPin(user)
                    }
                }
                true
            }
            is StartAddUserUserIdAndCodeOnlyEvent -> {
                runOnUiThread { hideProgressDialog(); navigator?.openAddNewUser(commandUser(), commandParameter("activationcode")?.ifEmpty { null }) }
                true
            }
            is StartReactivationUserIdAndCodeOnlyEvent -> {
                runOnUiThread { hideProgressDialog(); navigator?.openReactivation(commandUser() ?: userIdentifier!!, commandParameter("activationcode")) }
                true
            }
            is ActivationResultEvent, is AddUserResultEvent, is ReactivationResultEvent -> {
                if ((event as com.selrira.wrapper.events.AbstractStatusEvent).status != StatusType.OK) {
                    runOnUiThread { hideProgressDialog(); displayErrorAfterResultEvent(event) }
                }
                true
            }
            else -> super.accept(abstractService, event)
        }
    }

    /**
     * Once logged in, the next screen opens (see InitialScreenManager); not for the anonymous
     * user of a sign-up or password recovery, whose chat opens from here (onInitializationDone).
     */
    override fun onLoginStatusChanged(loggedIn: Boolean) {
        if (loggedIn && anonymousActivation == null) {
            runOnUiThread { InitialScreenManager.getInstance(this).startNextScreen() }
        }
    }

    // ---------------- The log-in and activation screens' callbacks ----------------

    /** Holds the PIN and the keys of a fingerprint set-up until they are stored. */
    private var biometricOperations: BiometricOperations? = null
    private var fingerprintPin: String? = null

    /** The login screen hands the typed PIN through this callback. */
    override fun onPinEntered(pin: String) {
        userIdentifier?.let { AstService.getInstance().sendLoginEvent(it, pin) }
    }

    override fun onUserSelected(selectedUser: KsUserIdentifier) {
        BiometricOperations(this).withUserIdentifier(selectedUser).useFingerPrint(selectedUser)
    }

    /** A PIN read back with the fingerprint logs the user in. */
    fun onPinReceived(pin: String) = onPinEntered(pin)

    override fun onUserRemoved(removedUser: KsUserIdentifier) = deleteUserAndNavigate(removedUser)

    override fun onCancel() {
        navigator?.switchAccount()
    }

    override fun onForgotPin(user: KsUserIdentifier) {
        userIdentifier = user
        AstService.getInstance().sendStartReactivationEvent()
    }

    override fun onForgotPin() {}

    override fun onRetry() {}

    /** The PIN screen asked for fingerprint log-in: the PIN is stored under the fingerprint first. */
    override fun onLoginRequested(userIdentifier: KsUserIdentifier, pin: String) {
        fingerprintPin = pin
        biometricOperations = BiometricOperations(this).withPin(pin).withUserIdentifier(userIdentifier)
            .withCallback(this).also { it.handleBiometricOperations() }
    }

    override fun onActivationRequested(token: String, type: UserActivationType) = startUserActivation(token, type)

    /** Sets the PIN of the user being activated, re-activated or added; the core then logs in. */
    fun startUserActivation(pin: String, type: UserActivationType) {
        showProgressDialog()
        when (type) {
            UserActivationType.ACTIVATION -> AstService.getInstance().sendProvideSetPinEvent(pin, true)
            UserActivationType.ADD_USER -> AstService.getInstance().sendProvideSetPinForAddUserEvent(pin, true)
            UserActivationType.REACTIVATION -> AstService.getInstance().sendProvideSetPinForReactivationEvent(pin, true)
        }
    }

    override fun onPinSubmitted(user: KsUserIdentifier?, pin: String?) {
        biometricOperations?.storeKeysInDataModel(user, pin)
    }

    /** The fingerprint set-up was given up: the PIN is set without it. */
    override fun onPinReset() {
        val pin = fingerprintPin ?: return
        when (navigator?.currentDestinationId) {
            R.id.navigation_reactivation_pin_fragment -> startUserActivation(pin, UserActivationType.REACTIVATION)
            R.id.navigation_add_new_user_pin_fragment -> startUserActivation(pin, UserActivationType.ADD_USER)
            else -> startUserActivation(pin, UserActivationType.ACTIVATION)
        }
    }

    override fun onFingerprintCanceled() = onPinReset()

    override fun onGoToFingerprintSettings() {
        startActivity(Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS))
    }

    /** Scan a QR code, or back from the scanner to the screen that opened it. */
    override fun onActivationStarted(type: UserActivationType) {
        runOnUiThread {
            if (navigator?.currentDestinationId == R.id.navigation_open_qr_code_reader) {
                navigator?.navigateUp()
            } else {
                navigator?.openQrCodeReader(type)
            }
        }
    }

    override fun onUserActivated(user: KsUserIdentifier, activationCode: String, type: UserActivationType) {
        userIdentifier = user
        showProgressDialog()
        when (type) {
            UserActivationType.ACTIVATION -> AstService.getInstance().sendProvideActivationCodeAndUserIdEvent(activationCode, user)
            UserActivationType.ADD_USER -> AstService.getInstance().sendProvideActivationCodeAndUserIdForAddUserEvent(activationCode, user)
            UserActivationType.REACTIVATION -> AstService.getInstance().sendProvideActivationCodeAndUserIdForReactivationEvent(activationCode, user)
        }
    }

    override fun onActivationWithUser(userIdentifier: KsUserIdentifier, activationCode: String, type: UserActivationType) =
        onUserActivated(userIdentifier, activationCode, type)

    /** Sign-up (or password recovery on re-activation): an anonymous user is created. */
    override fun onActivationCompleted(type: UserActivationType) {
        anonymousActivation = type
        CreateAnonymousUserHelper(this, this).createAnonymousUserAndInitializeChat(type)
    }

    override fun onAnonymousUser(event: AnonymousUserEvent) {
        runOnUiThread {
            when (event) {
                is AnonymousUserEvent.Idle -> showProgressDialog()
                is AnonymousUserEvent.StatusUpdate -> setProgressDialogText(event.textId)
                is AnonymousUserEvent.InitializationDone -> {
                    val type = anonymousActivation
                    anonymousActivation = null
                    lifecycleScope.launch { onInitializationDone(this@AstNavigationActivity, event, type) }
                }
                is AnonymousUserEvent.Failure -> {
                    anonymousActivation = null
                    hideProgressDialog()
                    QueuedMessageDialogBuilder(this).setMessageRes(event.textKey).show()
                }
                else -> Unit
            }
        }
    }

    /** The add button of the account screen: another user is added. */
    override fun onBack() {
        AstService.getInstance().sendStartAddUserEvent()
    }

    override fun onAccountSelected(model: SwitchUserModel) {
        userIdentifier = model.contactMetaData.userIdentifier
        setSelectedContact(model.contactMetaData)
        navigator?.openLogin()
    }

    companion object {
        /** Starts the login host with the given intent. */
        fun launch(from: String, activity: Activity, intent: Intent) {
            activity.debug("Launching from [$from]", "launch", "AstNavigationActivity")
            intent.setClass(activity, AstNavigationActivity::class.java)
            activity.startActivity(intent)
        }

        /** Starts the login host; with [clearTask] it replaces every other activity. */
        fun start(from: String, clearTask: Boolean, activity: Activity) {
            val intent = Intent(activity, AstNavigationActivity::class.java)
            if (clearTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            launch(from, activity, intent)
        }
    }
}
