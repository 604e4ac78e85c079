/*
 * Hosts a web view that loads the 3-D Secure page URL from the arguments and turns the outcome
 * into a navigation to the status screen. The isAddCardFromPayment argument chooses between two
 * paths that both end in a SaveCardTokenToSSMSEvent built from the card data in the arguments. On
 * the payment path, the token comes from a PaymentStatusEvent on the bus whose transaction matches
 * the shared view model's payment request. On the other path, the page loaded at the callback URL
 * is read, stripped of HTML tags and parsed by Gson into Wirecard3DResponse. The
 * SaveCardTokenToSSMSResponseEvent reply then decides success or failure through showResult, and
 * pressing back asks for confirmation before leaving with a cancelled status.
 */
package com.selrira.mpay.ui.screens.addcard.addcard3dsecure

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.JsonReader
import android.util.JsonToken
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import app.ui.binding.FragmentAddCard3dSecureBinding
import app.state.viewmodel.PaymentRequestViewModel
import com.selrira.mpower.app.R
import com.selrira.mpay.ViewIds
import com.selrira.mpay.eventbus.CoroutineDispatchers
import com.selrira.mpay.eventbus.FirebaseAnalyticsLogEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.eventbus.PaymentStatusEvent
import com.selrira.mpay.eventbus.SaveCardTokenToSSMSEvent
import com.selrira.mpay.eventbus.SaveCardTokenToSSMSResponseEvent
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.response.Wirecard3DResponse
import com.selrira.mpay.ui.base.BaseViewBindingFragment
import com.selrira.mpay.ui.screens.payment.PaymentStatus
import com.selrira.mpay.util.StatusScreenBundles
import com.selrira.mpay.util.errorhandling.MPayEventErrorCode
import com.selrira.mpay.util.errorhandling.MPayHttpErrorCode
import com.selrira.ui.webview.listeners.WebViewActionCallback
import com.selrira.ui.webview.listeners.WebViewResult
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.gson
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import app.logging.Logger
import common.web.UrlChecker

class AddCard3DSecureFragment : BaseViewBindingFragment<FragmentAddCard3dSecureBinding>(),
    WebViewActionCallback {
    /**
     * Scoped to the activity, so the payment request set on earlier screens is visible here; its
     * transactionId is what incoming PaymentStatusEvents are matched against.
     */
    private val viewModel: PaymentRequestViewModel by activityViewModels()
    /**
     * Set in onViewCreated from the arguments. The back callback, both bus handlers and onResult
     * read it later, so it selects the texts, the navigation action and which path supplies the
     * card token.
     */
    private var isAddCardFromPayment = false

    override fun getTitleResId(): Int = R.string.mpay_3d_secure_verification
    override fun isDisplayHomeAsUpEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so it intercepts back only while this
        // fragment is active. Pressing back never leaves directly: it opens a dialog whose
        // negative button only dismisses it.
        activity?.onBackPressedDispatcher?.addCallback(this) {
            // Evaluated when back is pressed, not when the callback is registered, so it sees the
            // flag already set by onViewCreated. The payment case uses its own action with
            // payment.
            val actionId =
                if (isAddCardFromPayment) ViewIds.action_addCard3DSecureFragment_to_mpay_status_nav_graph_with_payment
                else ViewIds.action_addCard3DSecureFragment_to_mpay_status_nav_graph
            // On confirm, the status screen shows a cancelled failure, and returnToPayment mirrors
            // the flag so the payment flow can be resumed.
            showConfirmationDialog(
                titleId = R.string.mpay_confirmation,
                contentId = R.string.mpay_cancel_confirmation_dialog_description,
                positiveButtonId = R.string.mpay_ok,
                positiveListener = { _, _ ->
                    navigate(
                        actionId,
                        StatusScreenBundles.createBundle(
                            success = false,
                            title = getString(R.string.mpay_process_cancelled),
                            description = getString(R.string.mpay_process_cancelled_description),
                            actionText = getString(R.string.mpay_process_cancelled),
                            positiveButtonText = getString(R.string.mpay_done),
                            isAddCardFromPayment = isAddCardFromPayment,
                            returnToPayment = isAddCardFromPayment
                        )
                    )
                },
                negativeButtonId = R.string.mpay_cancel,
            ) { _, _ ->
            }
        }
    }

    /**
     * Card data comes from the arguments, with whitespace stripped from the number. For "1234 5678
     * 9012 3456" this gives startDigits "123456" and lastDigits "3456". The number must have at
     * least 6 digits or substring throws.
     */
    private fun buildCardPropertyItem(cardTokenID: String?): CardPropertyItem {
        // Missing arguments fall back to empty strings in the item below.
        val cardOwnerName = arguments?.getString("ownerName")
        val cardNumber = arguments?.getString("cardNumber")?.replace("\\s".toRegex(), "")
        val startDigits = cardNumber?.substring(0, 6)
        val lastDigits = cardNumber?.takeLast(4)
        // Expects the date as two digits, a separator and two digits. For "12/27", dropLast(3)
        // gives month "12", drop(3) gives "27", and expireYear becomes "2027".
        val cardExpirationMonth = arguments?.getString("cardExpirationDate")?.dropLast(3)
        val cardExpirationYear = arguments?.getString("cardExpirationDate")?.drop(3)
        return CardPropertyItem(
            name = cardOwnerName ?: "",
            cardNumberFirstPart = startDigits ?: "",
            cardNumberSecondPart = lastDigits ?: "",
            expireMonth = cardExpirationMonth ?: "",
            expireYear = "20$cardExpirationYear",
            cardToken = cardTokenID,
            null,
            null
        )
    }

    /**
     * Produces "<localized error-code label>: <shortErrorCode>", which showResult appends on a new
     * line under the failure description.
     */
    private fun errorMessage(ex: ErrorCodeException) =
        "${getString(R.string.mpay_error_code)}: ${ex.shortErrorCode}"

    override fun onDestroyView() {
        // Runs before super.onDestroyView so the binding and its web view are still reachable when
        // the web view is reset.
        binding.webView.reset(false)
        super.onDestroyView()
    }

    /**
     * Chooses the title, description, action text and button for the four combinations of flag and
     * outcome. It always uses the plain status action, not the with-payment action that the back
     * press uses. failDescription is only shown on failure, after a newline.
     */
    private fun showResult(
        isAddCardSuccessful: Boolean,
        failDescription: String = ""
    ) {
        val title: String
        val description: String
        val actionText: String
        val positiveButtonText: String?
        val gotToTransactionDetails: Boolean
        // For example, a successful payment sets positiveButtonText to null and
        // gotToTransactionDetails to true, so the status screen offers transaction details instead
        // of a done button.
        if (isAddCardFromPayment) {
            title =
                getString(if (isAddCardSuccessful) R.string.mpay_payment_succeded else R.string.mpay_card_activation_failed)
            description =
                if (isAddCardSuccessful) getString(R.string.mpay_your_payment_verified_successfully)
                else getString(R.string.mpay_card_activation_fail_description) + "\n" + failDescription
            actionText =
                getString(if (isAddCardSuccessful) R.string.mpay_transaction_details else R.string.mpay_card_not_activated)
            positiveButtonText = if (isAddCardSuccessful) null
            else getString(R.string.mpay_done)
            gotToTransactionDetails = isAddCardSuccessful
        } else {
            title =
                getString(if (isAddCardSuccessful) R.string.mpay_add_card_successful else R.string.mpay_card_activation_failed)
            description =
                if (isAddCardSuccessful) getString(R.string.mpay_add_card_successfull_description)
                else getString(R.string.mpay_card_activation_fail_description) + "\n" + failDescription
            actionText =
                getString(if (isAddCardSuccessful) R.string.mpay_card_activated else R.string.mpay_card_not_activated)
            positiveButtonText = getString(R.string.mpay_done)
            gotToTransactionDetails = false
        }

        navigate(
            ViewIds.action_addCard3DSecureFragment_to_mpay_status_nav_graph,
            StatusScreenBundles.createBundle(
                success = isAddCardSuccessful,
                title = title,
                description = description,
                actionText = actionText,
                positiveButtonText = positiveButtonText,
                gotoTransactionDetails = gotToTransactionDetails,
                isAddCardFromPayment = isAddCardFromPayment
            )
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentAddCard3dSecureBinding.inflate(inflater)

    /**
     * Both loading helpers go through runOnUiThread because bus handlers and the page-content
     * callback call them. If the fragment is not attached to an activity, the call does nothing.
     */
    private fun hideLoading() {
        activity?.runOnUiThread {
            binding.progressbarAddCard3dsecureLoading.makeGone()
        }
    }

    private fun showLoading() {
        activity?.runOnUiThread {
            binding.progressbarAddCard3dsecureLoading.makeVisible()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Defaults to false when the argument or the whole bundle is missing, which selects the
        // page-parsing path in onResult.
        isAddCardFromPayment = arguments?.getBoolean("isAddCardFromPayment", false) ?: false
        if (isAddCardFromPayment) {
            // Handles status events only on the payment path. An event whose transactionId does
            // not match the current payment request is logged and ignored, so events from other
            // transactions cannot end this screen.
            val onPaymentStatus: (PaymentStatusEvent) -> Unit = {
                val paymentRequest = viewModel.paymentRequest.value
                if (isSameTransaction(paymentRequest?.paymentMessageEntity?.transactionId, it.item.transactionId)) {
                    Logger.debug(
                        this,
                        "Event was valid, transactionId:${it.item.transactionId}",
                        "register PaymentStatusEvent",
                        "AddCard3DSecureFragment"
                    )
                    val paymentContent = it.item.paymentContent
                    showLoading()
                    // Both a FINISHED status and a non-null token are needed to continue. Any
                    // other status, or a missing token, fails at once with no extra description
                    // and no save request.
                    if (paymentContent.status == PaymentStatus.FINISHED && paymentContent.cardTokenID != null) {
                        sendEvent(SaveCardTokenToSSMSEvent(buildCardPropertyItem(paymentContent.cardTokenID)))
                    } else {
                        Logger.debug(
                            this,
                            "Payment status is not successful, PaymentStatusEntity: ${it.item}",
                            "register PaymentStatusEvent",
                            "AddCard3DSecureFragment"
                        )
                        showResult(false)
                    }
                } else {
                    Logger.debug(
                        this,
                        "Payment status is not valid, ignore it. PaymentStatusEntity: ${it.item}",
                        "register PaymentStatusEvent",
                        "AddCard3DSecureFragment"
                    )
                }
            }
            Logger.debug(
                this,
                "Event [${PaymentStatusEvent::class.java.simpleName}] is registered",
                "registerEvent",
                "BaseViewBindingFragment"
            )
            // Subscribes under this class's simple name on the bus dispatcher, so onPaymentStatus
            // runs on that dispatcher rather than necessarily on the main thread.
            MPayBus.subscribe(
                this.javaClass.simpleName,
                CoroutineDispatchers.busDispatcher(),
                PaymentStatusEvent::class.java
            ) { onPaymentStatus(it) }
        }
        // Final step of both paths: the save reply alone decides the result shown, with no failure
        // description added.
        val onSaveTokenResponse: (SaveCardTokenToSSMSResponseEvent) -> Unit = {
            showResult(it.isSuccessful)
        }
        Logger.debug(
            this,
            "Event [${SaveCardTokenToSSMSResponseEvent::class.java.simpleName}] is registered",
            "registerEvent",
            "BaseViewBindingFragment"
        )
        // Registered whatever the flag is, because both paths send SaveCardTokenToSSMSEvent and
        // wait for its reply.
        MPayBus.subscribe(
            this.javaClass.simpleName,
            CoroutineDispatchers.busDispatcher(),
            SaveCardTokenToSSMSResponseEvent::class.java
        ) { onSaveTokenResponse(it) }

        activity?.let {
            // Passes this fragment as the WebViewActionCallback so that page events arrive in
            // onResult. This happens before navigateToUrl so that the first page's start and
            // finish are reported.
            binding.webView.initialize(it as AppCompatActivity, this)
        }
        // Without a payment3DUrl argument nothing is loaded, and the screen waits with no result
        // until back is pressed.
        arguments?.getString("payment3DUrl")?.let {
            binding.webView.navigateToUrl(it)
        }
    }

    /**
     * A page start shows the spinner. A page finish hides it, unless the URL is the callback URL,
     * which ends the 3-D Secure step.
     */
    override fun onResult(result: WebViewResult) {
        Logger.debug(this, "result = [$result]", "onResult", "AddCard3DSecureFragment")
        when (result) {
            is WebViewResult.WebPageStarted -> {
                showLoading()
            }

            is WebViewResult.WebPageFinished -> {
                Logger.info(
                    this,
                    "sendOnPageFinished, url: ${result.url}",
                    "AddCard3DSecureFragment"
                )
                // The spinner stays visible until the status screen opens. On the payment path
                // nothing else happens here, because the result comes from the bus.
                if (UrlChecker.isCallbackUrl(result.url)) {
                    showLoading()
                    if (!isAddCardFromPayment) {
                        // The requested content is delivered to the callback set on the next line,
                        // which parses it and sends the save request or shows a failure.
                        binding.webView.requestPageContent()
                        binding.webView.setPageContentCallback { content ->
                            JsonReader(content.reader()).use { reader ->
                                reader.isLenient = true
                                try {
                                    // Any other token, such as an object or null, goes to the
                                    // outer catch and is reported as a parse failure.
                                    if (reader.peek() != JsonToken.STRING) throw IllegalStateException("Unexpected page content")
                                    // The page content wraps the JSON payload in HTML tags
                                    val responseString =
                                        reader.nextString().replace("<.*?>".toRegex(), "")
                                    // The inner catch turns malformed JSON into null, so it shares
                                    // the logged, analytics-reported failure path below.
                                    // WirecardResponseType supplies the target type to Gson.
                                    val wirecardResponse: Wirecard3DResponse? =
                                        try {
                                            gson.fromJson(
                                                responseString,
                                                WirecardResponseType().type
                                            )
                                        } catch (e: Exception) {
                                            null
                                        }
                                    if (wirecardResponse == null) {
                                        Logger.debug(
                                            this,
                                            "Parsing wirecard response failed",
                                            "onResult",
                                            "AddCard3DSecureFragment"
                                        )
                                        val exception =
                                            ErrorCodeException(
                                                MPayEventErrorCode.ERROR_WIRECARD_RESPONSE_PARSE_FAIL,
                                                MPayHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED
                                            )
                                        sendEvent(
                                            FirebaseAnalyticsLogEvent(
                                                "add_card_wirecard_response_parse_fail",
                                                bundleOf("errorCode" to exception.shortErrorCode)
                                            )
                                        )
                                        showResult(false, errorMessage(exception))
                                    } else {
                                        Logger.debug(
                                            this,
                                            "Wirecard response parsed successfully",
                                            "onResult",
                                            "AddCard3DSecureFragment"
                                        )
                                        // On success the token from the response goes into the
                                        // card item, and the screen waits for
                                        // SaveCardTokenToSSMSResponseEvent to show the result. On
                                        // failure an error code is logged to analytics and shown
                                        // to the user.
                                        if (wirecardResponse.isSuccess()) {
                                            sendEvent(
                                                SaveCardTokenToSSMSEvent(
                                                    buildCardPropertyItem(
                                                        cardTokenID = wirecardResponse.ccTokenId
                                                    )
                                                )
                                            )
                                        } else {
                                            Logger.debug(
                                                this,
                                                "Wirecard response status was not successful",
                                                "onResult",
                                                "AddCard3DSecureFragment"
                                            )
                                            val exception =
                                                ErrorCodeException(
                                                    MPayEventErrorCode.ERROR_WIRECARD_FAIL,
                                                    MPayHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED
                                                )
                                            sendEvent(
                                                FirebaseAnalyticsLogEvent(
                                                    "add_card_wirecard_fail",
                                                    bundleOf("errorCode" to exception.shortErrorCode)
                                                )
                                            )
                                            showResult(
                                                false,
                                                errorMessage(exception)
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Catches anything thrown in the try block, including the peek
                                    // check and exceptions from sendEvent or showResult. All of
                                    // them end as the same parse-fail result with an error code.
                                    Logger.error(
                                        this,
                                        "JsonReader Error: ${e.message}",
                                        "onResult",
                                        "AddCard3DSecureFragment"
                                    )
                                    val exception =
                                        ErrorCodeException(
                                            MPayEventErrorCode.ERROR_WIRECARD_RESPONSE_PARSE_FAIL,
                                            MPayHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED
                                        )
                                    sendEvent(
                                        FirebaseAnalyticsLogEvent(
                                            "add_card_wirecard_response_parse_fail",
                                            bundleOf("errorCode" to exception.shortErrorCode)
                                        )
                                    )
                                    showResult(false, errorMessage(exception))
                                }
                            }
                        }
                    }
                } else {
                    // Pages other than the callback URL are intermediate 3-D Secure steps, so only
                    // the spinner is hidden.
                    hideLoading()
                }
            }

            else -> {
                // Do nothing for other results
            }
        }
    }
}
