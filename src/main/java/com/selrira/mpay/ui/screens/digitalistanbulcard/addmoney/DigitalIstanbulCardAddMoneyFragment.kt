/*
 * Lets the user type a whole-number top-up amount for a card whose token and balance arrive in the
 * fragment arguments, and forwards it to a payment step. A text watcher checks each edit against
 * the 10 to 200 bounds, rewrites the field to drop leading zeros, and updates the status text and
 * the add button. The fields cardToken and balance are filled in onViewCreated, amount is filled
 * by the watcher, and submitAmount reads all three. submitAmount checks the raw field text again
 * before navigating, so it does not rely on the button state alone.
 */
package com.selrira.mpay.ui.screens.digitalistanbulcard.addmoney

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import app.ui.binding.DigitalIstanbulCardAddMoneyBinding
import common.util.AmountFormatter
import common.util.KeyboardUtils
import com.selrira.mpower.app.R
import com.selrira.mpay.ColorResources
import com.selrira.mpay.ViewIds
import com.selrira.mpay.ui.base.BaseViewBindingFragment

class DigitalIstanbulCardAddMoneyFragment : BaseViewBindingFragment<DigitalIstanbulCardAddMoneyBinding>() {
    /**
     * Holds the last in-range entry multiplied by 100, for example 50 becomes 5000. It keeps that
     * value after the text leaves the range, which is why submitAmount validates the text again.
     */
    private var amount = 0
    /**
     * Stays null when the arguments lack it, and submitAmount then does nothing.
     */
    private var cardToken: String? = null
    private var balance = 0.0

    companion object {
        private const val MIN_TOP_UP_AMOUNT = 10 // values in Turkish Lira
        private const val MAX_TOP_UP_AMOUNT = 200 // values in Turkish Lira
    }
    override fun getTitleResId(): Int = R.string.mpay_enter_amount

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DigitalIstanbulCardAddMoneyBinding {
        return DigitalIstanbulCardAddMoneyBinding.inflate(inflater)
    }

    override fun isDisplayHomeAsUpEnabled(): Boolean = true

    /**
     * Used when the isDigitalCardBalanceLowFromPayment argument is absent or false.
     */
    private fun navigateToPaymentRequest(bundle: Bundle?){
        navigate(ViewIds.action_digitalIstanbulCardAddMoneyFragment_to_mpay_payment_request_nav_graph, bundle)
    }
    /**
     * Used only when the isDigitalCardBalanceLowFromPayment argument is true.
     */
    private fun navigateToSavedCards(bundle: Bundle?){
        navigate(ViewIds.action_digitalIstanbulCardAddMoneyFragmentBalanceLow_to_savedCardListFragmentBalanceLow, bundle)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)

        // Stays disabled until the watcher sees a value inside the bounds.
        binding.addButton.isEnabled = false

        // read the card token and the current balance from the arguments
        arguments?.let { args ->
            cardToken = args.getString("cardToken")
            // Bundle.getDouble yields 0.0 when the key is missing, so the balance texts then show
            // zero.
            balance = args.getDouble("balance")
        }

        binding.currentBalanceText.text =  getString(R.string.mpay_current_istanbul_card_balance) + "${String.format(getString(R.string.mpay_amount_and_currency, AmountFormatter.format(balance), getString(R.string.mpay_turkish_lira_currency_code)))}"

        // set focused edit text to show the cursor and prepare the input to get the new amount
        binding.newBalanceInput.editText?.requestFocus()

        // Opens the soft keyboard so the focused field can take digits straight away.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(0, 0)

        // Any editor action, whatever its id, runs the same submitAmount as the button, so both
        // paths apply the same checks.
        binding.newBalanceInput.editText?.setOnEditorActionListener { _, _, _ ->
            submitAmount()
            return@setOnEditorActionListener true
        }

        // A tap puts the cursor at the end, so new digits are appended after the existing ones.
        binding.newBalanceInput.editText?.setOnClickListener {
            binding.newBalanceInput.editText?.setSelection(binding.newBalanceInput.editText?.text?.length ?: 0)
        }

        // The field is seeded with "0" before the watcher is attached, so this write does not run
        // the watcher and the current-balance text set above stays.
        binding.newBalanceInput.editText?.setText("0")
        binding.newBalanceInput.editText?.setSelection(1)
        binding.newBalanceInput.editText?.setError(null)
        binding.newBalanceInput.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each setText inside this method calls it again with the new text. The comparison of
            // integerValue with the text stops that loop. For example, typing 5 after "0" gives
            // "05", which is rewritten to "5", and the second pass reaches the range checks.
            override fun afterTextChanged(s: Editable?) {

                s?.toString()?.let { enteredAmount ->
                    if (enteredAmount.isEmpty()) {
                        // A cleared field becomes "0" again, and the re-entered pass then takes
                        // the zero branch.
                        binding.newBalanceInput.editText?.setText("0")
                        binding.newBalanceInput.editText?.setSelection(1)
                    } else {
                        val integerValue = enteredAmount.toInt() //this will get rid of 0 at the beginning

                        // if enteredAmount and integerValue are not the same, we will change the text, so the user does not see the 0 at start of the text
                        if (integerValue.toString() != enteredAmount) {
                            binding.newBalanceInput.editText?.setText(integerValue.toString())
                            binding.newBalanceInput.editText?.setSelection(integerValue.toString().length)
                        } else {
                            // Zero shows the current balance in grey instead of an error message.
                            if (integerValue == 0) {
                                binding.currentBalanceText.text = getString(R.string.mpay_current_istanbul_card_balance) + String.format(getString(R.string.mpay_amount_and_currency), AmountFormatter.format(balance), getString(R.string.mpay_turkish_lira_currency_code))
                                binding.currentBalanceText.setTextColor(androidx.core.content.ContextCompat.getColor(binding.root.context, ColorResources.colorGrey))
                            } else {
                                // For example, 7 shows the minimum message and 250 shows the
                                // maximum message, and both disable the button.
                                if (integerValue < MIN_TOP_UP_AMOUNT) {
                                    binding.currentBalanceText.text = getString(R.string.mpay_error_topup_amount_must_not_be_less_then_10_turkish_lira)
                                    binding.currentBalanceText.setTextColor(androidx.core.content.ContextCompat.getColor(binding.root.context, ColorResources.colorBlack100))
                                    binding.addButton.isEnabled = false
                                } else if (integerValue > MAX_TOP_UP_AMOUNT) {
                                    binding.currentBalanceText.text = getString(R.string.mpay_maximum_top_up_amount)
                                    binding.currentBalanceText.setTextColor(androidx.core.content.ContextCompat.getColor(binding.root.context, ColorResources.colorBlack100))
                                    binding.addButton.isEnabled = false
                                } else {
                                    // For example, 50 stores 5000, and the preview shows balance
                                    // plus that stored amount.
                                    amount = integerValue * 100
                                    binding.currentBalanceText.text = getString(R.string.mpay_new_istanbul_card_balance) + String.format(getString(R.string.mpay_amount_and_currency), AmountFormatter.format(balance + amount), getString(R.string.mpay_turkish_lira_currency_code))
                                    binding.currentBalanceText.setTextColor(androidx.core.content.ContextCompat.getColor(binding.root.context, ColorResources.colorGrey))
                                    binding.addButton.isEnabled = true
                                }
                            }
                        }
                    }
                }

            }
        })

        binding.addButton.setOnClickListener { submitAmount() }
    }

    override fun onPause() {
        super.onPause()

        // Hides the keyboard whenever the fragment pauses, so it does not stay open on the next
        // screen.
        binding.newBalanceInput.editText?.let { KeyboardUtils.hideKeyboard(it) }
    }
    private fun submitAmount() {

        // The local copy lets the null check smart-cast the token for the bundle below.
        val cardTokenTemp = cardToken
        if(isAmountValid() && cardTokenTemp!=null){
            // With no arguments at all, neither destination is reached.
            arguments?.let { args ->
                if (args.getBoolean("isDigitalCardBalanceLowFromPayment", false)){
                    // This branch also passes isDigitalCardBalanceLowFromPayment on to the
                    // saved-cards screen.
                    this.navigateToSavedCards(
                            bundleOf(
                                    "isDigitalCardBalanceLowFromPayment" to true,
                                    "isDigitalCardPayment" to true,
                                    "digitalCardNumber" to cardTokenTemp,
                                    "amount" to amount,
                                    "digitalCardBalance" to balance
                                    )
                    )
                } else {
                    this.navigateToPaymentRequest(
                            bundleOf(
                                    "isDigitalCardPayment" to true,
                                    "digitalCardNumber" to cardTokenTemp,
                                    "amount" to amount,
                                    "digitalCardBalance" to balance
                                    )
                    )
                }
            }

        }
    }
    private fun isAmountValid(): Boolean {
        // Empty or non-numeric text becomes 0, which falls outside the range. For example, "200"
        // passes and "201" fails.
        val enteredAmount = binding.newBalanceInput.editText?.text.toString().toIntOrNull() ?: 0

        return enteredAmount in MIN_TOP_UP_AMOUNT..MAX_TOP_UP_AMOUNT
    }
}
