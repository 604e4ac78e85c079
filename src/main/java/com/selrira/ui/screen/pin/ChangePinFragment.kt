package com.selrira.ui.screen.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.di.StringIds
import com.selrira.mpower.app.R
import app.ui.binding2.ChangePinBinding
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.screen.preferences.UtilFragment
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.widgets.LoginInputCheck
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.wrapper.events.CancelEvent
import com.selrira.wrapper.events.ChangePinResultEvent
import com.selrira.wrapper.events.ProvideSetNewPinEvent
import com.selrira.wrapper.events.StatusType

/**
 * Changes the logged-in user's PIN. The core asks for it (StartSetNewPinEvent after the settings
 * sent StartChangePinEvent); the current and the new PIN go back in a ProvideSetNewPinEvent, and
 * its ChangePinResultEvent closes the screen or shows what went wrong.
 */
class ChangePinFragment : UtilFragment() {

    private lateinit var binding: ChangePinBinding

    override fun getToolbarTitle() = R.string.ks_ast_010_mchatsettings_view_label_changepin

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChangePinBinding.inflate(inflater, container, false)
        binding.saveButton.setOnClickListener { savePin() }
        secureKeyboard = attachSecureKeyboard(
            null, false, binding.scrollView,
            binding.currentPinInput, binding.newPinInput, binding.reenterPinInput
        )
        return binding.root
    }

    private fun savePin() {
        val pin = binding.currentPinInput.text.toString()
        val newPin = binding.newPinInput.text.toString()
        val pinCheck = LoginInputCheck.checkInput(pin)
        val newPinCheck = LoginInputCheck.checkInput(newPin)
        val message = when {
            pinCheck != LoginInputCheck.LoginInputCheckResult.kValid ->
                LoginInputCheck(baseActivity).getMessageForResult(pinCheck)
            newPinCheck != LoginInputCheck.LoginInputCheckResult.kValid ->
                LoginInputCheck(baseActivity).getMessageForResult(newPinCheck)
            newPin != binding.reenterPinInput.text.toString() ->
                getString(R.string.ks_ast_003_activation_setpinview_alert_pinandverifynotequal)
            else -> null
        }
        binding.errorLabel.text = message.orEmpty()
        if (message == null) {
            debug("Sending ProvideSetNewPinEvent", "savePin", "ChangePinFragment")
            hideSecureKeyboard()
            binding.saveButton.isEnabled = false
            baseActivity.showProgressDialog()
            AstService.getInstance().forwardEvent(ProvideSetNewPinEvent(pin, newPin))
        }
    }

    override fun handleChangePinResult(event: ChangePinResultEvent): Boolean {
        debug("status = [${event.status}]", "handleChangePinResult", "ChangePinFragment")
        runOnUiThread {
            baseActivity.hideProgressDialog()
            binding.saveButton.isEnabled = true
            when (event.status) {
                StatusType.OK -> {
                    Toast.makeText(baseActivity, R.string.ks_change_pin_successful, Toast.LENGTH_SHORT).show()
                    navigator?.navigateUp()
                }
                StatusType.INVALID_NEW_PIN_FORMAT ->
                    binding.errorLabel.setText(R.string.ks_change_pin_invalid_format)
                else -> binding.errorLabel.text =
                    resources.getQuantityString(StringIds.ks_wrong_pin_error_message, event.retryCounter, event.retryCounter)
            }
        }
        return true
    }

    /** Leaving the screen cancels the PIN change in the core. */
    override fun canNavigateBack(): Boolean {
        hideSecureKeyboard()
        AstService.getInstance().forwardEvent(CancelEvent())
        return true
    }
}
