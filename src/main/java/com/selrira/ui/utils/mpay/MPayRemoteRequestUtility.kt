/*
 * Wraps the mPay and digital card remote calls as suspending functions, bridging callback-style
 * requests into coroutines through suspendCoroutine and a OneShotContinuation. addCard builds and
 * sends its HTTP request inline, while the other calls build a separate request object and hand it
 * the continuation. The two certificates are read from config files once, when the object is first
 * initialised, and addCard sends the mPay one as its request body.
 */
package com.selrira.ui.utils.mpay

import com.google.gson.reflect.TypeToken
import com.selrira.mpay.eventbus.BinInfoResponseEvent
import com.selrira.mpay.eventbus.DeleteCardResponseEvent
import com.selrira.mpay.eventbus.DigitalCardBalanceResponseEvent
import com.selrira.mpay.eventbus.DigitalCardResponseEvent
import com.selrira.mpay.eventbus.GetIpAddressResponseEvent
import com.selrira.mpay.eventbus.VerifyCardResponseEvent
import com.selrira.mpay.model.binrequest.BinRequest
import com.selrira.mpay.model.cards.BinDetails
import com.selrira.mpay.model.digitalcardcommission.CommissionRequest
import com.selrira.mpay.model.digitalcardcommission.CommissionResponse
import com.selrira.mpay.model.payment3dsecure.Payment3DSecureEntity
import com.selrira.mpay.model.verifycard.VerifyCard
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.mpay.util.errorhandling.MPayEventErrorCode
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.dispatchResult
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.ui.utils.network.httpRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.gson
import com.selrira.uihelper.extensions.launchWithStart
import com.selrira.uihelper.extensions.toJson
import com.selrira.uihelper.utilities.FileManager
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import kotlin.coroutines.suspendCoroutine

/**
 * Holds no mutable state; both certificate values are fixed when the object is initialised.
 */
object MPayRemoteRequestUtility {

    /**
     * Read once during initialisation, using the activity that is current at that moment. If there
     * is no current activity or the config file yields null, this stays null for the life of the
     * process and addCard sends a null body.
     */
    internal val mPayCertificate: ByteArray? =
        BackStackManager.getInstance().currentActivity?.applicationContext?.let {
            FileManager.readConfigFile(
                it,
                MPayConfigManager.entityInstance.mPayServerConfig.certificateName
            )?.toByteArray(Charsets.UTF_8)
        }
    /**
     * Loaded by the same rule as mPayCertificate, but using the certificate name from the digital
     * Istanbul card OpenID parameters.
     */
    internal val digitalIstanbulCertificate: ByteArray? =
        BackStackManager.getInstance().currentActivity?.applicationContext?.let {
            FileManager.readConfigFile(
                it,
                MPayConfigManager.entityInstance.digitalIstanbulCardOpenIdParams.certificateName
            )?.toByteArray(Charsets.UTF_8)
        }

    // The IP address request sends the mPay certificate as well.
    internal val requestBody: ByteArray? get() = mPayCertificate

    suspend fun getIpAddress(): GetIpAddressResponseEvent {
        debug(this, "Called", "getIpAddress", "MPayRemoteRequestUtility")
        // The runner receives the continuation and is responsible for resuming it, so this call
        // stays suspended until that happens.
        return suspendCoroutine { continuation -> IpAddressRequestRunner(OneShotContinuation(continuation)) }
    }

    suspend fun addCard(verifyCard: VerifyCard): VerifyCardResponseEvent {
        debug(this, "Called", "addCard", "MPayRemoteRequestUtility")
        return suspendCoroutine { continuation ->
            with(OneShotContinuation(continuation)) {
                // The coroutine is started from inside the suspendCoroutine block, so the caller
                // stays suspended until one of the resumeWith calls below runs.
                launchWithStart {
                    // The token is fetched on the IO dispatcher and awaited before the request is
                    // built, because it goes into the Authorization header; when no token is
                    // available, the supplied default is used instead.
                    val requestToken = asyncIO {
                        AstService.getInstance().getRequestTokenOrDefault(
                            MPayConfigManager.entityInstance.audienceForHttpRequestsAgainstMpayServer,
                            ""
                        )
                    }.await()
                    // If await returns null, the elvis branch at the end resumes with
                    // ERROR_ADD_CARD_REQUEST and ERROR_UNEXPECTED_EVENT_RECEIVED instead of a
                    // parsed result.
                    httpRequest {
                        url = MPayConfigManager.entityInstance.addCardUrl
                        method = CreateHttpCommonRequestEvent.HttpMethod.POST
                        // The card is serialised to JSON and passed in the path field, with the
                        // content type in query and the certificate in body.
                        path = verifyCard.toJson()
                        query = "application/json"
                        body = mPayCertificate
                        headers = mapOf("Authorization" to "Bearer $requestToken")
                    }.send(ScpPaymentManager.getInstance()).await()?.also { response ->
                        dispatchResult(
                            httpEvent = response,
                            errorCodeContext = MPayEventErrorCode.ERROR_ADD_CARD_REQUEST,
                            okParser = {
                                try {
                                    // Any parse exception is caught and turned into null, so the
                                    // callback below builds an error event and the exception never
                                    // reaches the caller.
                                    gson.fromJson<Payment3DSecureEntity.PaymentContent>(
                                        it,
                                        object : TypeToken<Payment3DSecureEntity.PaymentContent>() {}.type
                                    )
                                } catch (ex: Exception) {
                                    null
                                }
                            },
                            callback = { _, _, paymentContent, error ->
                                resumeWith(
                                    Result.success(
                                        paymentContent?.let {
                                            // A success event needs parsed PaymentContent; when
                                            // parsing or the request fails, the event carries null
                                            // content and the error that dispatchResult reports.
                                            VerifyCardResponseEvent(it)
                                        } ?: VerifyCardResponseEvent(
                                            null, error
                                        )
                                    )
                                )
                            }
                        )

                    } ?: resumeWith(
                        Result.success(
                            VerifyCardResponseEvent(
                                null,
                                ErrorCodeException(
                                    MPayEventErrorCode.ERROR_ADD_CARD_REQUEST,
                                    CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED
                                )
                            )
                        )
                    )
                }
            }
        }
    }

    suspend fun deleteCard(cardId: String): DeleteCardResponseEvent {
        debug(this, "Called", "deleteCard", "MPayRemoteRequestUtility")
        // The starter is built with the card id and then invoked with the continuation, which it
        // must resume for this call to return.
        return suspendCoroutine { continuation -> DeleteCardRequestStarter(cardId)(OneShotContinuation(continuation)) }
    }

    suspend fun getDigitalCardInstance(
        token: String,
        requestToken: String
    ): DigitalCardResponseEvent {
        // Only the lengths of token and requestToken are logged, not their values.
        debug(
            this,
            "Trying to getDigitalCardInstance, code= [${token.length}], requestToken = [${requestToken.length}]",
            "getDigitalCardInstance",
            "MPayRemoteRequestUtility"
        )
        return suspendCoroutine { continuation ->
            DigitalCardInstanceRequestBlock(token, requestToken)(OneShotContinuation(continuation))
        }
    }

    suspend fun getDigitalCardBalance(
        barcode: String,
        requestToken: String
    ): DigitalCardBalanceResponseEvent {
        // The barcode is logged in full, while the request token is logged only by its length.
        debug(
            this,
            "Trying to getDigitalCardBalance: [$barcode], requestToken = [${requestToken.length}]",
            "getDigitalCardBalance",
            "MPayRemoteRequestUtility"
        )
        return suspendCoroutine { continuation ->
            DigitalCardBalanceRequestBlock(barcode, requestToken)(OneShotContinuation(continuation))
        }
    }

    suspend fun binInfo(
        bin: String,
        requestToken: String
    ): BinInfoResponseEvent {
        // The bin is logged in full, while the request token is logged only by its length.
        debug(
            this,
            "Trying to get binInfo: [$bin], requestToken = [${requestToken.length}]",
            "binInfo",
            "MPayRemoteRequestUtility"
        )
        return suspendCoroutine { continuation -> BinInfoRequestStarter(bin, requestToken)(OneShotContinuation(continuation)) }
    }

    suspend fun getDigitalCardTopUpComission(commissionRequest: CommissionRequest): CommissionResponse {
        debug(this, "Called", "getDigitalCardTopUpComission", "MPayRemoteRequestUtility")

        // The runner is invoked with the continuation and supplies the CommissionResponse; this
        // call stays suspended until the runner resumes it.
        return suspendCoroutine { continuation ->
            CommissionRequestRunner(commissionRequest)(OneShotContinuation(continuation))
        }
    }
}
