/*
 * Drives the screen where the user confirms a payment request, or a digital card top-up when the
 * arguments say so, and picks the card to pay with. Data arrives mostly through MPayBus: the
 * fragment posts request events and registers reply handlers, and those handlers push results into
 * the activity-scoped PaymentRequestViewModel. That view model's LiveData observers then redraw
 * the card row, the recipient and the transaction detail list. For a top-up, choosing a card with
 * a BIN starts a commission request, and only the commission reply enables the pay button again.
 * Paying passes a device-security check and a BiometricPrompt; on success the fragment-scoped
 * FlagViewModel flag is set, and its observer navigates to the NFC screen or the payment process
 * and then clears the flag.
 */
package com.selrira.mpay.ui.screens.payment.paymentrequest

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import transaction.details.adapter.TransactionDetailsAdapter
import app.ui.binding.PaymentRequestBinding
import app.biometric.BiometricHelper
import app.state.viewmodel.FlagViewModel
import app.state.viewmodel.PaymentRequestViewModel
import coil.load
import com.google.android.material.snackbar.Snackbar
import com.selrira.mpower.app.R
import com.selrira.mpay.ViewIds
import com.selrira.mpay.eventbus.CancelPaymentEvent
import com.selrira.mpay.eventbus.FirebaseAnalyticsLogEvent
import com.selrira.mpay.eventbus.GetLastUsedPaymentCardEvent
import com.selrira.mpay.eventbus.GetLastUsedPaymentCardResponseEvent
import com.selrira.mpay.eventbus.GetNoCardResponseEvent
import com.selrira.mpay.eventbus.GetSavedCardsEvent
import com.selrira.mpay.eventbus.GetSavedCardsResponseEvent
import com.selrira.mpay.eventbus.GetTopUpCommissionRequestEvent
import com.selrira.mpay.eventbus.GetTopUpCommissionResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.eventbus.SaveLastUsedCardEvent
import com.selrira.mpay.eventbus.eventDispatcher
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.cards.CardType
import com.selrira.mpay.model.cards.LastUsedCard
import com.selrira.mpay.model.digitalcardcommission.CommissionRequest
import com.selrira.mpay.model.paymentrequest.PaymentContent
import com.selrira.mpay.model.paymentrequest.PaymentRequestRecipient
import com.selrira.mpay.model.paymentrequest.TransactionDetail
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import com.selrira.mpay.ui.screens.payment.paymentcardlist.model.SavedCardsListBottomSheetAction
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.toBitmap
import app.mpay.CardDefaults
import app.mpay.NfcHelper
import app.mpay.NfcHelper.NfcStatus
import app.cardselect.SavedCardsBottomSheet
import common.util.AmountFormatter
import app.logging.Logger

/**
 * Event handlers are registered in two lifecycle callbacks, and every registration uses the class
 * simple name as its bus key.
 */
class PaymentRequestFragment : BaseViewBindingFragment<PaymentRequestBinding>() {

    /**
     * Set only by the selectedCard observer. The pay button, the saved-cards sheet and the
     * confirmation step check isInitialized first and do nothing until a card has arrived.
     */
    private lateinit var selectedCard: CardPropertyItem
    /**
     * Becomes true only when the saved-cards sheet is dismissed outside a top-up. It is then sent
     * to the add-card flow as isAddCardFromCreditCardPayment.
     */
    private var isCreditCardPayment: Boolean = false
    /**
     * True when the arguments carry isDigitalCardPayment. It switches recipient binding,
     * commission fetching, card auto-selection and the bundle built in onConfirmPayment to the
     * top-up path.
     */
    private var isDigitalCardPayment: Boolean = false
    /**
     * Top-up amount read from the integer amount argument. The commission request divides it by
     * 100, so 5000 is sent as a loadAmount of 50.0.
     */
    private var amount = 0.0
    /**
     * Balance taken from the digitalCardBalance argument. It is shown in the recipient row and
     * sent as cardAmount after being divided by 100.
     */
    private var digitalCardBalance = 0.0
    override fun getTitleResId(): Int = R.string.mpay_transaction_payment_request
    override fun isDisplayHomeAsUpEnabled(): Boolean = true
    /**
     * Activity-scoped, so the payment request, selected card, commission and loading state are
     * shared with other fragments of the same activity.
     */
    private val paymentRequestViewModel: PaymentRequestViewModel by activityViewModels()
    /**
     * Fragment-scoped confirmation flag: it becomes true after a successful biometric check and is
     * reset to null once onConfirmPayment has acted.
     */
    private val flagViewModel: FlagViewModel by viewModels()
    private val transactionDetailsAdapter = TransactionDetailsAdapter()
    /**
     * BIN of the selected top-up card. It stays empty until a card with bin details is chosen and
     * is forwarded in the payment process bundle.
     */
    private var binNumber = ""

    /**
     * Callbacks run on the main executor. onAuthenticationSucceeded is the only path to payment:
     * it sets the flag that the flag observer in onViewCreated turns into onConfirmPayment.
     */
    private fun launchBiometricPrompt(activity: FragmentActivity) {
        val biometricPrompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    // The negative button and a user cancel count as a deliberate abort and are
                    // only logged. Every other error code is also shown in a Snackbar.
                    if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON || errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
                        Logger.debug(this, "Payment authentication aborted", "authenticatePayment", "PaymentRequestFragment")
                    } else {
                        Logger.error(this, "Payment authentication error: $errorCode $errString", "authenticatePayment", "PaymentRequestFragment")
                        // view is null once the fragment's view is destroyed, so the Snackbar is
                        // skipped rather than attached to a missing view.
                        view?.let {
                            val message = "AuthenticationError, $errorCode $errString"
                            Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show()
                        }
                    }
                }

                // Called for each unrecognised attempt while the prompt stays open, so this
                // Snackbar can appear several times before a success or an error.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Logger.warn(this, "Payment authentication failed, not recognized as belonging to the user", "authenticatePayment", "PaymentRequestFragment")
                    view?.let {
                        val message = "Authentication failed, not recognized as belonging to the user"
                        Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show()
                    }
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    Logger.debug(this, "Payment authentication has successfully completed", "authenticatePayment", "PaymentRequestFragment")
                    // Setting true triggers the flagViewModel.flag observer, which calls
                    // onConfirmPayment(true).
                    flagViewModel.setFlag(true)
                }
            }
        )

        val promptInfo = BiometricHelper.createPromptInfo(
            getString(R.string.mpay_payment_authentication_confirm_payment_title),
            getString(R.string.mpay_payment_authentication_confirm_payment_description)
        )
        biometricPrompt.authenticate(promptInfo)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.run {

            // The back callback is tied to this fragment's lifecycle. It posts a
            // CancelPaymentEvent built from the current payment request, and posts nothing if no
            // request has loaded yet.
            onBackPressedDispatcher.addCallback(this@PaymentRequestFragment) {
                paymentRequestViewModel.paymentRequest.value?.run {
                    postEvent(
                        CancelPaymentEvent(
                            paymentMessageEntity?.processId,
                            paymentMessageEntity?.transactionId,
                            paymentMessageEntity?.version,
                            conversationId,
                            messageId,
                            fromEcoId,
                            fromUserId
                        )
                    )
                }
                // finish runs whether or not a cancel event was posted, so back closes the whole
                // activity, not just this screen.
                finish()
            }
        }

        // Handles the reply to the GetLastUsedPaymentCardEvent posted at the end of this method. A
        // null card leaves the selection untouched.
        val onLastUsedCard: (GetLastUsedPaymentCardResponseEvent) -> Unit = { event ->
            val lastUsedCard = event.lastUsedCard
            if (lastUsedCard != null) {
                // A top-up does not reuse a last card of the digital card type. Instead loading is
                // set, and the loading observer fetches saved cards and picks the first one.
                // Example: a DigitalIstanbulCard with isDigitalCardPayment true goes to
                // setLoading(true); any other card goes straight to setSelectedCard.
                if (lastUsedCard.cardTypeString == CardType.DigitalIstanbulCard.type && isDigitalCardPayment) {
                    paymentRequestViewModel.setLoading(true)
                } else {
                    paymentRequestViewModel.setSelectedCard(lastUsedCard)
                }
            }
        }
        Logger.info(this, "Event [${GetLastUsedPaymentCardResponseEvent::class.java.simpleName}] is registered", "registerEvent", "BaseViewBindingFragment")
        // Uses the same key that MPayBus.unregister receives in onConfirmPayment.
        MPayBus.register(javaClass.simpleName, eventDispatcher(), GetLastUsedPaymentCardResponseEvent::class.java) {
            onLastUsedCard(it)
        }

        // let returns Unit even when the flag is false, so the run branch below executes only when
        // the fragment has no arguments bundle at all.
        arguments?.let {
            if (it.getBoolean("isDigitalCardPayment", false)) {
                isDigitalCardPayment = true
                // The amount is read as an Int, so it cannot carry fractions, and a missing key
                // reads as 0.
                amount = it.getInt("amount").toDouble()
                digitalCardBalance = it.getDouble("digitalCardBalance")
            }
        } ?: run {
            // Reacts to the bus reporting that no card is available. With NFC status ACTIVE or
            // PASSIVE, a default card from CardDefaults becomes the selection; otherwise the
            // loading state is hidden and the add-card container is shown.
            val onNoCard: (GetNoCardResponseEvent) -> Unit = {
                when (NfcHelper.getStatus(context)) {
                    NfcStatus.ACTIVE, NfcStatus.PASSIVE -> {
                        paymentRequestViewModel.setSelectedCard(CardDefaults.createIstanbulCard())
                    }
                    else -> {
                        binding.paymentMethodState.makeGone()
                        binding.paymentMethodContainer.makeVisible()
                    }
                }
            }
            Logger.info(this, "Event [${GetNoCardResponseEvent::class.java.simpleName}] is registered", "registerEvent", "BaseViewBindingFragment")
            MPayBus.register(javaClass.simpleName, eventDispatcher(), GetNoCardResponseEvent::class.java) {
                onNoCard(it)
            }
        }

        // Posted last, after the reply handler is registered, so the reply has a receiver.
        postEvent(GetLastUsedPaymentCardEvent())
    }

    /**
     * Lets the saved-cards reply auto-select a card only once. Later replies caused by repeated
     * loading triggers keep the user's current choice.
     */
    private var canShowSavedCards = true
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_black)

        binding.transactionDetails.run {
            // Disabling nested scrolling leaves scrolling to the surrounding layout, so the list
            // scrolls with the rest of the screen.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            adapter = transactionDetailsAdapter
            isNestedScrollingEnabled = false
        }

        // The view is created before onActivityCreated, so the top-up arguments are read here too.
        arguments?.let {
            if (it.getBoolean("isDigitalCardPayment", false)) {
                isDigitalCardPayment = true
                amount = it.getInt("amount").toDouble()
                digitalCardBalance = it.getDouble("digitalCardBalance")
            }
        }

        // For a top-up the recipient row shows the digital card and its balance from the
        // arguments, and the paymentRequest observer below skips recipient binding.
        if (isDigitalCardPayment) {
            val formatted = String.format(
                getString(R.string.mpay_amount_and_currency),
                AmountFormatter.format(digitalCardBalance),
                getString(R.string.mpay_turkish_lira_currency_code)
            )
            val balanceTitle = "${getString(R.string.mpay_balance)} $formatted"
            val title = getString(R.string.mpay_digital_istanbul_card)
            bindRecipient(
                PaymentRequestRecipient(
                    balanceTitle,
                    title,
                    null
                ), true
            )
        }

        // Handles the reply to the commission request posted by the selectedCard observer. The
        // three checks are independent, so a reply with both an amount and an error stores the
        // amount and also shows a dialog. Only a stored amount reaches onCommissionAmount, which
        // enables pay again. On an error alone, the pay button stays disabled and the progress bar
        // visible, as the selectedCard observer left them.
        val onCommissionResponse: (GetTopUpCommissionResponseEvent) -> Unit = { event ->
            event.commissionResponse?.commisionAmount?.let {
                // setCommissionAmount fires the commissionAmount observer, which rebuilds the
                // detail list through onCommissionAmount.
                paymentRequestViewModel.setCommissionAmount(it.toDouble())
                postEvent(
                    FirebaseAnalyticsLogEvent(
                        "get_commission_request",
                        bundleOf("isSuccessful" to true)
                    )
                )
            }

            event.commissionResponse?.exception?.run {
                showDialog(
                    titleResId = R.string.mpay_error,
                    message1 = "${getString(R.string.mpay_error_code)}: $shortErrorCode",
                    positiveTextResId = R.string.mpay_ok
                )

                postEvent(
                    FirebaseAnalyticsLogEvent(
                        "get_commission_request",
                        bundleOf(
                            "isSuccessful" to false,
                            "errorCode" to shortErrorCode
                        )
                    )
                )
            }

            event.commissionResponse?.responseDescription?.run {
                // The description is shown as an error and logged as a failure only when
                // hasContent accepts it.
                if (hasContent(this)) {
                    showDialog(
                        titleResId = R.string.mpay_error,
                        message1 = this,
                        positiveTextResId = R.string.mpay_ok
                    )

                    postEvent(
                        FirebaseAnalyticsLogEvent(
                            "get_commission_request",
                            bundleOf(
                                "isSuccessful" to false,
                                "errorMessage" to this
                            )
                        )
                    )
                }
            }
        }
        Logger.info(this, "Event [${GetTopUpCommissionResponseEvent::class.java.simpleName}] is registered", "registerEvent", "BaseViewBindingFragment")
        MPayBus.register(javaClass.simpleName, eventDispatcher(), GetTopUpCommissionResponseEvent::class.java) {
            onCommissionResponse(it)
        }

        // loading is set true by the last-used-card handler when a top-up's last card was a
        // digital card. Each true value registers a saved-cards handler and posts a
        // GetSavedCardsEvent that asks for network data with the digital card included.
        paymentRequestViewModel.loading.observe(viewLifecycleOwner) {
            if (it == true) {
                val onSavedCards: (GetSavedCardsResponseEvent) -> Unit = { event ->
                    if (isDigitalCardPayment) {
                        // A non-empty list selects its first card, once. An empty list shows the
                        // add-card container, keeps pay disabled and still lists the top-up
                        // amount, with the bare amount as the total.
                        if (event.items.isNotEmpty()) {
                            if (canShowSavedCards) {
                                canShowSavedCards = false
                                paymentRequestViewModel.setSelectedCard(event.items.first())
                            }
                        } else {
                            binding.paymentMethodState.makeGone()
                            binding.paymentMethodContainer.makeVisible()
                            binding.payButton.isEnabled = false

                            val title = getString(R.string.mpay_amount_and_currency)
                            val formatted = String.format(
                                title,
                                AmountFormatter.format(amount),
                                getString(R.string.mpay_turkish_lira_currency_code)
                            )
                            addTransactionDetails(
                                purchaseTotalAmountWithCurrency = formatted,
                                paymentContent = null,
                                isDigitalCardPayment, amount, null
                            )
                        }
                    }
                }
                Logger.info(this, "Event [${GetSavedCardsResponseEvent::class.java.simpleName}] is registered", "registerEvent", "BaseViewBindingFragment")
                MPayBus.register(javaClass.simpleName, eventDispatcher(), GetSavedCardsResponseEvent::class.java) { event ->
                    onSavedCards(event)
                }

                postEvent(GetSavedCardsEvent(isDigitalCardPayment = true, fetchFromNetwork = true))
            }
        }

        // Fires after a commission reply has been stored; see onCommissionAmount.
        paymentRequestViewModel.commissionAmount.observe(viewLifecycleOwner) { commissionAmount ->
            onCommissionAmount(commissionAmount)
        }

        // If card is cahnged, set new value.
        paymentRequestViewModel.selectedCard.observe(viewLifecycleOwner) { cardItem ->
            selectedCard = cardItem
            // Every card change redraws the method row. For a top-up it also restarts the
            // commission request, so switching cards recomputes the total.
            bindCard(cardItem)

            if (isDigitalCardPayment) {
                // A card without bin details yields an empty BIN. In that case no commission is
                // requested and the pay button keeps its previous state.
                binNumber = selectedCard.binDetails?.bin ?: ""
                if (hasContent(binNumber)) {
                    // Pay stays disabled and the details hidden until onCommissionAmount runs with
                    // the new commission.
                    binding.payButton.isEnabled = false
                    binding.progressBar.visibility = View.VISIBLE
                    binding.transactionDetails.visibility = View.INVISIBLE

                    // Amounts are sent divided by 100. With amount 5000 and balance 1200, the
                    // request carries loadAmount 50.0 and cardAmount 12.0.
                    val commissionRequest = CommissionRequest(
                        binNumber = binNumber,
                        loadAmount = amount / 100.0,
                        cardAmount = digitalCardBalance / 100.0
                    )

                    postEvent(GetTopUpCommissionRequestEvent(commissionRequest))
                }
            } else {
                // Ordinary payments need no commission, so any selected card enables pay at once.
                binding.payButton.isEnabled = true
            }
        }

        // Ordinary payments take their recipient and detail rows from the loaded request. For a
        // top-up these rows come from the arguments and the commission instead.
        paymentRequestViewModel.paymentRequest.observe(viewLifecycleOwner) {
            if (!isDigitalCardPayment) {
                it.recipient?.let { recipient -> bindRecipient(recipient) }
                it.paymentMessageEntity?.paymentContent?.run {
                    addTransactionDetails(
                        it.paymentMessageEntity.amountWithCurrency,
                        this,
                        false
                    )
                }
            }
        }

        // Clicks before any card is selected do nothing. A digital card needs a known balance:
        // when it is below the payment request's amount, a dialog offers to add money; otherwise
        // the biometric flow starts. Example: balance 10.0 against amount 25.0 shows the
        // low-balance dialog, and a null balance shows the generic error.
        binding.payButton.setOnClickListener {
            if (::selectedCard.isInitialized) {
                when (selectedCard.binDetails?.cardTypeString) {
                    CardType.DigitalIstanbulCard.type -> {
                        if (hasDigitalCardBalance()) {
                            if (isBalanceLow()) {
                                showDialog(
                                    titleResId = R.string.mpay_card_balance_low_title,
                                    messageResId = R.string.mpay_card_balance_low_content,
                                    logText = "MPay Digitial Istanbul Card Balance not enough",
                                    positiveTextResId = R.string.mpay_add_money,
                                    negativeTextResId = R.string.mpay_cancel,
                                    positiveButtonListener = BalanceLowConfirmListener(this),
                                    negativeButtonListener = DismissDialogListener
                                )
                            } else {
                                authenticate()
                            }
                        } else {
                            showDialog(
                                titleResId = R.string.mpay_error,
                                messageResId = R.string.mpay_error_unableToCompleteYourRequest,
                                logText = "Digital card balance not read",
                                positiveTextResId = R.string.mpay_ok,
                                positiveButtonListener = ErrorDialogListener
                            )
                        }
                    }
                    else -> {
                        authenticate()
                    }
                }
            }
        }

        // Both this empty-state container and the sheet's dismiss action lead to openAddCard.
        binding.paymentMethodContainer.setOnClickListener {
            openAddCard()
        }
        binding.paymentMethodState.setOnClickListener { showSavedCardsSheet() }

        // The state view shows loading until bindCard first switches it to content.
        binding.paymentMethodState.showLoading()

        // Receives true from a successful biometric check. The null that onConfirmPayment writes
        // back also arrives here and is ignored.
        flagViewModel.flag.observe(viewLifecycleOwner) {
            onConfirmPayment(it)
        }
    }

    /**
     * Opens the balance-low screen with the card's token and balance, marked as coming from
     * payment.
     */
    private fun navigateBalanceLowWith(selectedCard: CardPropertyItem) {
        navigate(
            resId = ViewIds.action_paymentRequestFragment_to_mpay_digital_balance_low,
            args = bundleOf(
                "isDigitalCardBalanceLowFromPayment" to true,
                "cardToken" to selectedCard.cardToken,
                "balance" to selectedCard.digitalCardBalance
            )
        )
    }

    /**
     * Only a null balance counts as missing, so a balance of 0.0 passes and is then judged by
     * isBalanceLow.
     */
    private fun hasDigitalCardBalance(): Boolean {
        return paymentRequestViewModel.selectedCard.value?.digitalCardBalance != null
    }

    /**
     * If either the balance or the request amount is null, the balance is not treated as low and
     * payment goes on to authentication. Example: balance 10.0 and amount 25.0 return true.
     */
    private fun isBalanceLow(): Boolean {
        val balance = paymentRequestViewModel.selectedCard.value?.digitalCardBalance
        val paymentAmount = paymentRequestViewModel.paymentRequest.value?.paymentMessageEntity?.amount
        return balance != null && paymentAmount != null && balance < paymentAmount
    }

    /**
     * Cancel button listener that takes no action of its own.
     */
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) = Unit
    }

    /**
     * Holds the fragment so that the positive button navigates with whichever card is selected at
     * click time.
     */
    private class BalanceLowConfirmListener(
        private val fragment: PaymentRequestFragment,
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            fragment.navigateBalanceLowWith(fragment.selectedCard)
        }
    }

    /**
     * OK button listener of the unknown-balance error dialog; it takes no action of its own.
     */
    private object ErrorDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}
    }

    /**
     * A dismiss action closes the sheet and opens add-card, first marking a non-top-up as a credit
     * card payment. A selection pushes the card into the view model, whose observer redraws the
     * row and, for a top-up, fetches the commission again. Other actions are ignored.
     */
    private class SavedCardsSheetCallback(
        private val sheet: SavedCardsBottomSheet,
        private val fragment: PaymentRequestFragment
    ) : (SavedCardsListBottomSheetAction) -> Unit {

        override fun invoke(action: SavedCardsListBottomSheetAction) {
            if (action is SavedCardsListBottomSheetAction.Dismissed) {
                sheet.dismiss()
                if (!fragment.isDigitalCardPayment) {
                    fragment.isCreditCardPayment = true
                }
                fragment.openAddCard()
            } else if (action is SavedCardsListBottomSheetAction.CardsSelected) {
                fragment.paymentRequestViewModel.setSelectedCard(action.selectedCard)
                sheet.dismiss()
            }
        }
    }

    /**
     * Needs an attached activity and a selected card, which becomes the sheet's default. The
     * digital card is offered only during a top-up.
     */
    private fun showSavedCardsSheet() {
        activity?.let { activity ->
            if (::selectedCard.isInitialized) {
                val sheet = SavedCardsBottomSheet(
                    context = activity,
                    defaultSelectedCard = selectedCard,
                    istanbulIncluded = isDigitalCardPayment
                )
                sheet.setOnActionListener(SavedCardsSheetCallback(sheet = sheet, fragment = this)).show()
            }
        }
    }

    /**
     * Acts only on true with a card selected. An IstanbulCard calls MPayBus.unregister with this
     * fragment's key, then goes to the NFC screen with the request amount. Any other card is saved
     * as last used, and the payment process starts with a top-up or ordinary bundle. The flag is
     * then reset to null, so the value LiveData redelivers to a new view observer does not start
     * the payment again.
     */
    private fun onConfirmPayment(confirmation: Boolean?) {
        if (confirmation == true) {
            if (::selectedCard.isInitialized) {
                when (selectedCard.binDetails?.cardTypeString) {
                    CardType.IstanbulCard.type -> {
                        MPayBus.unregister(this::class.java.simpleName)
                        openNfc(
                            bundleOf(
                                "paymentTotalAmount" to paymentRequestViewModel.paymentRequest.value?.paymentMessageEntity?.amount,
                                "isIstanbulCardPayment" to true
                            )
                        )
                    }
                    else -> {
                        saveLastUsedCard(
                            selectedCard.cardNumberFirstPart,
                            selectedCard.cardNumberSecondPart
                        )
                        val bundle = when {
                            isDigitalCardPayment -> {
                                val args = arguments
                                val commissionAmount = paymentRequestViewModel.commissionAmount.value
                                // Converts the commission back to hundredths: 1.5 becomes 150, and
                                // it stays null when no commission has been stored.
                                val newCommission = commissionAmount?.times(100)?.toInt()
                                bundleOf(
                                    "isDigitalCardPayment" to true,
                                    "cardToken" to "${selectedCard.cardToken}|${args?.getString("digitalCardNumber")}",
                                    "digitalCardNumber" to "${args?.getString("digitalCardNumber")}",
                                    "amount" to args?.getInt("amount"),
                                    "isDigitalCardBalanceLowFromPayment" to args?.getBoolean("isDigitalCardBalanceLowFromPayment", false),
                                    "commission" to newCommission,
                                    "binNumber" to binNumber
                                )
                            }
                            else -> {
                                bundleOf(
                                    "isDigitalCardPayment" to false
                                )
                            }
                        }

                        startPaymentProcess(bundle)
                    }
                }

                flagViewModel.setFlag(null)
            }
        }
    }

    /**
     * Redraws the top-up details with the new commission and undoes what the selectedCard observer
     * did before the request: pay is enabled, the progress bar hidden and the list shown.
     */
    private fun onCommissionAmount(commisionAmount: Double) {
        // With amount 5000 and commission 1.5, the total passed to formatting is 5150.
        val totalAmount = formatAmountWithCurrency(amount, commisionAmount)

        addTransactionDetails(
            totalAmount,
            null,
            isDigitalCardPayment,
            amount,
            commisionAmount
        )

        binding.payButton.isEnabled = true
        binding.progressBar.visibility = View.INVISIBLE
        binding.transactionDetails.visibility = View.VISIBLE
    }

    /**
     * Inflates from the fragment's own layoutInflater; the container parameter is not used.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PaymentRequestBinding {
        return PaymentRequestBinding.inflate(layoutInflater)
    }

    /**
     * A top-up opens the add-card graph without arguments. A normal payment passes that it came
     * from payment, and whether the sheet marked it as a credit card payment.
     */
    private fun openAddCard() {
        if (isDigitalCardPayment) {
            navigate(ViewIds.action_paymentRequestFragment_to_mpay_card_add_nav_graph)
        } else {
            navigate(
                resId = ViewIds.action_paymentRequestFragment_to_mpay_card_add_nav_graph,
                args = bundleOf(
                    "isAddCardFromPayment" to true,
                    "isAddCardFromCreditCardPayment" to isCreditCardPayment
                )
            )
        }
    }

    /**
     * The prompt has two gates. The device must have a secure lock, or a dialog offers the system
     * settings; and BiometricHelper must report that authentication is possible, or an information
     * dialog is shown. The prompt launches only when both pass.
     */
    private fun authenticate() {
        activity?.let { activity ->
            if (BiometricHelper.isDeviceSecure(activity)) {
                if (BiometricHelper.canAuthenticate(activity)) {
                    runOnUi()
                } else {
                    showDialog(
                        messageResId = R.string.mpay_payment_authentication_unavailable,
                        logText = "MPayBiometricManager.isBiometricsCanBeUsed() returns false.",
                        positiveTextResId = R.string.mpay_ok,
                        positiveButtonListener = DialogInterface.OnClickListener { _, _ -> }
                    )
                }
            } else {
                showDialog(
                    titleResId = R.string.mpay_add_screen_lock,
                    messageResId = R.string.mpay_payment_authentication_not_defined,
                    logText = "MPayBiometricManager.isKeyguardSecure() returns false.",
                    positiveTextResId = R.string.mpay_settings,
                    positiveButtonListener = DialogInterface.OnClickListener { _, _ ->
                        openSettingsFromDialog()
                    },
                    negativeTextResId = R.string.mpay_cancel,
                    negativeButtonListener = DialogInterface.OnClickListener { _, _ -> }
                )
            }
        }
    }

    /**
     * Posts the prompt launch to the attached activity's UI thread; nothing happens if the
     * fragment is detached.
     */
    private fun runOnUi() {
        activity?.let { activity ->
            activity.runOnUiThread { launchBiometricPrompt(activity) }
        }
    }

    private fun openSettingsFromDialog() {
        // Opens the top-level system settings screen, so the user can set a screen lock there.
        startActivity(Intent(Settings.ACTION_SETTINGS))
    }

    private fun formatAmountWithCurrency(topUpAmount: Double, commissionAmount: Double): String {
        val format = getString(R.string.mpay_amount_and_currency)
        // The commission is multiplied by 100 to match the units of the top-up amount before the
        // two are added.
        val totalAmount = topUpAmount + commissionAmount * 100
        val totalAmountStr = AmountFormatter.format(totalAmount)
        return String.format(
            format,
            totalAmountStr,
            getString(R.string.mpay_turkish_lira_currency_code)
        )
    }

    /**
     * Leads to the NFC payment screen carrying the request amount and the IstanbulCard flag.
     */
    private fun openNfc(arguments: Bundle) {
        navigate(
            ViewIds.action_paymentRequestFragment_to_paymentNfcFragment,
            arguments
        )
    }

    /**
     * Every confirmed payment with a card other than an IstanbulCard ends here, top-up or not.
     */
    private fun startPaymentProcess(arguments: Bundle?) {
        navigate(ViewIds.action_payment_process, arguments)
    }

    /**
     * Builds and posts a SaveLastUsedCardEvent only when hasContent accepts both card number
     * parts; otherwise nothing is saved.
     */
    private fun saveLastUsedCard(cardNumberFirstPart: String?, cardNumberSecondPart: String?) {
        if (hasContent(cardNumberFirstPart) && hasContent(cardNumberSecondPart)) {
            val lastUsedCard = LastUsedCard(
                numberFirstPart = cardNumberFirstPart!!,
                numberSecondPart = cardNumberSecondPart!!
            )
            postEvent(SaveLastUsedCardEvent(lastUsedCard))
        }
    }

    /**
     * Picks the row's icon, title and description by the card's type string. A digital card shows
     * its balance, an IstanbulCard shows a tap-to-pay hint, and any other card shows its bank name
     * and masked last part. A card without bin details falls into the last branch.
     */
    private fun bindCard(cardPropertyItem: CardPropertyItem) {
        if (cardPropertyItem.binDetails?.cardTypeString == CardType.DigitalIstanbulCard.type) {
            binding.paymentMethodIcon.setImageResource(R.drawable.card_dijital)
            binding.paymentMethodTitle.text = getString(R.string.mpay_digital_istanbul_card)
            cardPropertyItem.digitalCardBalance?.let {
                val formatted = String.format(
                    getString(R.string.mpay_amount_and_currency),
                    AmountFormatter.format(it),
                    getString(R.string.mpay_turkish_lira_currency_code)
                )
                val balanceText = StringBuilder()
                    .append(getString(R.string.mpay_balance))
                    .append(' ')
                    .append(formatted)
                    .toString()

                binding.paymentMethodDescription.text = balanceText
            } ?: run {
                // hasDigitalCardBalance makes the pay button show an error for the same card whose
                // balance is unknown here.
                binding.paymentMethodDescription.text = getString(R.string.mpay_card_balance_can_not_be_reached)
            }
        } else if (cardPropertyItem.binDetails?.cardTypeString == CardType.IstanbulCard.type) {
            binding.paymentMethodTitle.text = getString(R.string.mpay_istanbul_card)
            binding.paymentMethodDescription.text = getString(R.string.mpay_payment_touch_to_pay)
            binding.paymentMethodIcon.load(R.drawable.card_istanbul)
        } else {
            // The bank name goes through normalize and then titleCase; a missing name leaves the
            // title null.
            binding.paymentMethodTitle.text = cardPropertyItem.binDetails?.bankName
                ?.let { AmountFormatter.normalize(it) }
                ?.let { AmountFormatter.titleCase(it) }

            val cardDescription = cardPropertyItem.binDetails?.cardTypeString?.let {
                // The type label prefers a string resource and falls back to the CardType enum
                // name. For example, label Credit and second part 1234 give Credit •••• 1234.
                val typeLabel = CardType.getCardTypeResId(it)?.let { resId -> context?.getString(resId) }
                    ?: CardType.findByType(it)?.name
                typeLabel + " •••• " + cardPropertyItem.cardNumberSecondPart
            }
            binding.paymentMethodDescription.text = cardDescription

            // A non-empty card URL is loaded with the generic card drawable as its placeholder;
            // otherwise that drawable is shown directly.
            if (!cardPropertyItem.binDetails?.cardUrl.isNullOrEmpty()) {
                binding.paymentMethodIcon.load(cardPropertyItem.binDetails?.cardUrl) {
                    placeholder(R.drawable.ic_credit_card)
                }
            } else {
                binding.paymentMethodIcon.load(R.drawable.ic_credit_card)
            }
        }

        // The first bound card replaces the loading indicator set in onViewCreated; later bindings
        // leave the state as it is.
        binding.paymentMethodState.apply {
            if (isLoadingShown()) {
                showContent()
            }
        }
    }

    /**
     * Top-up recipients use the digital card drawable; others use the recipient's avatar converted
     * to a bitmap.
     */
    private fun bindRecipient(paymentRequestRecipient: PaymentRequestRecipient, isTopUp: Boolean = false) {
        binding.recipientTitle.text = paymentRequestRecipient.title
        binding.recipientDescription.text = paymentRequestRecipient.description
        if (isTopUp) {
            binding.recipientAvatar.load(R.drawable.card_dijital)
        } else {
            binding.recipientAvatar.load(paymentRequestRecipient.avatar?.toBitmap())
        }
    }

    /**
     * Rebuilds the whole list and replaces the adapter's items, so each call shows only the rows
     * passed this time. Rows with an empty key and value act as separators, and a bold total row
     * always ends the list.
     */
    private fun addTransactionDetails(
        purchaseTotalAmountWithCurrency: String,
        paymentContent: PaymentContent? = null,
        isTopUp: Boolean,
        topUpAmount: Double? = null,
        comissionAmount: Double? = null
    ) {
        val transactionDetails = mutableListOf<TransactionDetail>()
        if (isTopUp) {
            val topTextString = getString(R.string.mpay_topup_detail_topup_amount_text)
            val amount = getString(R.string.mpay_amount_and_currency).format(
                topUpAmount?.let { AmountFormatter.format(it) },
                getString(R.string.mpay_turkish_lira_currency_code)
            )

            transactionDetails.add(
                TransactionDetail(shouldMarkedBold = false, key = topTextString,
                    value = amount
                )
            )

            comissionAmount?.let {
                val topTextString = getString(R.string.mpay_topup_detail_commission_text)
                // The commission is formatted with Double.toString rather than AmountFormatter, so
                // 1.5 appears as 1.5.
                val comissionFee = getString(R.string.mpay_amount_and_currency).format(
                    it.toString(),
                    getString(R.string.mpay_turkish_lira_currency_code)
                )

                transactionDetails.add(
                    TransactionDetail(shouldMarkedBold = false, key = topTextString,
                        value = comissionFee
                    )
                )
            }
            // split
            transactionDetails.add(TransactionDetail(key = "", value = ""))
        } else {
            // Each group of request detail rows is followed by a separator, so two groups read:
            // group, blank, group, blank, total.
            paymentContent?.transactionDetails?.forEach {
                transactionDetails.addAll(it)
                transactionDetails.add(TransactionDetail(key = "", value = ""))
            }
        }

        transactionDetails.add(
            TransactionDetail(shouldMarkedBold = true, key = getString(R.string.mpay_purhase_total),
                value = purchaseTotalAmountWithCurrency
            )
        )
        transactionDetailsAdapter.setItems(transactionDetails)
    }
}
