package com.selrira.mpay.ui.screens.payment.paymentnfc

import android.content.DialogInterface
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui.binding.PaymentNfcBinding
import app.nfc.viewmodel.NfcViewModel
import app.state.viewmodel.PaymentRequestViewModel
import axwef.nfc.CardCommands
import app.mpay.CardDefaults
import app.mpay.NfcHelper
import common.util.AmountFormatter
import app.logging.Logger
import com.google.gson.reflect.TypeToken
import com.selrira.mpay.R
import com.selrira.mpay.eventbus.CoroutineDispatchers
import com.selrira.mpay.eventbus.InitiatePhysicalCardBalanceEvent
import com.selrira.mpay.eventbus.InitiatePhysicalPaymentEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.eventbus.NewTransactionIdEvent
import com.selrira.mpay.eventbus.NfcCalculateUID
import com.selrira.mpay.eventbus.NfcIntent
import com.selrira.mpay.eventbus.PaymentStatusEvent
import com.selrira.mpay.eventbus.WebSocketPhysicalBalanceEvent
import com.selrira.mpay.eventbus.WebSocketUrlEvent
import com.selrira.mpay.model.paymentrequest.PaymentRequest
import com.selrira.mpay.model.paymentrequest.physical.CardUIDWrapper
import com.selrira.mpay.model.paymentrequest.physical.MPayWebSocketMessage
import com.selrira.mpay.model.paymentrequest.physical.WebSocketProcessingType
import com.selrira.mpay.model.paymentrequest.physical.WebSocketStatus
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import com.selrira.mpay.ui.screens.payment.PaymentStatus
import com.selrira.mpay.util.StatusScreenBundles
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.extensions.launchWithDelay
import com.selrira.uihelper.extensions.toJson
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class PaymentNfcFragment: BaseViewBindingFragment<PaymentNfcBinding>() {

    override fun isDisplayHomeAsUpEnabled(): Boolean = true

    override fun getTitleResId() =  R.string.mpay_istanbul_mpay

    private val nfcViewModel: NfcViewModel by viewModels()

    private val paymentRequestViewModel: PaymentRequestViewModel by activityViewModels()
    private lateinit var webSocketListener: WebSocketListener
    private lateinit var okHttpClient: OkHttpClient
    private lateinit var initialWebSocketMessage: MPayWebSocketMessage

    /**
     * IDs accepted for status events. reset() does not clear this set, so earlier IDs stay valid
     * for the fragment's life.
     */
    private val transactionIds: MutableSet<String> = mutableSetOf()

    private var webSocketSession: WebSocket? = null

    /**
     * Once-per-cycle guards for the URL, balance and status handlers; reset() sets all three to 0.
     */
    private var webSocketUrlEventCount = 0
    private var balanceEventCount = 0
    private var paymentStatusEventCount = 0

    /**
     * Called after the view is created.
     *
     * @param view The root view of the fragment.
     * @param savedInstanceState The saved state of the fragment, if available.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Handlers are registered before the NFC check so that tap intents are received even while
        // the settings dialog is shown.
        registerAllEvents()
        // Set the back button icon in the action bar
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
        checkNfcAvailability()
    }

    /**
     * Checks the NFC availability status and reacts based on the result.
     */
    private fun checkNfcAvailability() {
        when (NfcHelper.getStatus(context)) {
            NfcHelper.NfcStatus.ACTIVE -> {
                // No action required for active NFC
            }
            // PASSIVE offers the settings dialog; any other non-active status goes straight to the
            // failure screen.
            NfcHelper.NfcStatus.PASSIVE -> showNfcFeatureDialog()
            else -> showPaymentResult(false, "NFC Error.")
        }
    }

    /**
     * Show a dialog prompting the user to enable the NFC feature.
     */
    private fun showNfcFeatureDialog() {
        this.showDialog(
            title = R.string.mpay_nfc_feature_title,
            message = R.string.mpay_nfc_feature_content,
            eventText = "NFC Feature",
            positiveText = R.string.mpay_settings,
            negativeText = R.string.mpay_cancel,
            positiveCallback = { dialog, which -> openNfcSettings(dialog, which) },
            negativeCallback = { _, _ -> }
        )
    }

    /**
     * Opens the NFC settings.
     *
     * @param dialog The dialog that triggered the callback.
     * @param which The button that was clicked.
     */
    private fun openNfcSettings(dialog: DialogInterface, which: Int) {
        NfcHelper.openNfcSettings(context)
    }

    /**
     * Create the [PaymentNfcBinding] instance from the fragment's layout inflater.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment.
     * @param container The parent view that the fragment's UI should be attached to.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PaymentNfcBinding {
        // Inflates with the fragment's own inflater; the container argument is not used.
        return PaymentNfcBinding.inflate(layoutInflater)
    }

    /**
     * Retrieves the payment amount from the payment request view model.
     *
     * @return The payment amount.
     */
    private fun getPaymentAmount() = paymentRequestViewModel.paymentRequest.value?.paymentMessageEntity?.amount

    /**
     * Register the necessary events for the NFC process.
     * This method registers all the necessary events that are required for the NFC
     * process to function properly. These events include intent events, calculate UID events,
     * WebSocket URL events, payment status events, balance events, and new transaction ID events.
     */
    private fun registerAllEvents() {
        registerIntentEvent()
        registerNfcCalculateUidEvent()
        registerWebSocketUrlEvent()
        registerPaymentStatusEvent()
        registerBalanceEvent()
        registerNewTransactionIdEvent()
    }

    /**
     * Reset the state and register the events again when [NfcIntent] is received.
     * If [NfcIntent] action is TECH_DISCOVERED, connect to the tag and proceed to [NfcCalculateUID]
     * or start payment process.
     */
    private fun registerIntentEvent() {
        Logger.info(
            this,
            "Event [${NfcIntent::class.java.simpleName}] is registered",
            "registerEvent", "BaseViewBindingFragment"
        )
        // Handlers run on the dataAsync dispatcher, not necessarily the main thread.
        MPayBus.register(this.javaClass.simpleName, CoroutineDispatchers.dataAsync, NfcIntent::class.java) { event ->
            // reset() unregisters every handler filed under this class name, including the one now
            // running, and zeroes the once-per-cycle counters. registerAllEvents() must follow at
            // once, or no later bus event reaches this fragment.
            reset()
            registerAllEvents()
            if (NfcAdapter.ACTION_TECH_DISCOVERED == event.intent.action) {
                // IsoDep.get returns null for tags without IsoDep support; such taps are ignored.
                IsoDep.get(event.intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG))
                    ?.let { nfcAction(it) }
            }
        }
    }

    /**
     * Registers an event listener to handle the [WebSocketUrlEvent].
     *
     * Upon receiving the event, it extracts the WebSocket URL from the event data and
     * retrieves the necessary information from the NFC ViewModel.
     * If the required information is available, it starts a WebSocket connection using
     * the provided WebSocket URL, processing type, processId, transaction ID, and card UID.
     * If any of the required information is missing (processId, cardUID, webSocketUrl,
     * or currentProcessingStep), an error is logged.
     */
    private fun registerWebSocketUrlEvent() {
        Logger.info(
            this,
            "Event [${WebSocketUrlEvent::class.java.simpleName}] is registered",
            "registerEvent", "BaseViewBindingFragment"
        )
        MPayBus.register(this.javaClass.simpleName, CoroutineDispatchers.dataAsync, WebSocketUrlEvent::class.java) { event ->
            val webSocketURL = event.url
            // statusMessage holds the process ID and errorMessage holds the transaction ID, as
            // stored by startProcess and startPaymentProcess.
            val processId = nfcViewModel.processId.value
            val transactionId = nfcViewModel.transactionId.value
            val cardUID = nfcViewModel.cardUid.value
            val currentProcessingStep = nfcViewModel.processingType.value

            Logger.info(
                this,
                "[${this.javaClass.simpleName}] - WebSocketUrlEvent received. url: $webSocketURL processId: $processId cardUID: $cardUID currentProcessingStep: $currentProcessingStep",
                "registerWebSocketUrlEvent", this::class.java.simpleName)

            if (processId != null && transactionId != null && cardUID != null && webSocketURL != null && currentProcessingStep != null) {
                // Counts matching URL events in the current cycle. Only the first one opens a
                // socket; later ones are ignored until reset() sets the count back to 0.
                webSocketUrlEventCount++
                if(webSocketUrlEventCount == 1) {
                    startWebSocket(
                        webSocketURL = webSocketURL,
                        processingType = currentProcessingStep.status,
                        processId = processId,
                        transactionId = transactionId,
                        cardUid = cardUID
                    )
                }
            } else {
                Logger.error(
                    this,
                    "[${this.javaClass.simpleName}] - processId or cardUID or webSocketUrl or currentProcessingStep is null.",
                    "registerWebSocketUrlEvent", this::class.java.simpleName
                )
            }
        }
    }

    /**
     * Registers an event listener to handle the [PaymentStatusEvent].
     * Depending on the transaction status, the payment result is displayed accordingly.
     */
    private fun registerPaymentStatusEvent() {
        Logger.info(
            this,
            "Event [${PaymentStatusEvent::class.java.simpleName}] is registered",
            "registerEvent", "BaseViewBindingFragment"
        )
        MPayBus.register(this.javaClass.simpleName, CoroutineDispatchers.dataAsync, PaymentStatusEvent::class.java) { item ->
            // Only statuses for transaction IDs announced by NewTransactionIdEvent are handled. A
            // null ID never matches.
            if (containsTransactionId(item.item.transactionId)) {
                paymentStatusEventCount++
                // Only the first matching status in a cycle is acted on. A second status, even a
                // different one, is dropped until reset().
                if(paymentStatusEventCount == 1) {
                    Logger.info(
                        this,
                        "[${this.javaClass.simpleName}] - PaymentStatusEvent: ${item.item.paymentContent.status}",
                        "registerStatus", this::class.java.simpleName
                    )
                    when(item.item.paymentContent.status) {
                        PaymentStatus.FINISHED -> {
                            // The card is released and the socket closed before navigating to the
                            // result screen.
                            closeNfcConnection()
                            closeWebSocket("Payment successful.")
                            showPaymentResult(true)
                        }
                        PaymentStatus.TIMEOUT -> {
                            closeNfcConnection()
                            closeWebSocket("Payment timed out.")
                            showPaymentResult(false, "Payment timed out.")
                        }
                        PaymentStatus.CANCEL -> {
                            closeNfcConnection()
                            closeWebSocket("Payment cancelled.")
                            showPaymentResult(false, "Payment cancelled.")
                        }
                        PaymentStatus.VOID -> {
                            closeNfcConnection()
                            closeWebSocket("Payment voided.")
                            showPaymentResult(false, "Payment voided.")
                        }
                        PaymentStatus.CLOSED -> {
                            when (nfcViewModel.processingType.value) {
                                WebSocketProcessingType.INITIATE_PAYMENT -> {
                                    closeNfcConnection()
                                    closeWebSocket("Payment closed.")
                                    showPaymentResult(false, "Payment closed.")
                                }
                                // A CLOSED status during the balance read is expected and must not
                                // end the flow; the payment step follows.
                                WebSocketProcessingType.INITIATE_CARD_BALANCE, null -> {
                                    // Nothing to do while the card balance is being read
                                }
                                else -> {
                                    Logger.info(
                                        this,
                                        "[${this.javaClass.simpleName}] - There is problem with currentProcessingStep.",
                                        "registerIntent", this::class.java.simpleName
                                    )
                                }
                            }
                        }
                        PaymentStatus.ERROR -> {
                            closeNfcConnection()
                            closeWebSocket("Payment error.")
                            showPaymentResult(false, "Payment error.")
                        }
                        else -> {
                            // Do nothing
                        }
                    }
                }
            } else {
                Logger.info(
                    this,
                    "Payment status is not valid, ignore it. PaymentStatusEntity: ${item.item}",
                    "register PaymentStatusEvent",
                    this::class.java.simpleName
                )
            }
        }
    }

    /**
     * Show payment result
     */
    private fun showPaymentResult(
        isPaymentSuccessful: Boolean,
        failDescription: String = ""
    ) {
        val title = if (isPaymentSuccessful) getString(R.string.mpay_payment_succeded) else getString(R.string.mpay_incomplete_payment)
        val content = if (isPaymentSuccessful) getString(R.string.mpay_your_payment_verified_successfully) else getString(
            R.string.mpay_payment_fail_description) + failDescription
        val eventLabel = if (isPaymentSuccessful) getString(R.string.mpay_transaction_details) else getString(
            R.string.mpay_incomplete_payment)

        val bundle = StatusScreenBundles.createBundle(
            isPaymentSuccessful,
            title,
            content,
            eventLabel,
            doneButtonText = getString(R.string.mpay_done)
        )
        navigate(
            resId = R.id.action_paymentNfcFragment_to_mpay_status_nav_graph,
            args = bundle)
    }

    /**
     * Register new transaction ID.
     */
    private fun registerNewTransactionIdEvent() {
        Logger.info(
            this,
            "Event [${NewTransactionIdEvent::class.java.simpleName}] is registered",
            "registerEvent", "BaseViewBindingFragment"
        )
        MPayBus.register(this.javaClass.simpleName, CoroutineDispatchers.dataAsync, NewTransactionIdEvent::class.java) { event ->
            addTransactionId(event.transactionId)
        }
    }

    /**
     * Register the NFC calculate UID event.
     */
    private fun registerNfcCalculateUidEvent() {
        Logger.info(
            this,
            "Event [${NfcCalculateUID::class.java.simpleName}] is registered",
            "registerEvent", "BaseViewBindingFragment"
        )
        MPayBus.register(this.javaClass.simpleName, CoroutineDispatchers.dataAsync, NfcCalculateUID::class.java) { _ ->
            Logger.info(
                this,
                "[${this.javaClass.simpleName}] - NfcCalculateUID received.",
                "registerCalculateUID", this::class.java.simpleName
            )
            val isoDepConnection = nfcViewModel.isoDep.value
            if (isoDepConnection != null) {
                binding.statusText.text = getString(R.string.mpay_nfc_status_running)
                nfcViewModel.setCardUid(CardCommands.calculateCardUid(isoDepConnection))
                // The balance read must run before payment, so the payment amount can be checked
                // against the card balance.
                startProcess(WebSocketProcessingType.INITIATE_CARD_BALANCE)
            } else {
                Logger.error(
                    this,
                    "[${this.javaClass.simpleName}] - isoDepConnection is null.",
                    "registerCalculateUID", this::class.java.simpleName
                )
            }
        }
    }

    /**
     * Registers an event listener for the WebSocket physical balance event.
     *
     * This method registers an event listener to handle the WebSocketPhysicalBalanceEvent.
     * When the event is received, it retrieves the IstanbulKart balance, updates the UI
     * with the balance information, and decides whether to start the physical payment process
     * based on the available balance and required payment amount.
     */
    private fun registerBalanceEvent() {
        Logger.info(
            this,
            "Event [${WebSocketPhysicalBalanceEvent::class.java.simpleName}] is registered",
            "registerEvent", "BaseViewBindingFragment"
        )
        MPayBus.register(this.javaClass.simpleName, CoroutineDispatchers.dataAsync, WebSocketPhysicalBalanceEvent::class.java) { physicalBalance ->
            balanceEventCount++
            // Only the first balance event per cycle is handled. If its balance is null nothing
            // happens, but the count stays at 1, so further balance events are ignored until
            // reset().
            if (balanceEventCount == 1) {
                val balance = physicalBalance.balance?.toDouble()

                if (balance != null) {
                    Logger.info(
                        this,
                        "[${this.javaClass.simpleName}] - IstanbulKart Balance is: ${
                            AmountFormatter.format(balance)
                        }",
                        "registerBalanceResult", this::class.java.simpleName
                    )
                    binding.statusText.text =
                        String.format(getString(R.string.mpay_nfc_status_balance), AmountFormatter.format(balance))
                    // After 2000 ms the balance text is replaced by the charge text. For example,
                    // a balance of 50.0 and an amount of 20.0 show 20.0 charged and 30.0
                    // remaining.
                    lifecycleScope.launchWithDelay(
                        duration = 2000,
                        timeUnit = TimeUnit.MILLISECONDS
                    ) {
                        binding.statusText.text = String.format(
                            getString(R.string.mpay_nfc_status_charging),
                            getPaymentAmount()?.let { AmountFormatter.format(it) },
                            getBalanceDifference(balance)?.let { AmountFormatter.format(it) }
                        )
                    }

                    // Closes the balance socket, clears the stored process ID and zeroes the
                    // counters before the payment step starts, so that step's WebSocketUrlEvent
                    // opens a new socket. startProcess then stores the IDs again.
                    reset()
                    registerAllEvents()

                    if (isBelowRequiredBalance(balance)) {
                        showLowBalanceDialog()
                    } else {
                        startProcess(WebSocketProcessingType.INITIATE_PAYMENT)
                    }
                }
            }
        }
    }

    /**
     * Checks if the given physical card balance is below the required payment amount.
     *
     * @param physicalCardBalance The balance of the physical card.
     * @return True if the physical card balance is below the required payment amount, false otherwise.
     */
    private fun isBelowRequiredBalance(physicalCardBalance: Double): Boolean {
        val paymentAmount = getPaymentAmount()
        // A missing payment amount counts as enough balance, so payment proceeds. A balance of
        // 15.0 against 20.0 shows the dialog; 20.0 against 20.0 pays.
        return paymentAmount != null && physicalCardBalance < paymentAmount
    }

    /**
     * Show low balance dialog.
     */
    private fun showLowBalanceDialog() {
        showDialog(
            title = R.string.mpay_card_balance_low_title,
            message = R.string.mpay_nfc_balance_low_content,
            eventText = "MPay Physical IstanbulKart Balance not enough",
            positiveText = R.string.mpay_ok,
            positiveCallback = { _, _ -> }
        )
    }

    /**
     * Returns the difference between the physical card balance and the payment amount.
     *
     * @param physicalCardBalance The balance of the physical card.
     * @return The difference between the physical card balance and the payment amount.
     */
    private fun getBalanceDifference(physicalCardBalance: Double): Double? {
        // Balance minus amount, e.g. 50.0 - 20.0 = 30.0. Negative when the card is short; null
        // when there is no amount.
        return getPaymentAmount()?.let { physicalCardBalance - it }
    }

    /**
     * Reset all the necessary values, unregister the events and close the WebSocket session.
     */
    private fun reset() {
        Logger.info(
            this,
            "[${this.javaClass.simpleName}] - Reset everything.",
            "reset", this::class.java.simpleName
        )
        MPayBus.unregister(this.javaClass.simpleName)
        // 1000 is the WebSocket normal-closure code.
        webSocketSession?.close(1000, "Reset.") // Close the WebSocket connection with normal closure code.
        // With the process ID cleared, a URL event that arrives before the next start is logged as
        // an error instead of opening a socket.
        nfcViewModel.setProcessId(null)

        webSocketUrlEventCount = 0
        balanceEventCount = 0
        paymentStatusEventCount = 0
    }

    /**
     * Perform actions for NFC connection.
     *
     * @param isoDep The IsoDep connection of the discovered tag.
     */
    private fun nfcAction(isoDep: IsoDep) {
        Logger.info(
            this,
            "[${this.javaClass.simpleName}] - NFC IsoDep tag triggered. IsoDep Connection ${isoDep.isConnected}",
            "registerIntent", this::class.java.simpleName
        )
        // close() leaves the tag disconnected, so the connect below runs on every tap, even when
        // the tag was already connected.
        isoDep.close()
        if (!isoDep.isConnected) {
            try {
                isoDep.connect()

                // The stored IsoDep is later used by the UID handler, by the card commands in
                // onWebSocketMessage and by closeNfcConnection.
                nfcViewModel.setIsoDep(isoDep)
                val currentProcessingStep = nfcViewModel.processingType.value
                Logger.info(
                    this,
                    "[${this.javaClass.simpleName}] - currentProcessingStep is : $currentProcessingStep",
                    "registerIntent", this::class.java.simpleName
                )
                // A null type means the first tap, so the balance is read first. INITIATE_PAYMENT
                // means the balance step already ran and the card was tapped again, so payment
                // starts directly.
                when (currentProcessingStep) {
                    WebSocketProcessingType.INITIATE_PAYMENT -> {
                        startProcess(WebSocketProcessingType.INITIATE_PAYMENT)
                    }
                    WebSocketProcessingType.INITIATE_CARD_BALANCE -> {
                        // Trigger Card UID Read
                        MPayBus.post(NfcCalculateUID())
                    }
                    null -> {
                        // Trigger Card UID Read
                        MPayBus.post(NfcCalculateUID())
                    }
                    else -> {
                        Logger.info(
                            this,
                            "[${this.javaClass.simpleName}] - There is problem with currentProcessingStep.",
                            "registerIntent", this::class.java.simpleName
                        )
                    }
                }
            } catch (e: IOException) {
                Logger.error(
                    this,
                    "[${this.javaClass.simpleName}] - NFC IsoDep connection error: $e",
                    "registerWebSocketUrlEvent", this::class.java.simpleName
                )
            }
        }
    }

    /**
     * Starts the appropriate process based on the [type] of WebSocket.
     */
    internal fun startProcess(type: WebSocketProcessingType) {
        Logger.info(
            this,
            "[${this.javaClass.simpleName}] - Process: ${type.status}",
            "startProcess", this::class.java.simpleName
        )
        when (type) {
            WebSocketProcessingType.INITIATE_PAYMENT -> {
                // LiveData delivers the current request at once, if set, and again on every change
                // while the view is active. Each delivery posts a new payment event.
                paymentRequestViewModel.paymentRequest.observe(viewLifecycleOwner) { paymentRequest ->
                    startPaymentProcess(paymentRequest)
                }
            }

            WebSocketProcessingType.INITIATE_CARD_BALANCE -> {
                val processId = paymentRequestViewModel.paymentRequest.value?.paymentMessageEntity?.processId
                val transactionId = CardDefaults.newUuid()
                // The target card ID is a fresh UUID with a "localId_" prefix, so it differs on
                // every balance read.
                val toCardId = "localId_${CardDefaults.newUuid()}"
                sendEvent(
                    InitiatePhysicalCardBalanceEvent(
                        processId,
                        transactionId,
                        toCardId,
                        processId,
                        1
                    )
                )
                // The URL handler needs these values. If processId is null, that handler logs an
                // error and opens no socket.
                nfcViewModel.setProcessId(processId)
                nfcViewModel.setTransactionId(transactionId)
                nfcViewModel.setProcessingType(WebSocketProcessingType.INITIATE_CARD_BALANCE)

                Logger.info(
                    this,
                    "[${this.javaClass.simpleName}] - InitiatePhysicalCardBalanceEvent posted. Waiting for WebSocketUrlEvent...",
                    "startProcess", this::class.java.simpleName
                )
            }
            else -> {/* no-op */}
        }
    }

    /**
     * This function starts the payment process based on the provided payment request.
     * It extracts the necessary information from the payment request and initializes
     * the payment event with the extracted data.
     *
     * @param paymentRequest The payment request object containing the payment details.
     */
    private fun startPaymentProcess(paymentRequest: PaymentRequest) {
        val transactionId = paymentRequest.paymentMessageEntity?.transactionId
        // The payment event is sent only when payment content exists.
        paymentRequest.paymentMessageEntity?.paymentContent?.let {
            sendEvent(
                InitiatePhysicalPaymentEvent(
                    paymentRequest.paymentMessageEntity!!.processId,
                    transactionId,
                    paymentRequest.conversationId,
                    paymentRequest.messageId,
                    paymentRequest.fromEcoId,
                    paymentRequest.fromUserId,
                    paymentRequest.threadId,
                    1,
                    paymentRequest.paymentMessageEntity!!.paymentContent
                )
            )
        }

        // IDs and type are saved only when processId exists; transactionId may be saved as null.
        paymentRequest.paymentMessageEntity?.processId?.let {
            // Save values
            nfcViewModel.setProcessId(it)
            nfcViewModel.setTransactionId(transactionId)
            nfcViewModel.setProcessingType(WebSocketProcessingType.INITIATE_PAYMENT)
        }
        Logger.info(
            this,
            "[${this.javaClass.simpleName}] - InitiatePhysicalPaymentEvent posted. Waiting for WebSocketUrlEvent...",
            "startProcess", this::class.java.simpleName
        )
    }

    /**
     * This method starts the WebSocket for communication.
     *
     * @param webSocketURL The URL of the WebSocket server.
     * @param processingType The processing type.
     * @param processId The ID of the process.
     * @param transactionId The ID of the transaction.
     * @param cardUid The UID of the card.
     */
    private fun startWebSocket(
        webSocketURL: String,
        processingType: String,
        processId: String,
        transactionId: String,
        cardUid: CardUIDWrapper
    ) {
        Logger.info(
            this,
            "[${this.javaClass.simpleName}] - Starting Websocket for $processingType ...",
            "startWebSocket",
            this::class.java.simpleName
        )
        // OkHttp accepts ws and wss URLs here as well as http and https.
        val webSocketRequest = Request.Builder().url(webSocketURL).build()
        webSocketListener = object : WebSocketListener() {

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Logger.info(this,
                    "[PaymentNfcFragment] onClosed Received: Reason: $reason - Code: $code",
                    "webSocketMessageController", "PaymentNfcFragment")
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                Logger.info(this,
                    "[PaymentNfcFragment] onClosing Received: Reason: $reason - Code: $code",
                    "webSocketMessageController", "PaymentNfcFragment")
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Logger.info(this,
                    "[PaymentNfcFragment] onFailure Received: Throwable: $t - Response: ${response?.toJson()}",
                    "webSocketMessageController", "PaymentNfcFragment")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                Logger.info(this,
                    "[PaymentNfcFragment] onMessageText Received: ${text.toJson()}",
                    "webSocketMessageController", "PaymentNfcFragment")
                onWebSocketMessage(webSocket, text)
            }

            override fun onOpen(webSocket: WebSocket, response: Response) {
                // The session is stored only once the socket opens. A close or reset before that
                // has nothing to close.
                webSocketSession = webSocket
                // Set here because onMessage is only called after onOpen. It identifies the card,
                // process and transaction to the server.
                initialWebSocketMessage = MPayWebSocketMessage(
                    cardUid,
                    listOf(),
                    processId,
                    transactionId,
                    processingType,
                    null,
                    null
                )
                webSocket.send(initialWebSocketMessage.toJson())
                Logger.info(this,
                    "[PaymentNfcFragment] - onOpen Received. initialWebSocketMessage sended: ${initialWebSocketMessage.toJson()}",
                    "onOpen", "PaymentNfcFragment")
            }
        }
        // A new client is built for every socket.
        okHttpClient = OkHttpClient.Builder().build()
        okHttpClient.newWebSocket(webSocketRequest, webSocketListener)
        // The connect call was already queued, so it still runs. Shutting down the executor lets
        // this client's dispatcher threads end, and no further calls can go through this client.
        okHttpClient.dispatcher.executorService.shutdown()
    }

    /**
     * Handles WebSocket messages based on the message status.
     */
    private fun onWebSocketMessage(webSocket: WebSocket, text: String) {
        // Unparseable text becomes null, so it matches no branch below and is ignored.
        val message: MPayWebSocketMessage? = try {
            getGson().fromJson(
                text,
                object : TypeToken<MPayWebSocketMessage>() {}.type
            )
        } catch (_: Exception) {
            null
        }
        // This is the same object as initialWebSocketMessage, not a copy, so setting data and
        // processingType below also changes what a later RETRY resends: after one OK, a retry goes
        // out with PROCESSING_DATA and the last card response.
        val customWebSocketMessage = initialWebSocketMessage

        when (message?.status) {
            WebSocketStatus.OK.status -> {
                val isoDepConnection = nfcViewModel.isoDep.value
                val logMessage = if (isoDepConnection != null) {
                    // Send customWebSocketMessage
                    customWebSocketMessage.data = CardCommands.applyCommandsToCard(isoDepConnection, message.data)
                    customWebSocketMessage.processingType =
                        WebSocketProcessingType.PROCESSING_DATA.status
                    webSocket.send(customWebSocketMessage.toJson())
                    "[${this.javaClass.simpleName}] - onOpenWebSocket - customWebSocketMessage sended: ${customWebSocketMessage.toJson()}"
                } else {
                    "[${this.javaClass.simpleName}] - isoDepConnection is null."
                }
                Logger.info(
                    this,
                    logMessage,
                    "webSocketMessageController", this::class.java.simpleName
                )
            }
            // The server asked for a resend of the stored message.
            WebSocketStatus.RETRY.status -> {
                // Send initialWebSocketMessage
                webSocket.send(initialWebSocketMessage.toJson())
            }
            // A socket error ends the payment like an ERROR status.
            WebSocketStatus.ERROR.status -> {
                closeNfcConnection()
                closeWebSocket("Websocket error.")
                showPaymentResult(false, "Websocket error.")
            }
        }
    }

    /**
     * Closes the WebSocket connection.
     */
    private fun closeWebSocket(reason: String) {
        Logger.info(
            this,
            "[${this.javaClass.simpleName}] - Close the websocket connection, waiting for response...",
            "closeWebSocketConnection", this::class.java.simpleName
        )
        // Does nothing if the socket never opened.
        webSocketSession?.close(1000, reason)
    }

    /**
     * Closes the NFC connection.
     */
    private fun closeNfcConnection() {
        Logger.info(
            this,
            "[${this.javaClass.simpleName}] - Close the NFC connection.",
            "closeWebSocketConnection", this::class.java.simpleName
        )
        val isoDepConnection = nfcViewModel.isoDep.value
        isoDepConnection?.close()
    }


    /**
     * Adds a transaction ID to the set of transaction IDs.
     *
     * @param transactionId The transaction ID to add.
     */
    @Synchronized
    private fun addTransactionId(transactionId: String?) {
        // Null IDs are ignored and duplicates collapse in the set. Synchronized because bus
        // handlers may run on other threads.
        transactionId?.let { transactionIds.add(it) }
    }

    /**
     * Checks if the given transaction ID is present in the set of transaction IDs.
     *
     * @param transactionId The transaction ID to check for.
     * @return `true` if the transaction ID is present in the set, `false` otherwise.
     */
    @Synchronized
    private fun containsTransactionId(transactionId: String?): Boolean {
        // A null ID is never contained, so it returns false.
        return transactionId != null && transactionIds.contains(transactionId)
    }

    companion object {
        private val utf8Charset = Charset.forName("UTF-8")
    }

}
