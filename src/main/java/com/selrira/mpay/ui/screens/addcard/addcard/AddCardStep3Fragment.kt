/*
 * Shows card details received as arguments, gets the device's IP address, then sends a card
 * verification request built from the shown fields, and on a good answer opens the 3D secure
 * screen with a returned URL. onViewCreated registers handlers for the IP response, the verify
 * response and, in the payment flow, payment status events, then fills the fields, posts
 * GetIpAddressEvent and starts the progress bar. The IP handler posts VerifyCardRequestEvent, so
 * the steps run in that order: IP address, verification, then 3D secure or an error dialog. Each
 * failure dialog's OK button opens the status screen picked by statusNavAction, and most outcomes
 * also post an analytics event. Pressing back asks for confirmation and then opens a cancelled
 * status screen.
 */
package com.selrira.mpay.ui.screens.addcard.addcard

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.ui.binding.FragmentAddCardStep3Binding
import app.state.viewmodel.PaymentRequestViewModel
import com.selrira.ui.utils.extensions.debug
import com.selrira.mpower.app.R
import com.selrira.mpay.ViewIds
import com.selrira.mpay.eventbus.FirebaseAnalyticsLogEvent
import com.selrira.mpay.eventbus.GetIpAddressEvent
import com.selrira.mpay.eventbus.GetIpAddressResponseEvent
import com.selrira.mpay.eventbus.PaymentStatusEvent
import com.selrira.mpay.eventbus.VerifyCardRequestEvent
import com.selrira.mpay.eventbus.VerifyCardResponseEvent
import com.selrira.mpay.model.verifycard.VerifyCard
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import com.selrira.mpay.ui.screens.payment.PaymentStatus
import com.selrira.mpay.util.StatusScreenBundles
import com.selrira.mpay.util.errorhandling.MPayEventErrorCode
import com.selrira.mpay.util.errorhandling.MPayHttpErrorCode
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.hasContent

class AddCardStep3Fragment : BaseViewBindingFragment<FragmentAddCardStep3Binding>() {

    private var isCancellable = false
    private var isAddCardFromCreditCardPayment = false
    /**
     * Read from arguments in onViewCreated and false by default. It picks the status navigation
     * action, decides whether payment status events are handled, and is passed as
     * postCancelPaymentEvent on the status screens.
     */
    private var isAddCardFromPayment = false

    override fun isDisplayHomeAsUpEnabled(): Boolean = isCancellable

    override fun getTitleResId(): Int = R.string.mpay_adding_card

    /**
     * Scoped to the host activity, so paymentRequest is the one shared with the activity's other
     * fragments; its transaction and process ids feed the status check and buildVerifyCard.
     */
    private val viewModel: PaymentRequestViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Using the fragment as lifecycle owner keeps the callback active only while this fragment
        // is started, and it replaces the default back behaviour with a confirmation dialog.
        activity?.onBackPressedDispatcher?.addCallback(this) {
            showDialog(
                R.string.mpay_confirmation,
                R.string.mpay_cancel_confirmation_dialog_description,
                positiveButtonResId = R.string.mpay_ok,
                positiveButtonClickListener = DialogInterface.OnClickListener { _, _ ->
                    val status = getString(R.string.mpay_process_cancelled)
                    val description = getString(R.string.mpay_process_cancelled_description)
                    val buttonText = getString(R.string.mpay_process_cancelled)
                    val doneText = getString(R.string.mpay_done)
                    // isAddCardFromPayment is read when OK is clicked, so it holds the value set
                    // in onViewCreated, and postCancelPaymentEvent is true only when this add-card
                    // flow began from a payment.
                    val bundle = StatusScreenBundles.createBundle(isSuccessful = false, title = status, description = description, toolbarTitle = buttonText, doneButtonText = doneText, isAddCardFromPayment = isAddCardFromPayment, postCancelPaymentEvent = isAddCardFromPayment)
                    this@AddCardStep3Fragment.navigate(statusNavAction, bundle)
                },
                negativeButtonResId = R.string.mpay_cancel,
                // Cancelling only dismisses the dialog
                negativeButtonClickListener = DialogInterface.OnClickListener { _, _ -> }
            )
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAddCardStep3Binding {
        return FragmentAddCardStep3Binding.inflate(inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A missing argument and a missing key both give false.
        isAddCardFromPayment = arguments?.getBoolean("isAddCardFromPayment", false) ?: false
        isAddCardFromCreditCardPayment = arguments?.getBoolean("isAddCardFromCreditCardPayment", false) ?: false

        if (isAddCardFromPayment) {
            // Registered only in the payment flow, so outside it no payment status handler is
            // registered here.
            registerEvent<PaymentStatusEvent> {
                val transactionId = viewModel.paymentRequest.value?.paymentMessageEntity?.transactionId
                if (isSameTransaction(transactionId, it.item.transactionId)) {
                    debug("Event was valid, transactionId:" + it.item.transactionId, "register PaymentStatusEvent", "AddCardStep3Fragment")
                    // Any status other than FINISHED is handled as a failure; a FINISHED status
                    // causes no action in this handler.
                    if (it.item.paymentContent.status != PaymentStatus.FINISHED) {
                        // getErrorMessage() with no exception always gives the fixed fallback
                        // code, since this event carries no exception here.
                        val message = "${getString(R.string.mpay_card_activation_fail_description)}\n${getString(R.string.mpay_error_code)}: ${this.getErrorMessage()}"
                        val errorCodeText = "${getString(R.string.mpay_error_code)}: ${this.getErrorMessage()}"
                        this@AddCardStep3Fragment.showDialog(
                            R.string.mpay_error,
                            errorCodeText = errorCodeText,
                            messageText = message,
                            positiveButtonResId = R.string.mpay_ok,
                            positiveButtonClickListener = DialogInterface.OnClickListener { _, _ ->
                                val title = getString(R.string.mpay_error)
                                val description = "${getString(R.string.mpay_card_activation_fail_description)}\n${getString(R.string.mpay_error_code)}: ${this.getErrorMessage()}"
                                val buttonText = getString(R.string.mpay_process_cancelled)
                                val doneText = getString(R.string.mpay_done)

                                val bundle = StatusScreenBundles.createBundle(isSuccessful = false, title = title, description = description, toolbarTitle = buttonText, doneButtonText = doneText, isAddCardFromPayment = isAddCardFromPayment)
                                this@AddCardStep3Fragment.navigate(statusNavAction, bundle)
                            }
                        )
                        postEvent(FirebaseAnalyticsLogEvent(name = "add_card_request", params = bundleOf("isSuccessful" to false, "errorCode" to this.getErrorMessage())))
                    }
                } else {
                    debug("Payment status is not valid, ignore it. PaymentStatusEntity: " + it.item, "register PaymentStatusEvent", "AddCardStep3Fragment")
                }
            }
        }

        this.registerEvent<VerifyCardResponseEvent> {

            // Valid means the response has an item, its url has content and there is no exception.
            if (this@AddCardStep3Fragment.isVerifyCardValid(it)) {
                postEvent(FirebaseAnalyticsLogEvent(name = "add_card_request", params = bundleOf("isSuccessful" to true)))
                this@AddCardStep3Fragment.stopLoading()
                // The non-null assertions rest on the checks just made in isVerifyCardValid.
                this@AddCardStep3Fragment.navigateTo3DSecureWith(it.item!!.url!!)
            } else {
                // The code shown is the exception's short code, or the fallback from
                // getErrorMessage when the exception is null.
                val message = "${getString(R.string.mpay_card_activation_fail_description)}\n${getString(R.string.mpay_error_code)}: ${this@AddCardStep3Fragment.getErrorMessage(it.exception)}"
                val errorCodeText = "${getString(R.string.mpay_error_code)}: ${this@AddCardStep3Fragment.getErrorMessage(it.exception)}"
                this@AddCardStep3Fragment.showDialog(
                    R.string.mpay_error,
                    errorCodeText = errorCodeText,
                    messageText = message,
                    positiveButtonResId = R.string.mpay_ok,
                    positiveButtonClickListener = DialogInterface.OnClickListener { _, _ ->
                        val title = getString(R.string.mpay_error)
                        val description = "${getString(R.string.mpay_card_activation_fail_description)}\n${getString(R.string.mpay_error_code)}: ${this@AddCardStep3Fragment.getErrorMessage(it.exception)}"
                        val buttonText = getString(R.string.mpay_process_cancelled)
                        val doneText = getString(R.string.mpay_done)

                        val bundle = StatusScreenBundles.createBundle(isSuccessful = false, title = title, description = description, toolbarTitle = buttonText, doneButtonText = doneText, isAddCardFromPayment = isAddCardFromPayment, postCancelPaymentEvent = isAddCardFromPayment)
                        this@AddCardStep3Fragment.navigate(statusNavAction, bundle)
                    }
                )
                postEvent(FirebaseAnalyticsLogEvent(name = "add_card_request", params = bundleOf("isSuccessful" to false, "errorCode" to this.getErrorMessage(it.exception))))
            }
        }

        this.registerEvent<GetIpAddressResponseEvent> {

            // Valid means a non-empty IP address and no exception; only then is the verification
            // request sent, carrying that address.
            if (this.isIpAddressResponseValid(it)) {
                this.postEvent(FirebaseAnalyticsLogEvent(name = "get_ip_address", params = bundleOf("isSuccessful" to true)))
                postEvent(VerifyCardRequestEvent(this.buildVerifyCard(it.ipAddress!!)))
            } else {
                // Unlike getErrorMessage, this uses the short code directly, so the dialog shows
                // an empty code when there is no exception, while the analytics event below
                // reports the fallback code.
                val message = "${getString(R.string.mpay_generic_error_message)}\n${getString(R.string.mpay_error_code)}: ${it.exception?.shortErrorCode ?: ""}"
                val errorCodeText = "${getString(R.string.mpay_error_code)}: ${it.exception?.shortErrorCode ?: ""}"
                this.showDialog(
                    R.string.mpay_error,
                    errorCodeText = errorCodeText,
                    messageText = message,
                    positiveButtonResId = R.string.mpay_ok,
                    positiveButtonClickListener = DialogInterface.OnClickListener { _, _ ->
                        val title = getString(R.string.mpay_error)
                        val description = "${getString(R.string.mpay_error_unableToCompleteYourRequest)}\n${getString(R.string.mpay_error_code)}: ${it.exception?.shortErrorCode ?: ""}"
                        val buttonText = getString(R.string.mpay_process_cancelled)
                        val doneText = getString(R.string.mpay_done)

                        val bundle = StatusScreenBundles.createBundle(isSuccessful = false, title = title, description = description, toolbarTitle = buttonText, doneButtonText = doneText, isAddCardFromPayment = isAddCardFromPayment, postCancelPaymentEvent = isAddCardFromPayment)
                        this.navigate(statusNavAction, bundle)
                    }
                )
                this.postEvent(FirebaseAnalyticsLogEvent(name = "get_ip_address", params = bundleOf("isSuccessful" to false, "errorCode" to this.getErrorMessage(it.exception))))
            }

        }

        // Handlers are registered before GetIpAddressEvent is posted so the response cannot arrive
        // with no listener, and the fields are filled first because buildVerifyCard later reads
        // its values from them.
        prefillFields()
        postEvent(GetIpAddressEvent())
        startLoading()
    }

    /**
     * Passes the 3D secure URL, the owner, card number, expiry and payment flag on to the next
     * screen; the security code is not included in this bundle.
     */
    private fun navigateTo3DSecureWith(url: String) {
        val bundle = bundleOf("payment3DUrl" to url,
            "ownerName" to arguments?.getString("ownerName"),
            "cardNumber" to arguments?.getString("cardNumber"),
            "cardExpirationDate" to arguments?.getString("cardExpirationDate"),
            "isAddCardFromPayment" to arguments?.getBoolean("isAddCardFromPayment", false)
        )
        navigate(ViewIds.action_addCardStep3Fragment_to_addCard3DSecureFragment, bundle)
    }

    /**
     * A getter, so it is computed on each access and follows the current isAddCardFromPayment
     * value.
     */
    private val statusNavAction: Int
        get() = if (isAddCardFromPayment) ViewIds.action_addCardStep3Fragment_to_mpay_status_nav_graph_with_payment
        else ViewIds.action_addCardStep3Fragment_to_mpay_status_nav_graph

    private fun startLoading() {
        binding.progress.show()
    }

    private fun stopLoading() {
        binding.progress.hide()
    }

    /**
     * Fills the fields from the arguments given to this fragment; buildVerifyCard then reads the
     * request back from these views, not from the arguments.
     */
    private fun prefillFields() {
        binding.cardHolder.editText?.setText(arguments?.getString("ownerName"))
        binding.cardNumber.editText?.setText(arguments?.getString("cardNumber"))
        binding.expirationDate.editText?.setText(arguments?.getString("cardExpirationDate"))
        binding.cvv.editText?.setText(arguments?.getString("securityCode"))
    }

    private fun buildVerifyCard(ipAddress: String): VerifyCard {
        // Removes all whitespace, so "4111 1111 1111 1111" becomes "4111111111111111".
        val pan = binding.cardNumber.editText?.text.toString().replace("\\s".toRegex(), "")
        val cardHolderName = binding.cardHolder.editText?.text.toString()
        // Expiration date is entered as MM/YY
        val expirationYear = "20" + binding.expirationDate.editText?.text.toString().drop(3)
        // dropLast(3) removes "/YY", so "07/26" gives the month "07".
        val expirationMonth = binding.expirationDate.editText?.text.toString().dropLast(3)
        val securityCode = binding.cvv.editText?.text.toString()
        val paymentRequest = VerifyCard(paymentContent = VerifyCard.PaymentContent(ipAddress = ipAddress,
            creditCardNo = pan,
            cvv = securityCode,
            expireYear = expirationYear,
            expireMonth = expirationMonth,
            ownerName = cardHolderName
        ))
        // The payment ids are attached only when the card is added from a credit card payment and
        // the shared request has a non-empty processId; otherwise the request goes out without
        // them.
        if (isAddCardFromCreditCardPayment && isAddCardFromPayment) {
            val request = viewModel.paymentRequest.value
            val processId = request?.paymentMessageEntity?.processId
            if (request != null && processId != null && processId.isNotEmpty()) {
                paymentRequest.processId = processId
                paymentRequest.transactionId = request.paymentMessageEntity?.transactionId
                paymentRequest.messageId = request.messageId
            }
        }
        return paymentRequest
    }

    /**
     * Returns the exception's short code, or, when none is given, the short code of a new
     * ErrorCodeException built from the fixed event and HTTP error constants, so callers always
     * get a code to display.
     */
    private fun getErrorMessage(exception: ErrorCodeException? = null): String {
        return exception?.shortErrorCode ?: ErrorCodeException(baseErrorCode = MPayEventErrorCode.ERROR_WIRECARD_FAIL, httpErrorCode = MPayHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED).shortErrorCode
    }

    /**
     * Used by the verify handler; a true result is what makes the non-null assertions on item and
     * url there hold.
     */
    private fun isVerifyCardValid(event: VerifyCardResponseEvent) = event.item != null && event.item.url.hasContent() && event.exception == null
    private fun isIpAddressResponseValid(event: GetIpAddressResponseEvent) = event.ipAddress.hasContent() && event.exception == null
}
