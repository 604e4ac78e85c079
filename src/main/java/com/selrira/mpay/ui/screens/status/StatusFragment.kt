/*
 * Shows the result screen of a payment flow, built entirely from keys in the fragment's arguments
 * bundle. The icon, title, texts and Done button all come from those arguments, with a special
 * layout for a successful QR payment. The activity-scoped PaymentRequestViewModel is read only to
 * build a CancelPaymentEvent when the arguments ask for one. The screen then closes in one of two
 * ways: it finishes the activity for the add-card-from-payment case, and otherwise it presses
 * back. That close happens either after a fixed delay or when the user taps Done.
 */
package com.selrira.mpay.ui.screens.status

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.ui.binding.StatusBinding
import app.state.viewmodel.PaymentRequestViewModel
import com.selrira.mpay.R
import com.selrira.mpay.eventbus.CancelPaymentEvent
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import com.selrira.uihelper.extensions.colorize
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeInvisible
import com.selrira.uihelper.extensions.toDebugString
import com.selrira.uihelper.extensions.toSpanned
import com.selrira.uihelper.extensions.makeVisible
import common.util.AmountFormatter
import com.selrira.ui.utils.extensions.debug

class StatusFragment : BaseViewBindingFragment<StatusBinding>() {


    /**
     * The toolbar title actually shown is set from the STATUS_SCREEN_STATUS_TOOLBAR_TEXT argument
     * in onViewCreated.
     */
    override fun getTitleResId(): Int = -1
    override fun isDisplayHomeAsUpEnabled(): Boolean = false

    /**
     * This is scoped to the activity, so it holds the payment request the hosting activity already
     * has, and not a fresh instance.
     */
    val viewModel: PaymentRequestViewModel
            by activityViewModels()
    /**
     * This is 3000 ms, so an automatic close happens three seconds after the view is created.
     */
    private val redirectDelay = 3000.toLong()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): StatusBinding {
        return StatusBinding.inflate(inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Without arguments the inflated layout is left as is: no texts, no button handler and no
        // scheduled close.
        val args = arguments ?: return
        debug("bundle = [" + args.toDebugString() + "]", "onViewCreated", "StatusFragment")
        supportActionBar?.show()
        supportActionBar?.setTitle(args.getString("STATUS_SCREEN_STATUS_TOOLBAR_TEXT") ?: "")
        // A missing STATUS_SCREEN_IS_SUCCESSFUL key reads as false, so the fail icon is shown.
        binding.statusIcon.setImageResource(
            if (args.getBoolean("STATUS_SCREEN_IS_SUCCESSFUL"))
                R.drawable.icon_success
            else R.drawable.icon_fail
        )
        binding.statusTitle.text = args.getString("STATUS_SCREEN_STATUS_TITLE") ?: ""

        // getDouble gives 0.0 for a missing key, so an absent amount is formatted as zero and not
        // skipped.
        val paidAmount = args.getDouble("STATUS_SCREEN_PAID_AMOUNT")
        val availableBalance = args.getDouble("STATUS_SCREEN_AVAILABLE_BALANCE")


        // A successful QR payment shows the paid amount and the new balance instead of the description.
        val paymentType = args.getString("STATUS_SCREEN_PAYMENT_TYPE") ?: ""
        // Both checks must pass; any other status keeps the description and leaves the amount
        // views untouched.
        if (paymentType == "QR_PAYMENT"
            && args.getBoolean("STATUS_SCREEN_IS_SUCCESSFUL")
        ) {
            binding.buttonAndLine.makeInvisible()
            binding.statusDescription.makeInvisible()
            // Each format argument is the formatted number or currency code wrapped by colorize
            // with "black", and toSpanned turns the result into styled text for the view.
            binding.payAmount.text = String.format(
                getString(R.string.mpay_you_paid_and),
                *arrayOf(
                    colorize(AmountFormatter.format(paidAmount), "black"),
                    colorize(getString(R.string.mpay_turkish_lira_currency_code), "black")
                )
            ).toSpanned
            binding.payAmount.makeVisible()

            binding.availableBalanceAmount.text = String.format(
                getString(R.string.mpay_your_new_balance_and),
                *arrayOf(
                    colorize(AmountFormatter.format(availableBalance), "black"),
                    colorize(getString(R.string.mpay_turkish_lira_currency_code), "black")
                )
            ).toSpanned
            binding.availableBalanceAmount.makeVisible()

            binding.transportationMessage.makeVisible()
        }


        // This is set in every case, but after a successful QR payment the view was made invisible
        // above, so the text is not seen there.
        binding.statusDescription.text = args.getString("STATUS_SCREEN_STATUS_DESCRIPTION") ?: ""
        val isAddCardFromPayment = args.getBoolean("STATUS_SCREEN_IS_ADD_CARD_FROM_PAYMENT", false)
        // The event is posted only when this flag is set and the view model currently holds a
        // request; missing fields of paymentMessageEntity are passed as null.
        if (args.getBoolean("STATUS_SCREEN_POST_CANCEL_PAYMENT_EVENT", false)) {
            viewModel.paymentRequest.value?.let {
                val event = CancelPaymentEvent(
                    it.paymentMessageEntity?.processId,
                    it.paymentMessageEntity?.transactionId,
                    it.paymentMessageEntity?.version,
                    it.conversationId,
                    it.messageId,
                    it.fromEcoId,
                    it.fromUserId
                )
                postEvent(event)
            }
        }
        val redirectAutomatically =
            args.getBoolean("STATUS_SCREEN_STATUS_REDIRECT_AUTOMATICALLY", false)
        // Auto-redirect removes the button row and closes by timer; otherwise the Done button
        // performs the same close, but only when tapped.
        if (redirectAutomatically) {
            binding.buttonAndLine.makeGone()
            scheduleClose(isAddCardFromPayment)
        } else {
            binding.buttonAndLine.makeVisible()
            // The mpay_done string is used when the key is absent or holds null.
            val doneButtonText = args.getString("STATUS_SCREEN_STATUS_DONE_BUTTON_TEXT", null)
                ?: getString(R.string.mpay_done)
            binding.doneButton.text = doneButtonText
            binding.doneButton.setOnClickListener {
                // Add-card-from-payment finishes the whole activity, while other flows only go
                // back one step.
                if (isAddCardFromPayment) {
                    activity?.finish()
                } else {
                    activity?.onBackPressed()
                }
            }
        }
    }

    /**
     * Each call posts a single delayed action on the main thread; activity?. turns it into a no-op
     * if the fragment is detached by the time it runs.
     */
    fun scheduleClose(isAddCardFromPayment: Boolean) {
        if (isAddCardFromPayment) {
            Handler(Looper.getMainLooper()).postDelayed({
                activity?.finish()
            }, redirectDelay)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                activity?.onBackPressed()
            }, redirectDelay)
        }
    }
}
