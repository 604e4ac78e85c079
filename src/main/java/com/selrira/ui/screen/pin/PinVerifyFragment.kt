/*
 * Asks the user to re-enter their PIN. A valid PIN is sent to AstService, and the reply is used to
 * set up biometric login. confirmPin checks the input, shows a progress dialog, remembers the PIN
 * and forwards it in a ProvideSetNewPinEvent. handleChangePinResult then either hands that PIN to
 * BiometricOperations or shows an error dialog. The activate button is disabled while a request is
 * in flight. It is enabled again by the error dialogs, handleStartSetNewPin and
 * onFingerprintCanceled. Leaving the screen sends a CancelEvent to the service.
 */
package com.selrira.ui.screen.pin

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.di.StringIds
import com.selrira.mpower.app.R
import app.ui.binding2.LayoutPinLoginBinding
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.screen.preferences.UtilFragment
import com.selrira.ui.utils.biometric.BiometricOperations
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.widgets.LoginInputCheck
import com.selrira.uihelper.extensions.clearText
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.wrapper.events.CancelEvent
import com.selrira.wrapper.events.ChangePinResultEvent
import com.selrira.wrapper.events.ProvideSetNewPinEvent
import com.selrira.wrapper.events.StartChangePinEvent
import com.selrira.wrapper.events.StatusType

class PinVerifyFragment  : UtilFragment(), PinScreenCallbacks {
    /**
     * Assigned in onCreateView. Any use before the view exists throws.
     */
    private lateinit var binding : LayoutPinLoginBinding

    private val titleResId = R.string.ks_ast_012_enterpin_view_title_enterpintocontinue
    private val cancelable = true
    /**
     * Never changed in this class, so the options menu stays disabled.
     */
    private var optionsMenuEnabled = false
    /**
     * Holds the PIN from confirmPin until an OK result consumes it. onResume clears the text
     * field, so the field itself cannot be relied on.
     */
    private var submittedPin: String? = null
    private lateinit var biometricOperations: BiometricOperations

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = LayoutPinLoginBinding.inflate(layoutInflater)

        // The keyboard's Done action triggers the same click handler as the button, including its
        // enabled guard.
        binding.pinField.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    return if (actionId == EditorInfo.IME_ACTION_DONE) {
                        binding.activateButton.callOnClick()
                        true
                    } else false
                }
            })
        binding.pinField.setOnClickListener { scrollToKeyboardLater(binding.contentScrollView) }
        binding.activateButton.setOnClickListener {
            // The button is disabled on the first tap, so repeated taps send only one request.
            if (binding.activateButton.isEnabled) {
                binding.activateButton.isEnabled = false
                hideSecureKeyboard()
              confirmPin()
            }
        }
        // bindFocusListeners below needs this controller to exist.
        secureKeyboard = resolveSecureKeyboard(false, binding.pinField)
        bindFocusListeners(false, secureKeyboard!!, binding.contentScrollView, binding.pinField)

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fragment onCreate runs before onCreateView, so this object exists by the time the view
        // is built.
        biometricOperations = BiometricOperations(baseActivity)
    }

    override fun onPinSubmitted(userIdentifier: KsUserIdentifier?, pin: String?) = biometricOperations.storeKeysInDataModel(
        userIdentifier, pin)

    /**
     * Called when the fingerprint dialog was cancelled by the user.
     */
    override fun onFingerprintCanceled() {
        debug(this, "Called", "onFingerprintDialogCancelled", "PinVerifyFragment")

        // The UI update is posted with runOnUiThread, so the view is touched on the UI thread
        // whichever thread invokes this callback.
        AstService.getInstance().forwardEvent(StartChangePinEvent())

        //Enable the confirm button again after the fingerprint dialog was cancelled.
        runOnUiThread {
            binding.activateButton.isEnabled = true
        }
    }

    override fun onDetach() {
        // Sent on every detach, in addition to the sends in canNavigateBack, onForgotPin and
        // onPinReset. A single exit can therefore forward more than one CancelEvent.
        AstService.getInstance().forwardEvent(CancelEvent())
        super.onDetach()
    }

    override fun canNavigateBack(): Boolean {
        // The result from super is ignored. Back navigation is always allowed after the keyboard
        // is hidden and the request is cancelled.
        super.canNavigateBack()

        hideSecureKeyboard()

        AstService.getInstance().forwardEvent(CancelEvent())

        return true
    }

    override fun onRetry() {
        onPinReset()
    }

    override fun onCancel() = onPinReset()

    /**
     * Goes through onForgotPin, which also opens the system security settings.
     */
    override fun onGoToFingerprintSettings() = onForgotPin()

    override fun onForgotPin() {
        AstService.getInstance().forwardEvent(CancelEvent())
        baseActivity.onBackPressed()
        MessageDialog.dismiss()
        // The settings screen is started with FLAG_ACTIVITY_NEW_TASK after the fragment has backed
        // out and the dialog has been dismissed.
        baseActivity.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onPinReset() {
        AstService.getInstance().forwardEvent(CancelEvent())
        baseActivity.onBackPressed()
        MessageDialog.dismiss()
    }


    /**
     * Handles the ChangePinResult event from AST, enables the fingerprint.
     *
     * @param event The ChangePinResult event.
     * @return true if this fragment handled the event.
     */
    override fun handleChangePinResult(event: ChangePinResultEvent): Boolean {
        debug(this, "Called", "onChangePinResultEvent", "PinVerifyFragment")

        // Closes the progress dialog that confirmPin opened.
        baseActivity.hideProgressDialog()

        when (event.status) {
            StatusType.OK -> {
                debug(this, "PIN accepted, trying to enable fingerprint..", "onChangePinResultEvent", "PinVerifyFragment")
                // The PIN submitted in confirmPin is used, since onResume may have cleared the
                // field while the request was pending.
                val newPin = submittedPin.orEmpty()
                // Cleared at once, so a later result cannot reuse an old PIN.
                submittedPin = null

                // A null stored PIN becomes "" and skips the biometric step.
                if (newPin.hasContent()) {
                    if (::biometricOperations.isInitialized) {
                        biometricOperations.withPin(newPin)
                            .withUserIdentifier(ContactDataHandler.getInstance().loggedInUser?.userIdentifier)
                            .withCallback(this)
                            .handleBiometricOperations()
                    }
                }
            }
            else -> {
                debug(this, "Got unexpected status (" + event.status + "), while enabling fingerprint", "onChangePinResultEvent", "PinVerifyFragment")
                // Every failure dialog enables the button again when it is clicked.
                val onClickListener = DialogInterface.OnClickListener { _, _ -> binding.activateButton.isEnabled = true }

                val message: String? = when (event.status) {
                    StatusType.INVALID_PIN,
                    StatusType.INVALID_NEW_PIN_FORMAT,
                    StatusType.INVALID_PARAMETER -> {
                        // The plural form depends on retryCounter. For example, 2 selects the
                        // plural text, and 2 is also inserted as its argument. Any other status
                        // gives a null message, which is shown as an empty body under the title.
                        String.format(resources.getQuantityString(StringIds.ks_wrong_pin_error_message, event.retryCounter), event.retryCounter)
                    }
                    else -> {
                        null
                    }
                }

                showOptionsDialog(MessageDialogOptions(baseActivity, message ?: "", onClickListener)
                    .setTitle(R.string.ks_act_fingerprint_invalid_pin))
            }
        }

        return true
    }

    override fun handleStartSetNewPin(): Boolean {
        debug(this, "Called", "onSetNewPinEvent", "PinVerifyFragment")

        // Enables the button again so the user can submit.
        binding.activateButton.isEnabled = true
        return true
    }

    /**
     * Confirm the user's PIN.
     */
    private fun confirmPin() {
        val pin = binding.pinField.text?.toString()

        // If the text is null, no check is run and no event is sent.
        if (pin != null) {
            val result = LoginInputCheck.checkInput(pin)
            debug(this, "LoginInputCheckResult ($result)", "confirmPin", "PinVerifyFragment")

            when (result) {
                LoginInputCheck.LoginInputCheckResult.kValid -> {
                    debug(this, "Sending ProvideSetNewPinEvent", "confirmPin", "PinVerifyFragment")

                    baseActivity.showProgressDialog()
                    // Stored before forwarding, so the value is ready when handleChangePinResult
                    // runs.
                    submittedPin = pin
                    // The same PIN is passed as both arguments of the event.
                    AstService.getInstance().forwardEvent(ProvideSetNewPinEvent(pin, pin))
                }
                else -> {
                    // Invalid input never reaches the service. The dialog shows LoginInputCheck's
                    // message for this result, and OK enables the button again.
                    QueuedMessageDialogBuilder(baseActivity)
                        .setMessage(LoginInputCheck(baseActivity).getMessageForResult(result))
                        .setPositiveButtonRes(R.string.ks_ok) { _, _ ->
                            binding.activateButton.isEnabled = true
                        }
                        .show()
                }
            }
        }
    }

    override fun getToolbarTitle() = titleResId
    override fun isOptionsMenuEnabled() = optionsMenuEnabled

    override fun isToolbarBackEnabled() = cancelable


    override fun onResume() {
        super.onResume()
        debug(this, "Setting PIN to empty", "onResume", "PinVerifyFragment")
        // The field is cleared on every resume, including a return from a dialog or from settings.
        binding.pinField.clearText()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The keyboard is attached again after a configuration change, and the stored reference is
        // replaced with the returned controller.
        secureKeyboard = attachSecureKeyboard(secureKeyboard, false, binding.contentScrollView, binding.pinField)
    }
}
