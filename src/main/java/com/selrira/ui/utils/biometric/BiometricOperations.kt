/*
 * Sets up and uses a PIN protected by the device's biometric key. The chained setters store a
 * callback, a PIN and a user identifier on the instance. handleBiometricOperations has
 * BiometricCrypto encrypt the current PIN and keeps the resulting encryptedPin and iv in fields.
 * storeKeysInDataModel later Base64-encodes those fields, saves them with ContactDataRepository
 * and continues activation or shows a success dialog. useFingerPrint reads the saved values back,
 * has BiometricCrypto decrypt them and hands the PIN to the activity, removing the saved data if
 * the key has been invalidated. The order matters: withPin comes before handleBiometricOperations,
 * and storeKeysInDataModel saves nothing until onCryptoSuccess has filled both byte fields and
 * withUserIdentifier has set a user.
 */
package com.selrira.ui.utils.biometric

import android.content.DialogInterface
import android.os.Build
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.util.Base64
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import com.selrira.ui.R
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.BiometricErrorCode
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.ui.screen.pin.PinScreenCallbacks
import com.selrira.ui.screen.transaction.activity.TransactionActivity
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.biometric.callbacks.BiometricCryptoListener
import com.selrira.ui.utils.biometric.callbacks.BiometricErrorListener
import com.selrira.ui.utils.biometric.model.BiometricDataModelEntity
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions

/**
 * Class provide several functions to deal with setup fingerprint/biometric authentication.
 */
class BiometricOperations constructor(private var activity: AppCompatActivity) {

    /**
     * Set by withPin. handleBiometricOperations reads it and requires it to be non-blank, and the
     * abort dialogs read it to restart activation.
     */
    private var currentPin: String? = null
    /**
     * Set by withUserIdentifier. It is passed to onPinSubmitted, it must be non-null for
     * storeKeysInDataModel to save anything, and useFingerPrint compares its argument with it.
     */
    private var currentUserIdentifier: KsUserIdentifier? = null
    /**
     * Filled only by onCryptoSuccess. storeKeysInDataModel refuses to save while this or iv is
     * still null.
     */
    private var encryptedPin: ByteArray? = null
    /**
     * Filled together with encryptedPin. It may be null when BiometricCrypto reports none, and in
     * that case storeKeysInDataModel logs and saves nothing.
     */
    private var iv: ByteArray? = null
    /**
     * May stay null. Every use goes through a null check or a safe call, so without a callback the
     * pin screen notifications are skipped.
     */
    private var callback: PinScreenCallbacks? = null

    /**
     * Receives the result of getFingerPrintEnabledUserId, which is null when no fingerprint user
     * is recorded.
     */
    interface UserIdentifierCallback {
        /**
         * Calls method once the user identifier has been received.
         */
        fun onUserIdentifierReceived(userIdentifier: KsUserIdentifier?)
    }

    /**
     * Handles fingerprint setup.
     *
     */
    fun handleBiometricOperations() {

        // Starts as true and is rewritten from the authenticateWithPin result, or set to false
        // below API 23. It is read only to decide whether to log a setup failure after the branch.
        var isSetupFailed = true
        // A null or blank PIN stops the setup here, before BiometricCrypto is created. Only a log
        // entry is written: no dialog is shown and the callback is not notified.
        if (currentPin.isNullOrBlank()) {
            error(
                source = this,
                methodName = "On BiometricOperations [-] handleBiometricOperations",
                message = "Required parameters must not null, Aborting biometric authentication. " +
                        "Activity: $activity, " +
                        "currentPin: $currentPin",
            )
            return
        }

        try {
            // BiometricCrypto is used only on API 23 (M) and newer. Older devices take the else
            // branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val biometricCrypto = BiometricCrypto()

                // The Boolean result is negated, so false from authenticateWithPin marks the setup
                // as failed. The listener methods below carry the outcome of the prompt.
                isSetupFailed = !biometricCrypto.authenticateWithPin(
                    activity,
                    currentPin!!,
                    callback = object : BiometricCryptoListener {
                        override fun onBiometricCanceled() {
                            // Posting through runOnUiThread puts the dialog on the main thread,
                            // whichever thread the listener is called on.
                            activity.runOnUiThread {

                                // cancelSettingsListener is used only when the activity is a
                                // ScpNavigationActivity. An AstNavigationActivity gets a listener
                                // chosen from its current destination inside showAbortDialogFor.
                                showAbortDialogFor(
                                    R.string.ks_ast_015_login_view_fingerprint_canceled,
                                    R.string.ks_ast_015_login_view_fingerprint_message,
                                    currentPin, cancelSettingsListener
                                )
                            }
                        }

                        // Called once the PIN has been encrypted. It keeps the ciphertext on the
                        // instance and continues the pin flow.
                        override fun onCryptoSuccess(
                            encryptedPin: ByteArray,
                            iv: ByteArray?
                        ) {
                            info(
                                source = this,
                                methodName = "On BiometricOperations [-] handleBiometricOperations",
                                message = "Fingerprint onAuthenticationSetupSucceeded"
                            )

                            // The this@ qualifier is needed because the parameters shadow the
                            // fields. Keeping the values here lets a later storeKeysInDataModel
                            // call persist them.
                            this@BiometricOperations.encryptedPin = encryptedPin
                            this@BiometricOperations.iv = iv

                            // Hands the identifier and the plain PIN back to the pin screen
                            // callback, which is where the flow continues after encryption.
                            callback?.onPinSubmitted(currentUserIdentifier, currentPin)
                        }

                        // A finger that is not recognised is only logged. No dialog is shown and
                        // the callback is not called.
                        override fun onCryptoFailed() {
                            warn(
                                source = this,
                                methodName = "On BiometricOperations [-] handleBiometricOperations [-] onAuthenticationFailed",
                                message = "Fingerprint authentication failed, Fingerprint Not recognized"
                            )
                        }

                        // Logs every error first, then picks a reaction by error code.
                        override fun onCryptoError(errorCode: Int, errString: CharSequence) {
                            warn(
                                source = this,
                                methodName = "On BiometricOperations [-] handleBiometricOperations",
                                message = "Fingerprint authentication failed: $errString id: $errorCode"
                            )

                            // Codes -1 and -2 open the dialog that offers the settings screen or
                            // cancel. A user or system cancel is passed to onFingerprintCanceled
                            // with no message. For example, ERROR_CANCELED reaches only the
                            // callback, while any other code produces a toast.
                            when {
                                errorCode == -1 || errorCode == -2 -> {
                                    warn(
                                        source = this,
                                        methodName = "On BiometricOperations [-] handleBiometricOperations",
                                        message = "No fingerprint/screen lock have been enrolled in the device"
                                    )
                                    showFingerPrintErrorDialog()
                                }
                                // Canceled by the user or by the system
                                errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_CANCELED -> {
                                    // The callback decides what follows a cancel; nothing is shown
                                    // from here.
                                    callback?.onFingerprintCanceled()
                                }
                                else -> {
                                    // The toast text is the unavailable string, then ": ", then
                                    // the platform's errString.
                                    activity.runOnUiThread {
                                        Toast.makeText(
                                            activity,
                                            activity.getString(R.string.ks_ast_015_login_view_fingerprint_unavailable) + ": " + errString,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }
                        }
                    })

            } else {
                // Below API 23 nothing is encrypted and no callback is made. Setting the flag to
                // false keeps the failure log below from being written as well.
                error(
                    source = this,
                    message = "Wrong android version for fingerprint:  ${Build.VERSION.SDK_INT}",
                    methodName = "handleBiometricOperations",
                    "BiometricOperations"
                )
                isSetupFailed = false
            }

            if (isSetupFailed) {
                error(
                    source = this,
                    methodName = "On BiometricOperations [-] handleBiometricOperations",
                    message = "Fingerprint setup failed"
                )
            }

        } catch (e: Exception) {
            // Any exception thrown while setting up the encryption lands here. The user sees a
            // queued dialog carrying ERROR_FINGERPRINT_AUTH_FAILED and the failed message.
            error(
                source = this,
                message = "Error while encrypt user credentials: ${e.message}",
                methodName = "handleBiometricOperations",
                "BiometricOperations"
            )

            // QueuedMessageDialogBuilder gets the activity so the error dialog is shown on it.
            QueuedMessageDialogBuilder(activity)
                .setErrorCode(BiometricErrorCode.ERROR_FINGERPRINT_AUTH_FAILED)
                .setMessageRes(R.string.ks_ast_015_login_view_fingerprint_failed)
                .show()
        }

    }

    /**
     * Restore fingerprint PIN value.
     */
    fun retrieveFingerprintData(
        userIdentifier: KsUserIdentifier,
        action: (encryptedPin: ByteArray?, iv: ByteArray?) -> Unit
    ) {
        // A new repository is created for each call. The stored record is read under the key
        // "KsFingerPrintEnabledUserDataModelKey", and the rest runs inside the result lambda.
        val contactDataRepository = ContactDataRepository()

        contactDataRepository.getUserDataAsync(
            userIdentifier,
            "KsFingerPrintEnabledUserDataModelKey"
        ) { data ->

            debug(
                source = this,
                message = "Got [$data]",
                methodName = "retrieveFingerprintData",
                "BiometricOperations"
            )
            // A null or empty record means no fingerprint data is stored, so action receives
            // (null, null).
            if (data != null && data.hasContent()) {
                val dataEntity: BiometricDataModelEntity =
                    BiometricDataModelEntity.fromJson(data)

                // A Base64 decode failure becomes null instead of an exception. The DEFAULT flag
                // matches the one storeKeysInDataModel uses when encoding.
                val encryptedPin: ByteArray? = try {
                    Base64.decode(dataEntity.encryptedPin, Base64.DEFAULT)
                } catch (error: Exception) {
                    null
                }

                // When the PIN does not decode, action gets (null, null) rather than partial data,
                // so the caller never holds only one of the two arrays.
                if (encryptedPin == null) {
                    error(
                        source = this,
                        message = "Base64 conversation is failed",
                        methodName = "retrieveFingerprintData",
                        "BiometricOperations"
                    )
                    // After reporting, return@getUserDataAsync leaves the lambda, so action is not
                    // called a second time.
                    action.invoke(null, null)
                    return@getUserDataAsync
                }

                // The IV is decoded the same way. Both values must decode before action receives
                // real arrays.
                val iv = try {
                    Base64.decode(dataEntity.initializationVector, Base64.DEFAULT)
                } catch (error: Exception) {
                    null
                }

                // A bad IV also reports (null, null), even though the PIN decoded correctly.
                if (iv == null) {
                    error(
                        source = this,
                        message = "Base64 conversation is failed",
                        methodName = "retrieveFingerprintData",
                        "BiometricOperations"
                    )
                    action.invoke(null, null)
                    return@getUserDataAsync
                }

                // Success path: both arrays are non-null here.
                action(encryptedPin, iv)
            } else {
                debug(
                    source = this,
                    message = "result was null",
                    methodName = "retrieveFingerprintData",
                    "BiometricOperations"
                )
                action(null, null)
            }
        }

    }

    /**
     * Used to set pin callback.
     */
    fun withCallback(callback: PinScreenCallbacks):BiometricOperations {
        // Each setter returns this so calls can be chained, for example
        // BiometricOperations(activity).withCallback(cb).withPin(pin).withUserIdentifier(id).
        this.callback = callback
        return this
    }

    /**
     * Used to set current pin value.
     */
    fun withPin(pin: String?):BiometricOperations {
        // Null is accepted here. handleBiometricOperations rejects a null or blank PIN later.
        currentPin = pin
        return this
    }

    /**
     * Used to set current user identifier.
     */
    fun withUserIdentifier(userIdentifier: KsUserIdentifier?):BiometricOperations {
        // Null is accepted here too. storeKeysInDataModel then refuses to save until a non-null
        // identifier has been set.
        currentUserIdentifier = userIdentifier
        return this
    }

    /**
     * Stores encrypted PIN value, initialized vector (IV) and the user identifier.
     *
     * @param userIdentifier    user identifier to store the fingerprint data for.
     * @param pin               user pin value
     */
    fun storeKeysInDataModel(userIdentifier: KsUserIdentifier?, pin: String?) {
        // Copying the mutable properties into locals lets the null check below smart-cast them;
        // Kotlin does not smart-cast var properties.
        val encryptedPin = encryptedPin
        val iv = iv

        // Saving needs four things: encryptedPin and iv from onCryptoSuccess, a non-blank pin
        // argument and a currentUserIdentifier set through withUserIdentifier. If any is missing,
        // only a log entry is written. The userIdentifier argument is passed on to the repository
        // as it is.
        if (encryptedPin == null || iv == null || pin.isNullOrBlank() || currentUserIdentifier == null) {
            error(
                source = this,
                message = "Required parameters must not null, Aborting biometric authentication." +
                        "\n" + "activity = [$activity]" +
                        "\n" + "encryptedPin = [$encryptedPin]" +
                        "\n" + "pin.isNullOrBlank() = [${pin.isNullOrBlank()}]" +
                        "\n" + "currentUserIdentifier = [$currentUserIdentifier]" +
                        "\n",
                methodName = "storeKeysInDataModel",
                "BiometricOperations"
            )
        } else {

            debug(
                source = this,
                message = "Storing pin for user = [$userIdentifier]" +
                        "\n" + "encryptedPin = [$encryptedPin]" +
                        "\n" + "currentUserIdentifier = [$currentUserIdentifier]" + "\n",
                methodName = "storeKeysInDataModel",
                "BiometricOperations"
            )

            // Turns the bytes into Base64 text for storage. retrieveFingerprintData decodes it
            // with the same DEFAULT flag.
            val encodedPin = try {
                Base64.encodeToString(encryptedPin, Base64.DEFAULT)
            } catch (e: Exception) {
                null
            }!!
            val encodedIv = try {
                Base64.encodeToString(iv, Base64.DEFAULT)
            } catch (e: Exception) {
                null
            }!!

            // Saves under the userIdentifier argument. Everything after this happens in the save
            // callback, driven by isSaved.
            ContactDataRepository().saveFingerPrintToContact(
                userIdentifier,
                encryptedPin = encodedPin,
                initializationVector = encodedIv,
            ) { isSaved ->
                debug(
                    source = this,
                    message = "isSaved = $isSaved",
                    methodName = "storeKeysInDataModel",
                    "BiometricOperations"
                )
                // After a successful save, the user is recorded in preferences and the flow moves
                // on according to the activity type.
                if (isSaved) {

                    // getFingerPrintEnabledUserId reads this preference back. When userIdentifier
                    // is null, nothing is recorded.
                    userIdentifier?.let {
                        KsSharedPreferences.instance.setFingerprintEnabledUser(it)
                    }

                    // The activity work is posted to the UI thread because it navigates or shows
                    // dialogs.
                    runOnUiThread {
                        when (val currentActivity = activity) {
                            is AstNavigationActivity -> {
                                debug(
                                    source = this,
                                    message = "Notifying the activity = [$currentActivity]",
                                    methodName = "storeKeysInDataModel",
                                    "BiometricOperations"
                                )
                                val currentActivityDestinationId =
                                    currentActivity.navigator?.currentDestinationId

                                // Maps the current destination to an activation type. For example,
                                // navigation_reactivation_pin_fragment gives REACTIVATION, so
                                // startUserActivation(pin, REACTIVATION) runs. Any other
                                // destination gives null and starts nothing.
                                val userActivationType = when (currentActivityDestinationId) {
                                    R.id.navigation_activation_pin_fragment -> UserActivationType.ACTIVATION
                                    R.id.navigation_reactivation_pin_fragment -> UserActivationType.REACTIVATION
                                    R.id.navigation_add_new_user_pin_fragment -> UserActivationType.ADD_USER
                                    else -> null
                                }

                                // pin is non-blank here because of the check at the top of the
                                // method.
                                if (userActivationType != null) {
                                    currentActivity.startUserActivation(
                                        pin,
                                        userActivationType
                                    )
                                }
                            }
                            is ScpNavigationActivity -> {
                                debug(
                                    source = this,
                                    message = "Activity was based on ScpNavigationActivity",
                                    methodName = "storeKeysInDataModel",
                                    "BiometricOperations"
                                )
                                // In the SCP flow the success dialog is shown, and its button
                                // navigates up through closeListener.
                                showFingerPrintOptionEnabled()
                            }
                            else -> {
                                // Any other activity type is only logged.
                                warn(
                                    source = this,
                                    message = "Activity was based on $currentActivity",
                                    methodName = "storeKeysInDataModel",
                                    "BiometricOperations"
                                )
                            }
                        }
                    }

                } else {
                    // A failed save shows the abort dialog with the failed title. In a
                    // ScpNavigationActivity its button calls onRetry.
                    showFingerPrintAuthenticationFailedDialog()
                }
            }
        }
    }

    /**
     * Action to be done if fingerprint is used for a user.
     *
     * @param userIdentifier User identifier that use the fingerprint.
     */
    fun useFingerPrint(userIdentifier: KsUserIdentifier?) {

        // A mismatch is only logged. The rest of the method still runs with the argument, not with
        // currentUserIdentifier.
        if (userIdentifier != currentUserIdentifier) {
            error(
                source = this,
                message = "Fingerprint user doesn't match current user",
                methodName = "useFingerPrint",
                "BiometricOperations"
            )
        } else {
            debug(
                source = this,
                message = "Use fingerprint for user $userIdentifier",
                methodName = "useFingerPrint",
                "BiometricOperations"
            )
        }

        // A null identifier cannot be looked up, so the method only logs.
        if (userIdentifier != null) {
            // The stored data is read first, and decryption runs inside the result lambda.
            retrieveFingerprintData(userIdentifier) { encryptedPin, iv ->

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        // The stored encryptedPin and iv are passed to authenticate. When
                        // retrieval returned (null, null), the !! operators throw a
                        // NullPointerException, which the catch below only logs.
                        BiometricCrypto().authenticate(
                            activity,
                            callback = object : BiometricErrorListener {
                                // A cancel is only logged; no UI is shown and no callback is made.
                                override fun onBiometricCanceled() {
                                    warn(
                                        source = this,
                                        message = "Fingerprint authentication canceled",
                                        methodName = "useFingerPrint [-] onAuthenticationCanceled",
                                        "BiometricOperations"
                                    )
                                }

                                override fun onBiometricError(
                                    errorCode: Int,
                                    errString: CharSequence
                                ) {
                                    warn(
                                        source = this,
                                        message = "Fingerprint authentication failed: $errString id: $errorCode",
                                        methodName = "useFingerPrint [-] onAuthenticationError",
                                        "BiometricOperations"
                                    )

                                    // The error toast uses the same text format as in
                                    // handleBiometricOperations: the unavailable string plus the
                                    // platform's errString.
                                    activity.runOnUiThread {
                                        Toast.makeText(
                                            activity,
                                            activity.getString(R.string.ks_ast_015_login_view_fingerprint_unavailable) + ": " + errString,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }

                                // A finger that is not recognised is only logged.
                                override fun onBiometricFailed() {
                                    warn(
                                        source = this,
                                        message = "Fingerprint authentication failed, Fingerprint Not recognized",
                                        methodName = "useFingerPrint [-] onAuthenticationFailed",
                                        "BiometricOperations"
                                    )
                                }

                                // Receives the decrypted PIN.
                                override fun onBiometricInfo(pin: String) {
                                    info(
                                        source = this,
                                        message = "Fingerprint authentication succeeded",
                                        methodName = "useFingerPrint [-] onAuthenticationSucceeded",
                                        "BiometricOperations"
                                    )

                                    // The PIN goes to onPinReceived on an AstNavigationActivity or
                                    // to onPinEntered on a TransactionActivity. For any other
                                    // activity type it is dropped.
                                    when (val currentActivity = activity) {
                                        is AstNavigationActivity -> currentActivity.onPinReceived(
                                            pin
                                        )
                                        is TransactionActivity -> currentActivity.onPinEntered(pin)
                                    }
                                }
                            },
                            encryptedPin!!,
                            iv!!
                        ).let { isAuthenticated ->
                            if (!isAuthenticated) {
                                // A false result from authenticate is only logged.
                                error(
                                    source = this,
                                    message = "Fingerprint authentication failed",
                                    methodName = "useFingerPrint",
                                    "BiometricOperations"
                                )
                            }
                        }
                    } catch (error: Exception) {
                        // Every exception is logged, but only the invalidated-key case below
                        // changes any stored data.
                        error(
                            source = this,
                            message = "Error while authenticate: ${error.message}",
                            methodName = "useFingerPrint",
                            "BiometricOperations"
                        )

                        // Fingerprint keys are invalidated, remove the stored fingerprint data
                        // and inform the user.
                        if (error is KeyPermanentlyInvalidatedException) {
                            error(
                                source = this,
                                message = "Fingerprint keys are invalidated, fingerprint will be removed",
                                methodName = "useFingerPrint",
                                "BiometricOperations"
                            )

                            // Deletes the stored fingerprint data for this user. Only when the
                            // removal succeeds are the callback and the dialog triggered.
                            ContactDataRepository().removeFingerPrintToContact(userIdentifier) { isRemoved ->
                                if (isRemoved) {
                                    debug(
                                        source = this,
                                        message = "Fingerprint has been removed for the user $userIdentifier",
                                        methodName = "useFingerPrint",
                                        "BiometricOperations"
                                    )
                                    // Tells the pin screen to reset, then queues a dialog saying
                                    // fingerprint login is now disabled.
                                    callback?.onPinReset()

                                    QueuedMessageDialogBuilder(activity)
                                        .setTitleRes(R.string.ks_fingerprint_disabled_dialog_title)
                                        .setMessageRes(R.string.ks_fingerprint_disabled_dialog_message)
                                        .show()

                                } else {
                                    // When the removal fails, nothing is shown to the user.
                                    error(
                                        source = this,
                                        message = "Fingerprint could not be removed",
                                        methodName = "useFingerPrint",
                                        "BiometricOperations"
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Below API 23 the retrieved data is not used and only a log entry is written.
                    error(
                        source = this,
                        message = "Fingerprint authentication failed, android version is too low",
                        methodName = "useFingerPrint",
                        "BiometricOperations"
                    )
                }
            }
        } else {
            error(
                source = this,
                message = "userIdentifier was null",
                methodName = "useFingerPrint",
                "BiometricOperations"
            )
        }
    }

    /**
     * Return user identifier that enabled the fingerprint feature.
     *
     */
    fun getFingerPrintEnabledUserId(callback: UserIdentifierCallback?) {

        // The answer comes from preferences alone; the contact repository is not consulted.
        debug(
            source = this,
            message = "Reached here",
            methodName = "getFingerPrintEnabledUserId",
            "BiometricOperations"
        )

        // Null means no fingerprint user was recorded. That case falls through to the null result
        // at the end.
        val userStringIdentifier: String? =
            KsSharedPreferences.instance.getFingerprintEnabledUser()

        if (userStringIdentifier != null) {
            debug(
                source = this,
                message = "Got $userStringIdentifier",
                methodName = "getFingerPrintEnabledUserId",
                "BiometricOperations"
            )
            // In single-tenant mode, a stored value without "@" is taken as a bare user name under
            // defaultEcoId. For example, "user1" becomes (defaultEcoId, "user1"). Otherwise it is
            // split into user and tenant.
            val ksUserIdentifier: KsUserIdentifier =
                if (!KsAppConfigManager.entityInstance.isMultipleTenantsEnabled &&
                    !userStringIdentifier.contains("@")
                ) {
                    // defaultEcoId comes from the app config. When multiple tenants are enabled, a
                    // value without "@" takes the else branch, where both substring calls return
                    // the whole string, so "user1" becomes ("user1", "user1").
                    KsUserIdentifier(
                        KsAppConfigManager.entityInstance.defaultEcoId,
                        userStringIdentifier
                    )
                } else {
                    // KsSharedPreferences stores the identifier's toString form, "user@tenant".
                    KsUserIdentifier(userStringIdentifier.substringAfterLast("@"), userStringIdentifier.substringBeforeLast("@"))
                }

            // The split is at the last "@": "alice@t1" gives tenant "t1" and user "alice", and
            // "a@b@t1" gives user "a@b". With a null callback, the code falls through to the log
            // below and nothing is delivered.
            if (callback != null) {
                callback.onUserIdentifierReceived(ksUserIdentifier)
                return
            }
        }

        debug(
            source = this,
            message = "result was null",
            methodName = "getFingerPrintEnabledUserId",
            "BiometricOperations"
        )

        // Reached when nothing is stored, or when callback is null, in which case the safe call
        // does nothing.
        callback?.onUserIdentifierReceived(null)
    }

    /**
     * All three listeners are built once when the instance is constructed. This one resets the pin
     * screen and is used by the error dialog's negative button and by the cancel abort dialog.
     */
    private val cancelSettingsListener =
        DialogInterface.OnClickListener { _, _ -> goCancelFingerPrintSettings() }
    /**
     * Attached to the settings button of the error dialog.
     */
    private val goToSettingsListener =
        DialogInterface.OnClickListener { _, _ -> goToFingerPrintSettings() }
    /**
     * Attached only to the success dialog from showFingerPrintOptionEnabled.
     */
    private val closeListener = DialogInterface.OnClickListener { _, _ -> closeScpNavigator() }

    /**
     * Shows a dialog ending the fingerprint setup and clears the fingerprint preference for the
     * active contact. pin is used only by the AstNavigationActivity listeners, and
     * positiveClickListener only by the ScpNavigationActivity branch. Any other activity type gets
     * no dialog and no change.
     */
    private fun showAbortDialogFor(
        title: Int,
        message: Int,
        pin: String?,
        positiveClickListener: DialogInterface.OnClickListener?,
    ) {
        val currentActivity = activity

        debug(
            source = this,
            methodName = "On BiometricOperations [-] showAbortDialog",
            message = "Show abort dialog",
        )

        // The two activity types build the button action differently: AstNavigationActivity from
        // its destination, ScpNavigationActivity from the caller.
        when (currentActivity) {
            is AstNavigationActivity -> {

                // Clears the preference before the dialog is shown. The same removal runs again
                // after MessageDialog.show, and there a missing active contact is logged.
                ContactDataHandler.getInstance().activeContact?.let {
                    KsSharedPreferences.instance.removeFingerprintForUser(it.userIdentifier)
                }

                // The plain fragment and the pin fragment of each flow map to the same activation
                // type. For example, navigation_add_new_user_fragment gives ADD_USER. Tapping the
                // button restarts that activation with the PIN.
                val clickListener: DialogInterface.OnClickListener? =
                    when (currentActivity.navigator?.currentDestinationId) {
                        R.id.navigation_activation_fragment,
                        R.id.navigation_activation_pin_fragment -> {
                            // pin!! is evaluated only when the button is tapped. On the cancel
                            // path, currentPin has already passed the non-blank check in
                            // handleBiometricOperations.
                            DialogInterface.OnClickListener { _, _ ->
                                currentActivity.runOnUiThread {
                                    currentActivity.startUserActivation(
                                        pin!!,
                                        UserActivationType.ACTIVATION
                                    )
                                }
                            }
                        }
                        // Both reactivation destinations restart the flow as REACTIVATION.
                        R.id.navigation_reactivation_fragment,
                        R.id.navigation_reactivation_pin_fragment -> {
                            DialogInterface.OnClickListener { _, _ ->
                                currentActivity.runOnUiThread {
                                    currentActivity.startUserActivation(
                                        pin!!,
                                        UserActivationType.REACTIVATION
                                    )
                                }
                            }
                        }
                        // Both add-user destinations restart the flow as ADD_USER.
                        R.id.navigation_add_new_user_fragment,
                        R.id.navigation_add_new_user_pin_fragment -> {
                            DialogInterface.OnClickListener { _, _ ->
                                currentActivity.runOnUiThread {
                                    currentActivity.startUserActivation(
                                        pin!!,
                                        UserActivationType.ADD_USER
                                    )
                                }
                            }
                        }
                        else -> null
                    }

                // When no listener matched, an empty listener is used, so the button runs no
                // action of its own.
                MessageDialog.show(
                    MessageDialogOptions(currentActivity, currentActivity.getString(message))
                        .setTitle(currentActivity.getString(title))
                        .setOkButton(
                            currentActivity.getString(R.string.ks_ast_015_login_view_fingerprint_continue),
                            clickListener ?: DialogInterface.OnClickListener { _, _ -> }
                        )
                )

                // The second removal; here a missing active contact is logged.
                ContactDataHandler.getInstance().activeContact?.let {
                    KsSharedPreferences.instance.removeFingerprintForUser(it.userIdentifier)
                } ?: debug(
                    source = this,
                    message = "Failed to disable the fingerprint for the user",
                    methodName = "showAbortDialog",
                    "BiometricOperations"
                )
            }
            is ScpNavigationActivity -> {
                // Clears the preference for the active contact. Here a missing contact is not
                // logged.
                ContactDataHandler.getInstance().activeContact?.let {
                    KsSharedPreferences.instance.removeFingerprintForUser(it.userIdentifier)
                }
                // Uses the caller's listener: cancelSettingsListener leads to onPinReset, and the
                // failed-save dialog's listener leads to onRetry.
                MessageDialog.show(
                    MessageDialogOptions(
                        currentActivity,
                        currentActivity.getString(message)
                    )
                        .setTitle(
                            currentActivity.getString(title)
                        )
                        .setOkButton(
                            currentActivity.getString(R.string.ks_ast_015_login_view_fingerprint_continue),
                            positiveClickListener
                                ?: DialogInterface.OnClickListener { _, _ -> }
                        )
                )
            }
        }

    }


    /**
     * Target of cancelSettingsListener. It tells the pin screen to reset, or only logs when no
     * callback was set.
     */
    private fun goCancelFingerPrintSettings() {
        // Copying into a local lets the null check smart-cast it.
        val callback = callback
        if (callback != null) {
            debug(
                source = this,
                methodName = "On BiometricOperations [-] goCancelFingerPrintSettingsListener",
                message = "Clicked on cancel fingerprint settings dialog for activity. ${activity.localClassName}"
            )
            callback.onPinReset()
        } else {
            error(
                source = this,
                message = "Callback is null",
                methodName = "On BiometricOperations [-] goCancelFingerPrintSettingsListener",
                "BiometricOperations"
            )
        }
    }


    /**
     * Target of goToSettingsListener. With no callback, the tap is only logged.
     */
    private fun goToFingerPrintSettings() {
        val callback = callback
        if (callback != null) {
            debug(
                source = this,
                message = "Called",
                methodName = "On BiometricOperations [-] goToFingerPrintSettingsListener",
                "BiometricOperations"
            )
            callback.onGoToFingerprintSettings()
        } else {
            error(
                source = this,
                message = "Callback is null",
                methodName = "On BiometricOperations [-] goToFingerPrintSettingsListener",
                "BiometricOperations"
            )
        }
    }

    /**
     * closeListener is attached only in showFingerPrintOptionEnabled, which runs only when
     * activity is a ScpNavigationActivity, so the cast matches the activity on that path.
     */
    private fun closeScpNavigator() {
        (activity as ScpNavigationActivity).navigator?.navigateUp()
    }

    /**
     * Reached for error codes -1 and -2. The positive button leads to onGoToFingerprintSettings
     * and the negative one to onPinReset.
     */
    private fun showFingerPrintErrorDialog() {

        debug(
            source = this,
            methodName = "On BiometricOperations [-] showFingerPrintErrorDialog",
            message = "Showing the finger print error dialog"
        )

        // The dialog is queued through QueuedMessageDialogBuilder rather than shown directly with
        // MessageDialog.
        QueuedMessageDialogBuilder(activity = activity)
            .setMessageRes(R.string.ks_ast_003_activation_setpinview_alert_touchid_description)
            .setTitleRes(R.string.ks_ast_003_activation_setpinview_alert_touchid_title)
            .setPositiveButtonRes(
                R.string.ks_ast_003_activation_setpinview_alert_touchid_settings,
                goToSettingsListener
            )
            .setNegativeButtonRes(
                R.string.ks_ast_003_activation_setpinview_alert_touchid_cancel,
                cancelSettingsListener
            )
            .show()
    }

    /**
     * Reports a successful setup in the SCP flow. Its button navigates up through closeListener.
     */
    private fun showFingerPrintOptionEnabled() {
        debug(
            source = this,
            message = "Show fingerPrint option enabled",
            methodName = "showFingerPrintOptionEnabled",
            "BiometricOperations"
        )

        // closeListener goes into the MessageDialogOptions constructor rather than setOkButton.
        MessageDialog.show(
            MessageDialogOptions(activity, activity.getString(R.string.ks_fingerprint_login_possible),
                closeListener)
                .setTitle(activity.getString(R.string.ks_fingerprint_setup_success))
        )
    }

    /**
     * The dialog argument is not used; the tap only asks the pin screen callback to retry.
     */
    private fun onAuthFailedConfirmed(dialog: DialogInterface?) {
        callback?.onRetry()
    }

    /**
     * Shown when the repository fails to save the encrypted PIN.
     */
    private fun showFingerPrintAuthenticationFailedDialog() {
        debug(
            source = this,
            methodName = "On BiometricOperations [-] showFingerPrintAuthenticationFailedDialog",
            message = "Show fingerprint authentication failed dialog",
        )

        // Uses currentPin, not the pin argument given to storeKeysInDataModel, so the
        // AstNavigationActivity listeners restart activation with whatever withPin last set.
        showAbortDialogFor(
            R.string.ks_ast_015_login_view_fingerprint_failed,
            R.string.ks_ast_015_login_view_fingerprint_message,
            currentPin,
            DialogInterface.OnClickListener { dialog, _ -> onAuthFailedConfirmed(dialog) })
    }
}
