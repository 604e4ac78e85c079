/*
 * Collects a card owner's name and card number as the first step of adding a card, then passes
 * both to the next screen. When the view is created it restores any values held in the
 * activity-scoped CardFormViewModel, or else asks over MPayBus for the logged-in user's name. It
 * also attaches formatting watchers and watchers that turn on the submit button once a name is
 * present and the number has its full formatted length. Submitting, by button or by the keyboard's
 * Done action, runs the empty-field and CardValidator checks, writes both values back to the view
 * model and navigates with them plus the incoming payment flags.
 */
package com.selrira.mpay.ui.screens.addcard.addcard

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.ui.binding.FragmentAddCardStep1Binding
import app.cardform.CardFormViewModel
import com.selrira.mpay.R
import com.selrira.mpay.eventbus.GetLoggedInUserNameEvent
import com.selrira.mpay.eventbus.GetLoggedInUserNameResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.eventbus.defaultBusScope
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import app.mpay.CardNumberFormatter
import util.card.CardOwnerNameWatcher
import app.mpay.CardValidator
import com.selrira.ui.utils.extensions.debug

/**
 * AddCardStep1Fragment — enter card owner name and card number.
 *
 * Uses the activity-scoped [CardFormViewModel].
 */
class AddCardStep1Fragment : BaseViewBindingFragment<FragmentAddCardStep1Binding>() {

    override fun getTitleResId(): Int = R.string.mpay_card_details

    override fun isDisplayHomeAsUpEnabled(): Boolean = true

    /**
     * Scoped to the activity, so the values written on submit are still there when the user comes
     * back to this screen from step 2.
     */
    private val viewModel: CardFormViewModel by activityViewModels()

    /** Returns the saved cardOwnerName from the shared state, or empty string. */
    private fun savedOwnerName(): String = viewModel.cardOwnerName.value.orEmpty()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentAddCardStep1Binding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press: hide the keyboard if it is shown, otherwise go back via the nav controller
        activity?.onBackPressedDispatcher?.addCallback(this) {
            if (!hideKeyboardIfVisible()) {
                getNavController()?.navigateUp()
            }
        }
    }

    private fun navigateToStep2(ownerName: String, cardNumber: String) {
        // If the fragment has no arguments, the two flags go into the bundle as null rather than
        // false.
        navigate(R.id.action_addCardStep1Fragment_to_addCardStep2Fragment, bundleOf(
            "ownerName" to ownerName,
            "cardNumber" to cardNumber,
            "isAddCardFromPayment"           to arguments?.getBoolean("isAddCardFromPayment", false),
            "isAddCardFromCreditCardPayment" to arguments?.getBoolean("isAddCardFromCreditCardPayment", false),
        ))
    }

    // A formatted card number (16 digits plus separators) has 19 characters
    private fun isCardNumberComplete(): Boolean {
        val b = binding
        // Only the length is checked here; the digits are not validated until submit, through
        // CardValidator.
        return b.textinputlayoutAddCardStep1CardNumber.editText?.text.toString().length == 19
    }

    private fun isFormValid(): Boolean {
        // The && stops early, so if either field is empty the validator does not run and only the
        // empty-field errors appear.
        return checkFieldsNotEmpty() && isCardNumberValid()
    }

    private fun checkFieldsNotEmpty(): Boolean {
        val b = binding
        val name   = b.textinputlayoutAddCardStep1Name.editText?.text.toString()
        val number = b.textinputlayoutAddCardStep1CardNumber.editText?.text.toString()
        var ok     = true
        // Both fields are checked before returning, so both errors can be shown at once.
        if (name.isEmpty()) {
            b.textinputlayoutAddCardStep1Name.error = getString(R.string.mpay_error_cardOwnerNameEmpty)
            ok = false
        }
        if (number.isEmpty()) {
            b.textinputlayoutAddCardStep1CardNumber.error = getString(R.string.mpay_error_cardNumberEmpty)
            ok = false
        }
        return ok
    }

    private fun isCardNumberValid(): Boolean {
        val b = binding
        val ok = CardValidator.isValidCardNumber(
            b.textinputlayoutAddCardStep1CardNumber.editText?.text.toString()
        )
        if (!ok) b.textinputlayoutAddCardStep1CardNumber.error =
            getString(R.string.mpay_error_cardNumberIsNotValid)
        return ok
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)

        binding.run {
            // Pre-fill owner name. The logged-in user name is only requested when no value
            // has been saved yet.
            this@AddCardStep1Fragment.debug(
                "Event [" + GetLoggedInUserNameResponseEvent::class.java.simpleName + "] is registered",
                "registerEvent",
                "BaseViewBindingFragment"
            )
            // The subscription is set up before the request is posted below, so the response
            // handler is in place when the name arrives. An empty userName leaves the field as it
            // is.
            MPayBus.subscribe(
                this@AddCardStep1Fragment.javaClass.simpleName,
                defaultBusScope(),
                GetLoggedInUserNameResponseEvent::class.java
            ) { event ->
                val name = event.userName
                if (name.isNotEmpty()) {
                    textinputlayoutAddCardStep1Name.editText?.setText(name)
                }
            }
            // A name already in the view model takes priority, and in that case the logged-in user
            // name is never requested.
            val savedName = savedOwnerName()
            if (savedName.isNotEmpty()) {
                textinputlayoutAddCardStep1Name.editText?.setText(savedName)
            } else {
                postEvent(GetLoggedInUserNameEvent())
            }

            // Restore card number
            val savedNumber = viewModel.cardNumber.value
            if (!savedNumber.isNullOrEmpty()) {
                textinputlayoutAddCardStep1CardNumber.editText?.setText(savedNumber)
            }

            // Enable/disable submit button
            submitButton.isEnabled =
                textinputlayoutAddCardStep1Name.editText?.text.isNullOrEmpty().not() &&
                isCardNumberComplete()

            // Secure keyboard on card number field
            registerSecureKeyboard(setupSecureKeyboard(false, textinputlayoutAddCardStep1CardNumber.editText!!))
            attachFocusListeners(true, textinputlayoutAddCardStep1CardNumber.editText!!)

            // Formatters
            textinputlayoutAddCardStep1Name.editText?.addTextChangedListener(
                CardOwnerNameWatcher(textinputlayoutAddCardStep1Name)
            )
            // Watchers run in the order they were added, so this formatter changes the text before
            // the enable-button watchers below check its length.
            textinputlayoutAddCardStep1CardNumber.editText?.addTextChangedListener(
                CardNumberFormatter(textinputlayoutAddCardStep1CardNumber)
            )

            // Enable submit when the edited field has content and the card number is complete
            textinputlayoutAddCardStep1Name.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Here s is the name, and the number's completeness is read from the other
                    // field.
                    if (s != null) submitButton.isEnabled = s.isNotEmpty() && isCardNumberComplete()
                }
            })
            textinputlayoutAddCardStep1CardNumber.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Here s is the card number, so the name field is not checked again. The
                    // button follows only whether the number is complete.
                    if (s != null) submitButton.isEnabled = s.isNotEmpty() && isCardNumberComplete()
                }
            })

            textinputlayoutAddCardStep1CardNumber.editText?.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done goes through the same click listener, so validation still applies.
                    // Returning true consumes the action, and any other action is left to the
                    // default handling.
                    submitButton.performClick(); true
                } else false
            }

            submitButton.setOnClickListener {
                // When validation fails, the error messages stay on the fields and the user
                // remains on this screen.
                if (isFormValid()) {
                    hideMPaySecureKeyboard()
                    // Save owner name and card number
                    viewModel.setCardOwnerName(textinputlayoutAddCardStep1Name.editText?.text.toString())
                    // Stored in the shared view model so that coming back to this fragment
                    // restores the number through the code above.
                    viewModel.setCardNumber(textinputlayoutAddCardStep1CardNumber.editText?.text.toString())
                    // Both strings are passed exactly as displayed, so the card number still
                    // includes the separators added by the formatter.
                    navigateToStep2(
                        textinputlayoutAddCardStep1Name.editText?.text.toString(),
                        textinputlayoutAddCardStep1CardNumber.editText?.text.toString()
                    )
                }
            }
        }
    }
}
