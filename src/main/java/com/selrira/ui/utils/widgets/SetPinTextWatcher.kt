/*
 * Validates a new PIN and its repeat on every text change, and drives the Next button and an error
 * label from the result. afterTextChanged calls validatePins, which disables the button and shows
 * an error on failure. Only on success does afterTextChanged enable the button and hide the label.
 * Rules come from setPinRules; with none set, only the match between PIN and repeat is tested.
 */
package com.selrira.ui.utils.widgets

import android.text.Editable
import android.view.View
import com.selrira.mpower.app.R
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.utils.appconfig.model.AppConfigEntity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.views.KsButton
import com.selrira.ui.views.KsEditText
import com.selrira.ui.views.KsLabel
import com.selrira.uihelper.extensions.hasContent

class SetPinTextWatcher(
    private val fragment: BaseFragment,
    private val txtPin: KsEditText,
    private val txtPinRepeat: KsEditText,
    private val btnNext: KsButton,
    private val labelError: KsLabel,
    private val listener: OnPinRuleErrorListener
) : SimpleTextWatcher() {

    /**
     * Null means no rule checks. Each rule is destructured into a name, an ignored second field
     * and a regex.
     */
    private var pinRules: List<AppConfigEntity.Tenant.PinRule>? = null

    /**
     * The rule check comes before the equality check, so a PIN that breaks a rule shows the rule
     * message even when the repeat differs. On a rule break with an empty PIN, the button is
     * disabled but the label is left as it was.
     */
    private fun validatePins(): Boolean {
        if (txtPin.text == null || txtPinRepeat.text == null) {
            debug(this, "Button text is empty", "checkInputFields", "SetPinAfterTextChangedWatcher")
            return false
        }

        val pin = txtPin.text.toString()
        val verifyPin = txtPinRepeat.text.toString()

        val ruleViolationMessage = getRuleViolationMessage(pin)
        if (ruleViolationMessage.hasContent()) {
            btnNext.isEnabled = false
            if (pin.hasContent()) {
                labelError.visibility = View.VISIBLE
                labelError.text = "${fragment.getString(R.string.ks_ast_003_activation_setpinview_textfield_pin_hint)}: $ruleViolationMessage"
            }
            return false
        }

        // An empty repeat asks the user to enter it. Any other mismatch reports that the two PINs
        // differ.
        if(pin != verifyPin) {
            btnNext.isEnabled = false
            labelError.visibility = View.VISIBLE
            labelError.text = if(verifyPin.isEmpty()) { fragment.getString(R.string.ks_ast_003_activation_setpinview_textfield_repeatpin_enter) } else { fragment.getString(R.string.ks_ast_003_activation_setpinview_alert_pinandverifynotequal) }
            return false
        }

        return true
    }


    /**
     * Returns the message for the first rule whose regex does not match the whole PIN, or null
     * when every rule matches. Rules with an empty regex notify the listener and are skipped.
     */
    private fun getRuleViolationMessage(
        pin: String
    ): String? {
        pinRules?.forEach { pinRule ->
            val (ruleName, _, regexValue) = pinRule

            if (regexValue == null || regexValue.isEmpty()) {
                listener.onPinRuleError()
                error(this, "The regex of pin rule is empty", "checkPinRules", "SetPinAfterTextChangedWatcher")
                return@forEach
            }

            val regex = regexValue.toRegex()

            if (regex.matches(pin).not()) {
                if (fragment.context == null) {
                    error(this, "Context is null, returning null", "checkPinRules", "SetPinAfterTextChangedWatcher")
                    return null
                }
                // The rule name refers to a string resource holding the violation message
                val identifier = fragment.resources.getIdentifier(ruleName, "string", fragment.requireContext().packageName)
                // getIdentifier returns 0 when no such string exists, and the raw rule name is
                // then shown as the message.
                if (identifier != 0) {
                    return fragment.resources.getString(identifier)
                }

                listener.onPinRuleError()
                error(this, "The string with name=$ruleName was not find", "checkPinRules", "SetPinAfterTextChangedWatcher")
                return ruleName.toString()
            }
        }

        return null
    }

    override fun afterTextChanged(s: Editable) {
        if (validatePins()) {
            btnNext.isEnabled = true
            labelError.visibility = View.INVISIBLE
        }
    }

    /**
     * Unlike afterTextChanged, two empty fields give false without touching the label. Otherwise
     * validatePins may also update the button and the label.
     */
    fun isButtonEnabled(): Boolean {
        if (txtPin.text == null || txtPinRepeat.text == null) {
            debug(this, "Button text is empty", "isButtonEnabled", "SetPinAfterTextChangedWatcher")
            return false
        }

        if (txtPin.text.toString().isEmpty() && txtPinRepeat.text.toString().isEmpty()) {
            return false
        }
        return validatePins()
    }

    fun setPinRules(pinRules: List<AppConfigEntity.Tenant.PinRule>?) {
        this.pinRules = pinRules
    }

    fun interface OnPinRuleErrorListener{
        fun onPinRuleError()
    }


}
