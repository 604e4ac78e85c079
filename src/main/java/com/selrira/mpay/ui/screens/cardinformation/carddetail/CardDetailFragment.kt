/*
 * Shows the details of one saved card passed in the "cardDetail" argument, and lets the user open
 * its transaction history, top up a digital Istanbul card, or remove a credit card. The card type
 * string picks which of two layouts is shown, and the chosen layout also sets
 * transactionHistoryType, which later history navigation reads. Removal is asynchronous and runs
 * in this order: the remove row opens a confirmation dialog, confirming shows a loading overlay
 * and posts DeleteCardEvent on MPayBus, and the DeleteCardResponseEvent handler registered in
 * onViewCreated then either navigates to the card list or hides the overlay and shows an error.
 */
package com.selrira.mpay.ui.screens.cardinformation.carddetail

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import coil.load
import com.selrira.mpay.R
import com.selrira.mpay.eventbus.CoroutineDispatchers
import com.selrira.mpay.eventbus.DeleteCardEvent
import com.selrira.mpay.eventbus.DeleteCardResponseEvent
import com.selrira.mpay.eventbus.EventBusMarker
import com.selrira.mpay.eventbus.FirebaseAnalyticsLogEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.cards.CardType
import com.selrira.mpay.model.latesttransactions.TransactionHistoryType
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import app.ui.binding.CardDetailBinding
import common.util.AmountFormatter
import app.logging.Logger

class CardDetailFragment : BaseViewBindingFragment<CardDetailBinding>() {
    /**
     * The action bar title is set later in onViewCreated from the card itself.
     */
    override fun getTitleResId(): Int = -1
    override fun isDisplayHomeAsUpEnabled(): Boolean = true
    /**
     * Stays ALL unless a card argument is present, in which case onViewCreated replaces it with
     * DIGITAL_CARD or CREDIT_CARD before any history click can happen.
     */
    private var transactionHistoryType = TransactionHistoryType.ALL

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CardDetailBinding {
        return CardDetailBinding.inflate(inflater)
    }

    /**
     * Passes the type chosen during binding, so the history screen opens filtered to this card's
     * kind.
     */
    private fun navigateToTransactionHistory(cardToken: String) {
        navigate(R.id.action_cardDetailFragment_to_mpay_transaction_history_nav_graph, bundleOf(
                "cardToken" to cardToken,
                "transactionHistoryType" to transactionHistoryType
                ))
    }

    /**
     * Only reached from the add-money click once the balance has been read as a number.
     */
    private fun navigateToAddMoney(cardToken: String, balance: Double?) {
        navigate(R.id.action_cardDetailFragment_to_digitalIstanbulCardAddMoneyFragment, bundleOf(
                "cardToken" to cardToken,
                "balance" to balance
        ))
    }

    /**
     * A missing isDeleted flag counts as failure, and so does isDeleted == true if an exception is
     * also attached.
     */
    private fun isDeleteSuccessful(response: DeleteCardResponseEvent) =
        response.isDeleted == true && response.exception == null

    private fun navigateToCardList() {
        navigate(R.id.action_global_cardListFragment)
    }

    /**
     * The check keeps a second show call from restarting the overlay when one is already visible.
     */
    private fun showLoadingOverlay() {
        if (!binding.multiStateView.isLoadingShown()) {
            binding.multiStateView.showLoadingWithText(R.string.mpay_remove_card_loading)
        }
    }

    /**
     * Switches back to content only when loading is showing, so calling it in any other state
     * leaves the view unchanged.
     */
    private fun hideLoadingOverlay() {
        if (binding.multiStateView.isLoadingShown()) {
            binding.multiStateView.showContent()
        }
    }

    /**
     * The overlay goes up before the post because the response arrives later through the bus
     * handler. Only the failure branch hides it again; on success the screen navigates away.
     */
    private fun removeCard(cardToken: String) {
        showLoadingOverlay()
        MPayBus.post(DeleteCardEvent(cardToken))
    }

    /**
     * The cancel listener is an empty lambda, so declining sends nothing on the bus.
     */
    private fun showRemoveCardDialog(cardToken: String) {
        showDialog(
            titleResId = R.string.mpay_remove_this_card,
            contentResId = R.string.mpay_remove_card_confirmation_message,
            positiveButtonTextResId = R.string.mpay_remove,
            positiveButtonClickListener = { _, _ ->
                removeCard(cardToken)
            },
            negativeButtonTextResId = R.string.mpay_cancel,
            negativeButtonClickListener = { _, _ -> })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listens on the event bus for the result of a delete request
        Logger.log(this, "Event [" + DeleteCardResponseEvent::class.java.simpleName + "] is registered", "registerEvent", "BaseViewBindingFragment")
        // The handler runs on the main dispatcher, which allows it to touch views and navigate
        // directly.
        MPayBus.register(CardDetailFragment::class.java.simpleName, CoroutineDispatchers.main(), DeleteCardResponseEvent::class.java, DeleteCardResponseHandler { abstractEvent ->
            val response = abstractEvent as DeleteCardResponseEvent
            if (isDeleteSuccessful(response)) {
                logEvent(FirebaseAnalyticsLogEvent("delete_card", bundleOf("isSuccessful" to true)))
                navigateToCardList()
            } else {
                // When no exception is attached, errorCode is logged as an empty string.
                logEvent(FirebaseAnalyticsLogEvent("delete_card", bundleOf("isSuccessful" to false, "errorCode" to (response.exception?.shortErrorCode ?: ""))))
                hideLoadingOverlay()
                showDialog(
                    titleResId = R.string.mpay_error,
                    message = getString(R.string.mpay_remove_card_error) + '\n' + getString(R.string.mpay_error_code) + ": " + (response.exception?.shortErrorCode ?: ""),
                    failureMessage = getString(R.string.mpay_error_code) + ": " + (response.exception?.shortErrorCode ?: ""),
                    positiveButtonTextResId = R.string.mpay_ok,
                    positiveButtonClickListener = NoOpClickListener)
            }
        })
        // If the argument bundle or the parcelable is missing, no layout is configured and the
        // click listeners are never set.
        arguments?.let { args ->
            val cardItem = args.getParcelable<CardPropertyItem>("cardDetail")
            cardItem?.let {
                // A null binDetails or any other type string falls through to the credit card
                // branch.
                if (it.binDetails?.cardTypeString == CardType.DigitalIstanbulCard.type) {
                    transactionHistoryType = TransactionHistoryType.DIGITAL_CARD
                    binding.creditCardLayout.makeGone()
                    binding.istanbulCardLayout.makeVisible()
                    // A null balance shows the error string in both balance fields instead of an
                    // amount.
                    it.digitalCardBalance.let { balance ->
                        val balanceLocal = balance?.toDouble()
                        balanceLocal?.let { balanceDouble ->
                            binding.istanbulBalanceOnImage.text = getString(R.string.mpay_amount_and_currency).format(AmountFormatter.format(balanceDouble), getString(R.string.mpay_turkish_lira_currency_code))
                            binding.istanbulBalanceText.text = getString(R.string.mpay_amount_and_currency).format(AmountFormatter.format(balanceDouble), getString(R.string.mpay_turkish_lira_currency_code))
                        } ?: kotlin.run {
                            binding.istanbulBalanceOnImage.text = getString(R.string.mpay_error)
                            binding.istanbulBalanceText.text = getString(R.string.mpay_error)
                        }
                    }
                    // The full year is shown here, whereas the credit card branch keeps only two
                    // digits.
                    binding.istanbulExpireDateText.text = "${it.expireMonth}/${it.expireYear}"
                    supportActionBar?.setTitle(getString(R.string.mpay_digital_istanbul_card))

                    // cardToken is force-unwrapped when the row is clicked, so a card without a
                    // token throws at that moment.
                    binding.istanbulLatestTransactionsLayout.setOnClickListener { _ ->
                        navigateToTransactionHistory(it.cardToken!!)
                    }
                    // The balance is checked again on click. Top-up is allowed only when it can be
                    // read, otherwise an error dialog appears.
                    binding.addMoneyLayout.setOnClickListener { _ ->
                        val balanceLocal = it.digitalCardBalance?.toDouble()
                        balanceLocal?.let { _ ->
                            navigateToAddMoney(it.cardToken!!, it.digitalCardBalance)
                        } ?: showDialog(
                            titleResId = R.string.mpay_error,
                            contentResId = R.string.mpay_error_unableToCompleteYourRequest,
                            failureMessage = "Digital card balance not read",
                            positiveButtonTextResId = R.string.mpay_ok,
                            positiveButtonClickListener = NoOpClickListener)
                    }
                } else {
                    transactionHistoryType = TransactionHistoryType.CREDIT_CARD
                    binding.creditCardLayout.makeVisible()
                    binding.istanbulCardLayout.makeGone()
                    binding.istanbulBalanceOnImage.makeGone()
                    // The bank name is normalized and then title-cased. A null bank name leaves
                    // the title null.
                    supportActionBar?.setTitle(it.binDetails?.bankName?.let { bankName -> AmountFormatter.normalize(bankName) }?.let { text -> AmountFormatter.titleCase(text) })
                    binding.nameText.text = it.name
                    // Four bullet characters mask the hidden digits ahead of the visible part of
                    // the number.
                    binding.numberText.text = "\u2022\u2022\u2022\u2022 " + it.cardNumberSecondPart
                    // With expireMonth "05" and expireYear "2027", this line shows "05/27".
                    binding.expireDateText.text = "${it.expireMonth}/${it.expireYear?.takeLast(2)}"
                    // A null or empty URL uses the local credit card drawable. Otherwise the
                    // remote image loads, and the same drawable is the fallback if loading fails.
                    if ((it.binDetails?.cardUrl ?: "").isEmpty()) {
                        binding.cardImage.load(R.drawable.ic_credit_card)
                    } else {
                        binding.cardImage.load(it.binDetails?.cardUrl) {
                            error(R.drawable.ic_credit_card)
                        }
                    }

                    binding.latestTransactionsLayout.setOnClickListener { _ ->
                        navigateToTransactionHistory(it.cardToken!!)
                    }
                    binding.removeCardLayout.setOnClickListener { _ ->
                        showRemoveCardDialog(it.cardToken!!)
                    }
                }
            }
        }
    }

    /**
     * Used as the OK action on error dialogs, where nothing beyond closing is wanted.
     */
    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) = Unit
    }

    /**
     * Wraps a nullable lambda as the function type that MPayBus.register takes. When the lambda is
     * null, every event is ignored.
     */
    class DeleteCardResponseHandler(private val handler: ((EventBusMarker) -> Unit)?) : (EventBusMarker) -> Unit {
        override fun invoke(p1: EventBusMarker) {
            handler?.invoke(p1)
        }
    }
}
