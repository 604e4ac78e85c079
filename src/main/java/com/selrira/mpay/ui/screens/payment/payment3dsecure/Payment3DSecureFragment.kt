/*
 * Shows a 3-D Secure verification page in a web view and waits for the payment outcome, which
 * arrives as a PaymentStatusEvent on MPayBus. Only events whose transaction id matches the current
 * payment are passed to the fragment-scoped PaymentStatusViewModel. Its observed paymentStatus
 * then drives onPaymentStatusChanged, which hides the spinner, may post a digital card balance
 * update and navigates to the status graph with a success or failure bundle. Pressing back asks
 * for confirmation and, if the user accepts, opens the same status graph with a cancelled result.
 */
package com.selrira.mpay.ui.screens.payment.payment3dsecure

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import app.ui.binding.Payment3dSecureBinding
import app.state.viewmodel.PaymentRequestViewModel
import payment.status.PaymentStatusViewModel
import com.selrira.mpay.R
import com.selrira.mpay.eventbus.CoroutineDispatchers
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.eventbus.PaymentStatusEvent
import com.selrira.mpay.eventbus.UpdateDigitalCardBalanceOnMemCacheEvent
import com.selrira.mpay.model.cards.CardType
import com.selrira.mpay.model.payment3dsecure.PaymentStatusEntity
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import com.selrira.mpay.ui.screens.payment.PaymentStatus
import com.selrira.mpay.util.StatusScreenBundles
import com.selrira.ui.webview.listeners.WebViewActionCallback
import com.selrira.ui.webview.listeners.WebViewResult
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import common.logging.Logger
import common.web.UrlChecker

internal class Payment3DSecureFragment : BaseViewBindingFragment<Payment3dSecureBinding>(),
    WebViewActionCallback {

    /**
     * Activity-scoped, so it is shared with the screens that built the payment. It supplies the
     * fallback transaction id, the selected card and the request amount.
     */
    private val paymentViewModel: PaymentRequestViewModel by activityViewModels()
    /**
     * Fragment-scoped. The bus handler writes statuses into it, and onViewCreated observes its
     * paymentStatus.
     */
    private val statusViewModel: PaymentStatusViewModel by viewModels()
    private var backNavigationEnabled: Boolean = false

    override fun getTitleResId(): Int {
        return R.string.mpay_3d_secure_verification
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback uses this fragment as its lifecycle owner, so it only intercepts back
        // presses while the fragment is active. The negative button does nothing, which leaves the
        // user on the verification page.
        activity?.onBackPressedDispatcher?.addCallback(this) {
            showDialog(
                title = R.string.mpay_confirmation,
                description = R.string.mpay_cancel_confirmation_dialog_description,
                positiveButtonText = R.string.mpay_ok,
                positiveButtonClickListener = { _, _ ->
                    val description = getString(R.string.mpay_process_cancelled_description)
                    val title = getString(R.string.mpay_process_cancelled)
                    val buttonText = getString(R.string.mpay_process_cancelled)
                    val arguments = StatusScreenBundles.createBundle(
                        paymentSuccess = false,
                        title = title,
                        description = description,
                        titleDetails = buttonText,
                        titleDismiss = getString(R.string.mpay_done),
                        showCTAButton = true
                    )
                    navigateTo(R.id.action_payment3DSecureFragment_to_mpay_status_nav_graph, arguments)
                },
                negativeButtonText = R.string.mpay_cancel,
                negativeButtonClickListener = { _, _ -> }
            )
        }
    }

    /**
     * Builds the status screen bundle from the two success flags. A successful payment gets the
     * succeeded title and the verified description, and any other outcome gets the incomplete and
     * failure texts.
     */
    private fun navigateToStatus(isPaymentSuccessful: Boolean, isDigitalCardPayment: Boolean, isDigitalCardBalanceLowFromPayment: Boolean) {
        val title = getString(
            if (isPaymentSuccessful) {
                R.string.mpay_payment_succeded
            } else {
                R.string.mpay_incomplete_payment
            }
        )
        val description = getString(
            if (isPaymentSuccessful) {
                R.string.mpay_your_payment_verified_successfully
            } else {
                R.string.mpay_payment_fail_description
            }
        )
        val buttonText = getString(R.string.mpay_transaction_details)
        val arguments = StatusScreenBundles.createBundle(
            paymentSuccess = isPaymentSuccessful,
            title = title,
            description = description,
            titleDetails = buttonText,
            titleDismiss = getString(R.string.mpay_done),
            showShareButton = true
        )

        // Example: a successful digital card payment with the low-balance flag false pops
        // cardDetailFragment (inclusive) before showing the status screen, so going back skips the
        // card details. If the flag is true, or the payment is not a digital card payment, the
        // status screen is pushed on top of the current back stack.
        if (isDigitalCardPayment && !isDigitalCardBalanceLowFromPayment) {
            // Drop the card detail screen from the back stack
            val navOptions = NavOptions.Builder().setPopUpTo(R.id.cardDetailFragment, true).build()
            navigateTo(
                R.id.action_payment3DSecureFragment_to_mpay_status_nav_graph,
                arguments,
                navOptions
            )
        } else {
            navigateTo(R.id.action_payment3DSecureFragment_to_mpay_status_nav_graph, arguments)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): Payment3dSecureBinding {
        return Payment3dSecureBinding.inflate(inflater)
    }

    /**
     * Resets the web view before super, while the binding is still reachable.
     */
    override fun onDestroyView() {
        binding.webView.reset(false)
        super.onDestroyView()
    }

    private fun hideProgressBar() {
        binding.progressBar.makeGone()
    }

    private fun showProgressBar() {
        binding.progressBar.makeVisible()
    }

    /**
     * runOnUiThread lets web view and bus callbacks toggle the spinner from any thread. If the
     * fragment is detached and activity is null, the call is silently skipped.
     */
    private fun hideProgress() {
        activity?.runOnUiThread {
            hideProgressBar()
        }
    }

    private fun showProgress() {
        activity?.runOnUiThread {
            showProgressBar()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The expected id comes from getTransactionId, given the fragment arguments and the view
        // model's request id as the second input. It is compared with the event's id. Events for
        // any other transaction are logged and dropped, so they never reach statusViewModel.
        val onPaymentStatusEvent: (PaymentStatusEvent) -> Unit = {
            val bundle = arguments
            if (
                isSameTransaction(
                    getTransactionId(
                        bundle,
                        paymentViewModel.paymentRequest.value?.paymentMessageEntity?.transactionId
                    ),
                    it.item.transactionId
                )
            ) {
                Logger.log(
                    classTag = this,
                    message = "Event was valid, transactionId:${it.item.transactionId}",
                    methodTag = "register PaymentStatusEvent",
                    subTag = "Payment3DSecureFragment"
                )
                statusViewModel.setPaymentStatus(it.item.paymentContent)
            } else {
                Logger.log(
                    classTag = this,
                    message = "Payment status is not valid, ignore it. PaymentStatusEntity: ${it.item}",
                    methodTag = "register PaymentStatusEvent",
                    subTag = "Payment3DSecureFragment"
                )
            }
        }
        Logger.log(
            classTag = this,
            message = "Event [${PaymentStatusEvent::class.java.simpleName}] is registered",
            methodTag = "registerEvent",
            subTag = "BaseViewBindingFragment"
        )
        // The subscription is keyed by this class's simple name and delivered on the default
        // dispatcher. Because of that, the handler runs off the main thread.
        MPayBus.subscribe(
            this.javaClass.simpleName,
            CoroutineDispatchers.defaultDispatcher(),
            PaymentStatusEvent::class.java
        ) {
            onPaymentStatusEvent(it)
        }

        activity?.let {
            // The cast throws if the host activity is not an AppCompatActivity. Passing this
            // registers the fragment as the web view's action callback, so onResult receives the
            // page events.
            binding.webView.initialize(it as AppCompatActivity, this)
        }

        // Without a payment3DUrl argument nothing is loaded, and the screen only waits for a bus
        // event.
        arguments?.getString("payment3DUrl")?.let {
            Logger.log(
                classTag = binding,
                methodTag = "onViewCreated",
                subTag = "Payment3DSecureFragment",
                message = "Starting to open payment3DUrl, transactionId:${
                    getTransactionId(
                        arguments,
                        paymentViewModel.paymentRequest.value?.paymentMessageEntity?.transactionId
                    )
                } url:$it"
            )
            binding.webView.navigateToUrl(it)
        }

        // Observing with viewLifecycleOwner stops status delivery after onDestroyView, so no
        // navigation is attempted from a destroyed view.
        statusViewModel.paymentStatus.observe(viewLifecycleOwner) { onPaymentStatusChanged(it) }
    }

    override fun onResult(result: WebViewResult) {
        Logger.log(
            classTag = this,
            methodTag = "onResult",
            subTag = "Payment3DSecureFragment",
            message = "transactionId:${
                getTransactionId(
                    arguments,
                    paymentViewModel.paymentRequest.value?.paymentMessageEntity?.transactionId
                )
            } result:$result"
        )
        // WebPageStarted shows the spinner. WebPageFinished with a URL accepted by UrlChecker
        // keeps the spinner and stops loading, leaving the spinner up until onPaymentStatusChanged
        // hides it. WebPageFinished with any other URL hides the spinner. All other result types
        // are only logged.
        if (result is WebViewResult.WebPageStarted) {
            showProgress()
        } else if (result is WebViewResult.WebPageFinished) {
            if (UrlChecker.isValid(result.url)) {
                showProgress()
                binding.webView.stopLoading()
            } else {
                hideProgress()
            }
        }
    }

    private fun onPaymentStatusChanged(payment: PaymentStatusEntity.PaymentContent) {
        hideProgress()
        // Every status other than FINISHED counts as a failure, including UNKNOWN, CLOSED, VOID
        // and REFUND. For example, "timeout" maps to TIMEOUT and leads to the incomplete-payment
        // screen.
        if (payment.status != PaymentStatus.FINISHED) {
            Logger.log(
                classTag = this,
                message = "Payment status was not successful, paymentContent: $payment",
                methodTag = "PaymentStatus observe",
                subTag = "Payment3DSecureFragment"
            )
            navigateToStatus(false, false, false)
        } else {
            arguments?.let { bundle ->
                val isDigitalCardPayment = bundle.getBoolean("isDigitalCardPayment", false)
                if (isDigitalCardPayment) {
                    // Bundle.getInt returns 0 for a missing key, so an absent amount posts a
                    // balance update of 0.0. The true flag marks this as a digital card payment.
                    val amount = bundle.getInt("amount").toDouble()
                    postEvent(UpdateDigitalCardBalanceOnMemCacheEvent(amount, true))
                    navigateToStatus(isPaymentSuccessful = true, isDigitalCardPayment = true,
                        isDigitalCardBalanceLowFromPayment = bundle.getBoolean("isDigitalCardBalanceLowFromPayment",
                            false
                        )
                    )
                } else {
                    // For a regular card payment, the cached digital card balance is still updated
                    // when the selected card's BIN type equals the DigitalIstanbulCard type. In
                    // that case the request amount is posted with the flag false.
                    val card = paymentViewModel.selectedCard.value
                    if (card?.binDetails?.cardTypeString == CardType.DigitalIstanbulCard.type) {
                        val amount = paymentViewModel.paymentRequest.value?.paymentMessageEntity?.amount
                        // A null request amount skips the balance update, but the success
                        // navigation still happens.
                        if (amount != null) {
                            postEvent(UpdateDigitalCardBalanceOnMemCacheEvent(amount, false))
                        }
                    }
                    navigateToStatus(isPaymentSuccessful = true, isDigitalCardPayment = false,
                        isDigitalCardBalanceLowFromPayment = false
                    )
                }
            }
        }
    }

    /**
     * The Up arrow follows backNavigationEnabled, which starts as false.
     */
    override fun isDisplayHomeAsUpEnabled(): Boolean {
        return backNavigationEnabled
    }


}
