/*
 * Runs one payment or digital-card top-up from the start request to a result screen, showing a
 * loading animation while it waits. onCreate subscribes to payment-status and 3-D Secure events on
 * the bus and keeps only those for this transaction. onViewCreated reads the fragment arguments
 * and the shared PaymentRequestViewModel, then posts a digital top-up, a digital-card payment or a
 * card payment; the top-up and card payment first fetch the device IP. Matching events feed
 * PaymentStatusViewModel, whose observers either open 3-D verification or go to the status screen.
 * The arguments bundle also holds shared state: the top-up's transaction id is written into it
 * once announced and read later by the event filters and by navigation.
 */
package com.selrira.mpay.ui.screens.payment.paymentprocess

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.selrira.mpay.R
import com.selrira.mpay.eventbus.FirebaseAnalyticsLogEvent
import com.selrira.mpay.eventbus.GetIpAddressEvent
import com.selrira.mpay.eventbus.GetIpAddressResponseEvent
import com.selrira.mpay.eventbus.InitiateDigitalPaymentEvent
import com.selrira.mpay.eventbus.InitiateDigitalTopUpEvent
import com.selrira.mpay.eventbus.InitiatePaymentEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.eventbus.NewTransactionIdEvent
import com.selrira.mpay.eventbus.Payment3DSecureEvent
import com.selrira.mpay.eventbus.PaymentStatusEvent
import com.selrira.mpay.eventbus.UpdateDigitalCardBalanceOnMemCacheEvent
import com.selrira.mpay.eventbus.eventBusDispatcher
import com.selrira.mpay.model.cards.CardType
import com.selrira.mpay.model.payment3dsecure.PaymentStatusEntity
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import com.selrira.mpay.ui.screens.payment.PaymentStatus
import com.selrira.mpay.util.StatusScreenBundles
import com.selrira.uihelper.extensions.hasContent
import app.mpay.CardDefaults
import app.logging.Logger
import app.ui.binding.PaymentProcessBinding
import payment.status.PaymentStatusViewModel
import app.state.viewmodel.PaymentRequestViewModel

/**
 * postEvent, registerEvent, showDialog, navigate, binding and supportActionBar are used but not
 * defined in this class; they are reached through BaseViewBindingFragment.
 */
class PaymentProcessFragment :
    BaseViewBindingFragment<PaymentProcessBinding>() {
    /**
     * Returned by isDisplayHomeAsUpEnabled to decide whether the toolbar shows an up arrow; it
     * starts as false.
     */
    private var backPressEnabled: Boolean = false

    /** A top-up's 3-D Secure answer that came before its announced transaction id (the core's events are handed on in parallel). */
    private var early3DSecure: Payment3DSecureEvent? = null


    /**
     * Toolbar title resource handed back through getTitleResId.
     */
    private val toolbarTitleResId = R.string.mpay_istanbul_mpay

    /**
     * Fragment-scoped, so status and URL belong to this screen only; the bus handlers in onCreate
     * write to it and the observers in onViewCreated read from it.
     */
    private val paymentProcessViewModel: PaymentStatusViewModel by viewModels()
    /**
     * Activity-scoped, so it outlives this fragment; this class only reads paymentRequest and
     * selectedCard from it and never sets them.
     */
    private val paymentInfoViewModel: PaymentRequestViewModel by activityViewModels()

    override fun getTitleResId(): Int = toolbarTitleResId

    /**
     * Two independent checks on the arguments follow: isDigitalCardPayment starts a top-up, and a
     * false or missing isDigitalCardBalanceLowFromPayment starts a payment from the view model's
     * request and card. When arguments is null, neither check runs and only the observers are
     * attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadLogo()
        arguments?.let { it ->
            if (it.getBoolean("isDigitalCardPayment", false)) {
                // The answer comes back as GetIpAddressResponseEvent, handled by the subscription
                // registered just below; a top-up cannot be sent without an IP address.
                postEvent(GetIpAddressEvent())

                // Every step of the top-up is chained inside this handler, so nothing else is
                // requested until the IP lookup answers.
                registerEvent(
                    GetIpAddressResponseEvent::class.java,
                    eventBusDispatcher
                ) { ipAddressResponse ->
                    if (isIpResponseValid(ipAddressResponse)) {
                        // Records a successful IP lookup for analytics before the top-up request
                        // is sent.
                        postEvent(
                            FirebaseAnalyticsLogEvent(
                                name = "get_ip_address",
                                params = bundleOf("isSuccessful" to true)
                            )
                        )

                        // Registered before InitiateDigitalTopUpEvent is posted, so the id
                        // announced for this top-up is caught. Storing it in the arguments bundle
                        // is what lets getTransactionId and navigateTo3DVerification see it later.
                        registerEvent(
                            event = NewTransactionIdEvent::class.java,
                            dispatcher = eventBusDispatcher
                        ) { newTransactionIdEvent ->
                            it.putString(
                                "digitalCardPaymentTransactionId",
                                newTransactionIdEvent.transactionId
                            )
                            // The stash is cleared before re-posting. Because the id is now in the
                            // arguments, the replayed event passes the transaction check in the
                            // Payment3DSecureEvent handler instead of being stashed again.
                            early3DSecure?.let { early -> early3DSecure = null; MPayBus.post(early) }
                        }

                        // Values come straight from the arguments: Bundle.getInt returns 0 and
                        // getString returns null for missing keys. Each attempt gets a fresh
                        // messageId of "localId_" plus a new UUID. threadId is always null and
                        // version is always 1 here.
                        postEvent(
                            InitiateDigitalTopUpEvent(
                                cardToken = it.getString("cardToken"),
                                digitalCardNumber = it.getString("digitalCardNumber"),
                                amount = it.getInt("amount"),
                                commission = it.getInt("commission"),
                                binNumber = it.getString("binNumber"),
                                processId = CardDefaults.getTopUpServiceKey(),
                                messageId = "localId_${CardDefaults.newUuid()}",
                                threadId = null,
                                version = 1,
                                ipAddress = ipAddressResponse.ipAddress
                            )
                        )
                    } else {
                        // On a failed lookup the dialog shows the short error code, or nothing
                        // after "code: " when there is no exception. Only tapping OK moves on, to
                        // a failed result that carries postCancelPaymentEvent = true.
                        showDialog(positiveButtonListener = { dialogInterface: DialogInterface?,
                                                              i: Int ->
                            showPaymentResult(
                                isPaymentSuccessful = false,
                                failDescription = "${getString(R.string.mpay_error_code)}: ${ipAddressResponse.exception?.shortErrorCode ?: ""}",
                                postCancelPaymentEvent = true
                            )
                        }, titleResId = R.string.mpay_error,
                            messageString = "${getString(R.string.mpay_generic_error_message)}\n${getString(R.string.mpay_error_code)}: ${ipAddressResponse.exception?.shortErrorCode ?: ""}",
                            subtitleString = "${getString(R.string.mpay_error_code)}: ${ipAddressResponse.exception?.shortErrorCode ?: ""}",
                            positiveTextResId = R.string.mpay_ok)
                        // Posted as soon as the dialog is shown, without waiting for the tap, so
                        // the failure is logged even if the dialog is never confirmed.
                        postEvent(
                            FirebaseAnalyticsLogEvent(
                                name = "get_ip_address",
                                params = bundleOf(
                                    "isSuccessful" to false,
                                    "errorCode" to ipAddressResponse.exception?.shortErrorCode
                                )
                            )
                        )
                    }
                }
            }

            // A missing key reads as false, so the payment path runs unless the bundle explicitly
            // sets the flag to true.
            if (!it.getBoolean("isDigitalCardBalanceLowFromPayment")) {
                // The ?: run block below fires whenever this let chain yields null. That includes
                // a null paymentRequest, and also a null selectedCard, because the inner let then
                // returns null to the outer one.
                paymentInfoViewModel.paymentRequest.value?.let { paymentRequest ->
                    paymentInfoViewModel.selectedCard.value?.let { selectedCard ->

                        if (selectedCard.binDetails?.cardTypeString ==
                            CardType.DigitalIstanbulCard.type
                        ) {
                            // A digital-card payment needs no IP lookup and is posted at once. The
                            // card token and expiry come from the selected card, and the ids come
                            // from the request and its paymentMessageEntity (null if the entity is
                            // null).
                            postEvent(
                                InitiateDigitalPaymentEvent(
                                    cardTokenID = selectedCard.cardToken,
                                    expiryDate = selectedCard.expireMonth + selectedCard.expireYear,
                                    processId = paymentRequest.paymentMessageEntity?.processId,
                                    transactionId = paymentRequest.paymentMessageEntity?.transactionId,
                                    conversationId = paymentRequest.conversationId,
                                    messageId = paymentRequest.messageId,
                                    fromEcoId = paymentRequest.fromEcoId,
                                    fromUserId = paymentRequest.fromUserId,
                                    threadId = paymentRequest.threadId,
                                    version = paymentRequest.paymentMessageEntity?.version,
                                )
                            )
                        } else {
                            // Any other card goes through the same IP lookup as a top-up before
                            // the payment can be started.
                            postEvent(GetIpAddressEvent())
                            registerEvent(
                                GetIpAddressResponseEvent::class.java,
                                eventBusDispatcher
                            ) { ipAddressResponse ->
                                if (isIpResponseValid(ipAddressResponse)) {
                                    // Uses the same analytics event name as the top-up path, so
                                    // both flows report IP lookups together.
                                    postEvent(
                                        FirebaseAnalyticsLogEvent(
                                            name = "get_ip_address",
                                            params = bundleOf("isSuccessful" to true)
                                        )
                                    )
                                    // processId, transactionId and version come from
                                    // paymentMessageEntity and are null when it is absent; the IP
                                    // comes from the lookup just received.
                                    postEvent(
                                        InitiatePaymentEvent(
                                            cardToken = selectedCard.cardToken,
                                            processId = paymentRequest.paymentMessageEntity?.processId,
                                            transactionId = paymentRequest.paymentMessageEntity?.transactionId,
                                            conversationId = paymentRequest.conversationId,
                                            messageId = paymentRequest.messageId,
                                            fromEcoId = paymentRequest.fromEcoId,
                                            fromUserId = paymentRequest.fromUserId,
                                            threadId = paymentRequest.threadId,
                                            version = paymentRequest.paymentMessageEntity?.version,
                                            ipAddress = ipAddressResponse.ipAddress
                                        )
                                    )
                                } else {
                                    // Handles failure the same way as the top-up path: a dialog
                                    // whose OK leads to a failed result with
                                    // postCancelPaymentEvent set.
                                    showDialog(
                                        positiveButtonListener = { dialogInterface: DialogInterface?,
                                                                   i: Int ->
                                            showPaymentResult(
                                                isPaymentSuccessful = false,
                                                failDescription = "${getString(R.string.mpay_error_code)}: ${ipAddressResponse.exception?.shortErrorCode ?: ""}",
                                                postCancelPaymentEvent = true
                                            )
                                        }, titleResId = R.string.mpay_error,
                                        messageString = "${getString(R.string.mpay_generic_error_message)}\n${getString(R.string.mpay_error_code)}: ${ipAddressResponse.exception?.shortErrorCode ?: ""}",
                                        subtitleString = "${getString(R.string.mpay_error_code)}: ${ipAddressResponse.exception?.shortErrorCode ?: ""}",
                                        positiveTextResId = R.string.mpay_ok
                                    )

                                    postEvent(
                                        FirebaseAnalyticsLogEvent(
                                            name = "get_ip_address",
                                            params = bundleOf(
                                                "isSuccessful" to false,
                                                "errorCode" to ipAddressResponse.exception?.shortErrorCode
                                            )
                                        )
                                    )
                                }
                            }
                        }
                    }
                } ?: run {
                    // Nothing is posted on this branch; the logged method name is passed as it
                    // stands.
                    Logger.log(
                        context = this,
                        message = "paymentInfo was null",
                        methodName = "onCreate",
                        className = "PaymentProcessFragment"
                    )
                }
            }
        }

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed. Values come
        // from setPaymentStatus in the PaymentStatusEvent handler.
        paymentProcessViewModel.paymentStatus.observe(viewLifecycleOwner) { paymentContent ->

            onPaymentContentChanged(paymentContent)
        }

        // Set by setUrl in the Payment3DSecureEvent handler; every new URL opens the verification
        // screen.
        paymentProcessViewModel.url.observe(viewLifecycleOwner) { url ->
            onPaymentUrlChanged(url)
        }
    }

    /**
     * Any status other than FINISHED counts as a failure. For example, statusContent "A" and
     * message "B" produce the description "A.B", which is appended to the failure text.
     */
    private fun onPaymentContentChanged(
        paymentContent: PaymentStatusEntity.PaymentContent,
    ) {
        if (paymentContent.status != PaymentStatus.FINISHED) {
            val description: String = paymentContent.statusContent + "." + paymentContent.message
            Logger.log(
                context = this,
                message = "Payment status was not successful, paymentContent: $paymentContent",
                methodName = "PaymentStatus observe",
                className = "PaymentProcessFragment"
            )
            showPaymentResult(isPaymentSuccessful = false, failDescription = description)
            return
        }

        // The success path needs the arguments. If they are null, no result screen is opened.
        arguments?.let { it ->
            if (it.getBoolean("isDigitalCardPayment", false)) {
                // A completed top-up raises the cached digital-card balance by the argument
                // amount, converted from Int to Double (for example 50 becomes 50.0).
                postEvent(
                    UpdateDigitalCardBalanceOnMemCacheEvent(
                        isTopUp = true, amount =
                        it.getInt("amount").toDouble()
                    )
                )
                showPaymentResult(isPaymentSuccessful = true)
            } else {
                // A payment made with the digital card lowers the cached balance by the request's
                // amount. Without a paymentMessageEntity the cache is left as is, but the success
                // screen still opens.
                if (paymentInfoViewModel.selectedCard.value?.binDetails?.cardTypeString ==
                    CardType.DigitalIstanbulCard.type
                ) {
                    paymentInfoViewModel.paymentRequest.value?.paymentMessageEntity?.let { messageEntity ->
                        postEvent(
                            UpdateDigitalCardBalanceOnMemCacheEvent(
                                isTopUp = false,
                                amount = messageEntity.amount
                            )
                        )
                    }
                }

                showPaymentResult(isPaymentSuccessful = true)
            }

        }
    }

    /**
     * Each URL change goes straight to navigation, with no checks of its own.
     */
    private fun onPaymentUrlChanged(
        url: String,
    ) = navigateTo3DVerification(url)


    /**
     * Passes the URL and forwards the same argument keys this fragment reads, with the same false
     * defaults. If arguments is null, the booleans, transaction id and amount are stored as null.
     */
    private fun navigateTo3DVerification(url: String) {
        val paymentArgs = bundleOf(
            "payment3DUrl" to url,
            "isDigitalCardPayment" to arguments?.getBoolean(
                "isDigitalCardPayment",
                false
            ),
            "digitalCardPaymentTransactionId" to arguments?.getString(
                "digitalCardPaymentTransactionId"
            ),
            "isDigitalCardBalanceLowFromPayment" to arguments?.getBoolean(
                "isDigitalCardBalanceLowFromPayment",
                false
            ),
            "amount" to arguments?.getInt(
                "amount"
            )
        )
        navigate(
            R.id.action_payment_3d_verification, paymentArgs
        )
    }

    /**
     * Builds the shared status-screen bundle. The failure text is the fixed description with
     * failDescription appended directly, with no separator. postCancelPaymentEvent is true only
     * from the IP-failure dialogs; status-driven results keep the default false.
     */
    private fun showPaymentResult(
        isPaymentSuccessful: Boolean,
        failDescription: String = "",
        postCancelPaymentEvent: Boolean = false
    ) {
        val title = getString(
            if (isPaymentSuccessful) R.string.mpay_payment_succeded else R.string.mpay_incomplete_payment
        )

        val message = if (isPaymentSuccessful) {
            getString(R.string.mpay_your_payment_verified_successfully)
        } else {
            getString(R.string.mpay_payment_fail_description) + failDescription
        }

        val buttonString = getString(R.string.mpay_transaction_details)

        val bundle = StatusScreenBundles.createBundle(
            isPaymentSuccessful,
            title,
            message,
            buttonString,
            doneButtonText = getString(R.string.mpay_done),
            postCancelPaymentEvent = postCancelPaymentEvent
        )
        navigate(
            R.id.action_paymentProcessFragment_to_mpay_status_nav_graph, bundle
        )
    }

    /**
     * Both conditions must hold: an address with an exception attached, or no exception with an
     * ipAddress that fails hasContent, is treated as a failed lookup.
     */
    private fun isIpResponseValid(event: GetIpAddressResponseEvent) =
        event.ipAddress.hasContent() && event.exception == null

    /**
     * The layout is inflated without the container, so no parent is attached here.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = PaymentProcessBinding.inflate(inflater)

    /**
     * Reports backPressEnabled to whatever toolbar setup calls it.
     */
    override fun isDisplayHomeAsUpEnabled(): Boolean {
        return backPressEnabled
    }

    /**
     * Bus handlers are registered here rather than in onViewCreated, so they exist before the
     * requests posted there can be answered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle and added disabled (the false
        // argument), so it only intercepts back presses once it is enabled.
        activity?.onBackPressedDispatcher?.addCallback(this, false) {
            // Confirming leads to a "process cancelled" status screen with postCancelPaymentEvent
            // = true; the negative button does nothing, so the user stays here.
            val listener = DialogInterface.OnClickListener { _, _ ->
                val title = getString(R.string.mpay_process_cancelled)
                val message = getString(R.string.mpay_process_cancelled_description)
                val opTitle = getString(R.string.mpay_process_cancelled)
                val bundle = StatusScreenBundles.createBundle(
                    isSuccessful = false,
                    title = title,
                    description = message,
                    toolbarTitle = opTitle,
                    doneButtonText = getString(R.string.mpay_done),
                    postCancelPaymentEvent = true
                )
                navigate(
                    R.id.action_paymentProcessFragment_to_mpay_status_nav_graph,
                    bundle
                )
            }
            showDialog(
                titleResId = R.string.mpay_confirmation,
                messageResId = R.string.mpay_cancel_confirmation_dialog_description,
                positiveButtonListener = listener,
                positiveTextResId = R.string.mpay_ok,
                negativeTextResId = R.string.mpay_cancel,
                negativeButtonListener = { _, _ -> }
            )
        }

        // Only events belonging to this payment's transaction are handled
        registerEvent(
            PaymentStatusEvent::class.java,
            eventBusDispatcher
        ) {
            // The expected id comes from getTransactionId, which receives the arguments (where a
            // top-up's id is stored) and the request's transaction id; it is compared with the
            // event's id.
            if (isSameTransaction(
                    getTransactionId(
                        arguments,
                        paymentInfoViewModel.paymentRequest.value?.paymentMessageEntity?.transactionId
                    ),
                    it.item.transactionId
                )
            ) {
                Logger.log(
                    context = this,
                    message = "Event was valid, transactionId:${it.item.transactionId}",
                    methodName = "register PaymentStatusEvent",
                    className = "PaymentProcessFragment"
                )
                // Triggers the paymentStatus observer, which leads to onPaymentContentChanged.
                paymentProcessViewModel.setPaymentStatus(it.item.paymentContent)
            } else {
                // Events for other transactions are only logged and dropped.
                Logger.log(
                    context = this,
                    message = "Payment status is not valid, ignore it. PaymentStatusEntity: ${it.item}",
                    methodName = "register PaymentStatusEvent",
                    className = "PaymentProcessFragment"
                )
            }
        }

        registerEvent(
            Payment3DSecureEvent::class.java,
            eventBusDispatcher
        ) {
            // Uses the same transaction check as the status handler above.
            if (isSameTransaction(
                    getTransactionId(
                        arguments,
                        paymentInfoViewModel.paymentRequest.value?.paymentMessageEntity?.transactionId
                    ),
                    it.item.transactionId
                )
            ) {
                Logger.log(
                    context = this,
                    message = "Event was valid, transactionId:${it.item.transactionId}",
                    methodName = "register Payment3DSecureEvent",
                    className = "PaymentProcessFragment"
                )
                // With no URL to open, any message is shown instead, and OK hands control to the
                // activity's back handling.
                if (it.item.paymentContent.url.isNullOrEmpty()) {
                    // A message without content becomes null and then an empty string in the
                    // dialog.
                    val message = if (it.item.paymentContent.message.hasContent()) {
                        it.item.paymentContent.message
                    } else {
                        null
                    }
                    showDialog(
                        messageString = message ?: "",
                        positiveTextResId = R.string.mpay_ok,
                        positiveButtonListener = { _, _ -> activity?.onBackPressed() }
                    )
                } else {
                    // Triggers the url observer, which opens the 3-D verification screen.
                    paymentProcessViewModel.setUrl(it.item.paymentContent.url)
                }
            } else if (arguments?.getBoolean("isDigitalCardPayment", false) == true && arguments?.getString("digitalCardPaymentTransactionId") == null) {
                // Kept only while a top-up has not yet had its id written. A later unmatched event
                // replaces this one, and the NewTransactionIdEvent handler re-posts it once the id
                // arrives.
                early3DSecure = it
            } else {
                // Any other mismatched 3-D Secure event is logged and ignored.
                Logger.log(
                    context = this,
                    message = "Payment 3D secure is not valid, ignore it. Payment3DSecureEvent: ${it.item}",
                    methodName = "register Payment3DSecureEvent",
                    className = "PaymentProcessFragment"
                )
            }
        }
    }

    /**
     * Plays the animated loading drawable in binding.logo, so it must run after the view is
     * created.
     */
    private fun loadLogo() {
        context?.let {
            // A new ImageLoader is built on each call, with a GIF-capable decoder registered.
            val imageLoader = ImageLoader.Builder(it).componentRegistry {
                // Coil's ImageDecoderDecoder relies on the platform ImageDecoder from API 28 (P)
                // onward; older devices use GifDecoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    add(ImageDecoderDecoder())
                } else {
                    add(GifDecoder())
                }
            }.build()

            val request = ImageRequest.Builder(binding.logo.context)
                .data(R.drawable.istanbul_senin_loading_animation)
                .target(binding.logo)
                .build()

            // Loads the image asynchronously; Coil delivers the result to binding.logo.
            imageLoader.enqueue(request)
        }
    }

    override fun onResume() {
        super.onResume()
        // Hides the action bar while this screen is in front.
        supportActionBar?.hide()
    }

    override fun onStop() {
        super.onStop()
        // Shows the action bar again, pairing with the hide in onResume so later screens get it
        // back.
        supportActionBar?.show()
    }

}
