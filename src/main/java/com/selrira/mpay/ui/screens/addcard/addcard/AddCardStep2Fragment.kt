/*
 * Second step of adding a card: it collects the expiry date and CVV, checks them, rejects a card
 * that matches a saved one, and passes everything to step 3. In onCreate a bus handler is
 * subscribed for the saved-cards response before the request is posted, and that response fills
 * savedCards for the duplicate check. Typed values are mirrored into the activity-scoped
 * CardFormViewModel, so they are restored when the view is rebuilt. Text watchers keep the button
 * state and the live expiry error current. On a click the form is validated, the duplicate check
 * runs, and then the flow navigates or shows a dialog.
 */
package com.selrira.mpay.ui.screens.addcard.addcard

import android.content.DialogInterface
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
import app.logging.Logger
import app.mpay.CardValidator
import app.mpay.CvvFormatter
import app.mpay.ExpiryDateFormatter
import com.selrira.mpay.R
import com.selrira.mpay.eventbus.CoroutineDispatchers
import com.selrira.mpay.eventbus.EventBusMarker
import com.selrira.mpay.eventbus.GetSavedCardsEvent
import com.selrira.mpay.eventbus.GetSavedCardsResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import app.cardform.CardFormViewModel
import feature.databinding.AddCardStep2Binding
import java.util.Calendar

/**
 * Step2: Add Card Details
 */
class AddCardStep2Fragment : BaseViewBindingFragment<AddCardStep2Binding>() {

    /**
     * Scoped to the activity, so the card number from the earlier step and the values typed here
     * are shared across the add-card steps.
     */
    private val cardFormViewModel: CardFormViewModel by activityViewModels()

    /**
     * Stays empty until a non-empty response arrives, and while it is empty isCardNotAdded always
     * returns true.
     */
    private var savedCards: List<CardPropertyItem> = mutableListOf()

    override fun getTitleResId(): Int = R.string.mpay_card_details

    override fun isDisplayHomeAsUpEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With the fragment as lifecycle owner, the first back press only closes an open keyboard
        // and a later press navigates up.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            onBackPressed = {
                if (!hideKeyboardIfVisible()) {
                    getNavController()?.navigateUp()
                }
            }
        )

        // The cast relies on this handler being subscribed only for GetSavedCardsResponseEvent. An
        // empty response keeps the earlier list instead of clearing it.
        val savedCardsHandler = SavedCardsEventHandler {
            val responseEvent = it as GetSavedCardsResponseEvent
            if (responseEvent.items.isNotEmpty()) {
                savedCards = responseEvent.items
            }
        }
        Logger.log(
            this,
            "Event [" + GetSavedCardsResponseEvent::class.java.simpleName + "] is registered",
            "registerEvent",
            "BaseViewBindingFragment"
        )
        // The handler is registered here, before loadSavedCards posts the request, so it is in
        // place when the response is published.
        MPayBus.subscribe(
            this.javaClass.simpleName,
            CoroutineDispatchers.eventDispatcher(),
            GetSavedCardsResponseEvent::class.java,
            savedCardsHandler
        )

        loadSavedCards()
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): AddCardStep2Binding {
        return AddCardStep2Binding.inflate(inflater)
    }

    /**
     * Owner name, card number and the two source flags are copied from this fragment's own
     * arguments. Missing flags default to false, and expiry and CVV come from the fields.
     */
    private fun navigateToStep3(expirationDateText: String?, cvcText: String?) {
        val bundle = bundleOf(
            "ownerName" to arguments?.getString("ownerName"),
            "cardNumber" to arguments?.getString("cardNumber"),
            "cardExpirationDate" to expirationDateText,
            "securityCode" to cvcText,
            "isAddCardFromPayment" to arguments?.getBoolean("isAddCardFromPayment", false),
            "isAddCardFromCreditCardPayment" to arguments?.getBoolean("isAddCardFromCreditCardPayment", false),
        )
        navigateTo(R.id.action_addCardStep2Fragment_to_addCardStep3Fragment, bundle)
    }

    /**
     * Returns false when a saved card has the same first six and last digits and the same expiry date.
     */
    private fun isCardNotAdded(): Boolean {
        // Whitespace is removed before slicing, so "4111 1111 1111 1111" gives "411111" here and
        // "1111" below.
        val firstSixNumbers = cardFormViewModel.cardNumber.value?.replace("\\s".toRegex(), "")?.substring(0, 6)
        // Takes the last four digits, whatever the length of the number.
        val lastnFourNumbers = cardFormViewModel.cardNumber.value?.replace("\\s".toRegex(), "")?.takeLast(4)

        // The expiry is read as "MM/YY": "07/27" gives month "07" and year "20" + "27" = "2027".
        val expiryMonth = cardFormViewModel.cardExpiryDate.value?.dropLast(3)
        val expiryYear = "20" + cardFormViewModel.cardExpiryDate.value?.drop(3)

        for (item in savedCards) {
            val itemFirstSixNumbers = item.cardNumberFirstPart
            val itemLastFourNumbers = item.cardNumberSecondPart

            val itemMonth = item.expireMonth
            val itemYear = item.expireYear

            // All four parts must be equal as strings, so a month "07" matches only a saved "07",
            // not "7".
            if (firstSixNumbers == itemFirstSixNumbers && lastnFourNumbers == itemLastFourNumbers && expiryMonth == itemMonth && expiryYear == itemYear) {
                return false
            }
        }

        return true
    }

    /**
     * Validity is checked, and its errors are shown, only when both fields are non-empty, because
     * && short-circuits.
     */
    private fun isFormValid(): Boolean {
        return isExpiryAndCvvFilled() && isExpiryAndCvvValid()
    }

    /**
     * Both fields are checked, so both errors can appear at once. An existing error is not cleared
     * here.
     */
    private fun isExpiryAndCvvFilled(): Boolean {
        val isExpiryFilled = binding.textinputlayoutAddCardStep2CardExpirationDate.editText?.text.toString().isNotEmpty()
        val isCvvFilled = binding.textinputlayoutAddCardStep2CardSecurityCode.editText?.text.toString().isNotEmpty()

        if (!isExpiryFilled) {
            binding.textinputlayoutAddCardStep2CardExpirationDate.error = getString(R.string.mpay_error_expirationDateIsEmpty)
        }
        if (!isCvvFilled) {
            binding.textinputlayoutAddCardStep2CardSecurityCode.error = getString(R.string.mpay_error_cvvEmpty)
        }

        return (isExpiryFilled && isCvvFilled)
    }

    private fun isExpiryAndCvvValid(): Boolean {
        // CardValidator decides validity on submit, while the live watcher below uses its own rule
        // for the expiry date.
        val isValidExpiry = CardValidator.isValidExpiryDate(
            binding.textinputlayoutAddCardStep2CardExpirationDate.editText?.text.toString()
        )
        val isValidCvv = CardValidator.isValidCvv(
            binding.textinputlayoutAddCardStep2CardSecurityCode.editText?.text.toString()
        )

        if (!isValidExpiry) {
            binding.textinputlayoutAddCardStep2CardExpirationDate.error = getString(R.string.mpay_error_expirationDateIsNotValid)
        }
        if (!isValidCvv) {
            binding.textinputlayoutAddCardStep2CardSecurityCode.error = getString(R.string.mpay_error_cvvInvalid)
        }

        return (isValidExpiry && isValidCvv)
    }

    private fun loadSavedCards() {
        // The answer comes back asynchronously through the handler subscribed in onCreate.
        postEvent(GetSavedCardsEvent(isDigitalCardPayment = false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)

        // Values are restored before the watchers are attached, so these setText calls do not
        // trigger them or write back to the view model.
        val tempExpirationDate = cardFormViewModel.cardExpiryDate.value
        if (!tempExpirationDate.isNullOrEmpty()) {
            binding.textinputlayoutAddCardStep2CardExpirationDate.editText?.setText(tempExpirationDate)
        }
        val tempCvvSecurity = cardFormViewModel.cardCvv.value
        if (!tempCvvSecurity.isNullOrEmpty()) {
            binding.textinputlayoutAddCardStep2CardSecurityCode.editText?.setText(tempCvvSecurity)
        }

        // Sets the starting state of the button. The watchers below update it after each edit.
        binding.addCardButton.isEnabled = (binding.textinputlayoutAddCardStep2CardSecurityCode.editText?.text.isNullOrEmpty().not() && binding.textinputlayoutAddCardStep2CardExpirationDate.editText?.text.isNullOrEmpty().not())

        /**
         * Setting secure keyboard
         */
        attachSecureKeyboard(
            setupSecureKeyboard(
                hasClipboardFunctionality = false,
                editTexts = arrayOf(
                    binding.textinputlayoutAddCardStep2CardExpirationDate.editText!!,
                    binding.textinputlayoutAddCardStep2CardSecurityCode.editText!!,
                )
            ),
        )

        /**
         * Setting focus listeners
         */
        attachFocusListeners(
            shouldHideKeyboard = true,
            textFields = arrayOf(
                binding.textinputlayoutAddCardStep2CardExpirationDate.editText!!,
                binding.textinputlayoutAddCardStep2CardSecurityCode.editText!!,
            ),
        )

        /**
         * Formatter for ExpirationDate EditText
         */
        binding.textinputlayoutAddCardStep2CardExpirationDate.editText?.addTextChangedListener(ExpiryDateFormatter(binding.textinputlayoutAddCardStep2CardExpirationDate))
        /**
         * Formatter for CVV EditText
         */
        binding.textinputlayoutAddCardStep2CardSecurityCode.editText?.addTextChangedListener(CvvFormatter(binding.textinputlayoutAddCardStep2CardSecurityCode))

        /**
         * It Watch the changes of ExpirationDate EditText state.
         */
        binding.textinputlayoutAddCardStep2CardExpirationDate.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The formatter listeners were added first, so this watcher comes after them in the
            // listener list.
            override fun afterTextChanged(editable: Editable?) {
                editable?.also { chars ->
                    val text = chars.toString()
                    // Every edit, including an empty field, is stored in the shared view model.
                    cardFormViewModel.setCardExpiryDate(binding.textinputlayoutAddCardStep2CardExpirationDate.editText?.text.toString())

                    // The regex also accepts forms without a slash or with a four-digit year, but
                    // the slicing below assumes the "MM/YY" shape: "07/27" gives month 7 and year
                    // 2027.
                    val isValidExpiry = if (text.matches(Regex("^(0[1-9]|1[0-2])\\/?([0-9]{4}|[0-9]{2})$"))) {
                        val month = text.dropLast(3).toInt()
                        val year = ("20" + text.drop(3)).toInt()

                        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
                        val currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

                        // The year must be from the current year up to 20 years ahead. In the
                        // current year the month must not be past, so if the current month is 3,
                        // month 02 of this year fails and 03 passes.
                        if (year <= currentYear + 20 && year >= currentYear && (year != currentYear || month >= currentMonth)) {
                            true
                        }
                        else {
                            false
                        }
                    }
                    else {
                        false
                    }

                    // The error is cleared as soon as the text becomes valid.
                    binding.textinputlayoutAddCardStep2CardExpirationDate.error = if (isValidExpiry) null else getString(R.string.mpay_error_expirationDateIsNotValid)

                    // Only emptiness gates the button here. An invalid expiry still leaves it
                    // enabled, and validity is checked on click.
                    binding.addCardButton.isEnabled = text.isNotEmpty() && binding.textinputlayoutAddCardStep2CardSecurityCode.editText?.text.isNullOrEmpty().not()
                }
            }
        })

        /**
         * It Watch the changes of CVV EditText state.
         */
        binding.textinputlayoutAddCardStep2CardSecurityCode.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                editable?.also { chars ->
                    val text = chars.toString()
                    // The CVV gets no live validity check, only storage and the emptiness rule for
                    // the button.
                    cardFormViewModel.setCardCvv(binding.textinputlayoutAddCardStep2CardSecurityCode.editText?.text.toString())
                    binding.addCardButton.isEnabled = text.isNotEmpty() && binding.textinputlayoutAddCardStep2CardExpirationDate.editText?.text.isNullOrEmpty().not()
                }
            }
        })

        /**
         * The keyboard's done action on the CVV field performs a click on the add card button.
         */
        binding.textinputlayoutAddCardStep2CardSecurityCode.editText?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The same click listener runs, including validation, and returning true consumes
                // the done action.
                binding.addCardButton.performClick()
                true
            }
            else {
                // Other editor actions are left to their default handling.
                false
            }
        }

        binding.addCardButton.setOnClickListener {
            // Clearing the view model before navigating does not lose the values, because the
            // bundle reads expiry and CVV straight from the fields.
            if (isFormValid()) {
                /**
                 * Hide Secure Keyboard
                 */
                hideMPaySecureKeyboard()

                if (isCardNotAdded()) {
                    /**
                     * Clear the card form
                     */
                    cardFormViewModel.clearCardFields()

                    /**
                     * Navigate to Step3
                     */
                    navigateToStep3(
                        expirationDateText = binding.textinputlayoutAddCardStep2CardExpirationDate.editText?.text.toString(),
                        cvcText = binding.textinputlayoutAddCardStep2CardSecurityCode.editText?.text.toString()
                    )
                }
                else {
                    // For a duplicate, the form is kept as typed and only an error dialog with OK
                    // is shown.
                    showDialog(
                        titleResourceId = R.string.mpay_error,
                        messageResourceId = R.string.mpay_error_cardAlreadyAdded,
                        positiveTextResourceId = R.string.mpay_ok,
                        positiveOnClickListener = NoOpDialogClickListener,
                    )
                }
            }
        }
    }

    /**
     * Forwards bus events to the given handler, if any.
     */
    class SavedCardsEventHandler(private val handler: ((event: EventBusMarker) -> Unit)?) : (EventBusMarker) -> Unit {
        /**
         * With a null handler, every event is ignored.
         */
        override fun invoke(event: EventBusMarker) {
            handler?.invoke(event)
        }
    }

    /**
     * A generic On click listener that does nothing.
     */
    object NoOpDialogClickListener : DialogInterface.OnClickListener {
        /**
         * Nothing is done here, so the OK button adds no action of its own.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
        }
    }
}
