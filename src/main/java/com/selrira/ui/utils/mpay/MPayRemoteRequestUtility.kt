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
 * Each request here suspends until a callback resumes it with a response event. Failures travel
 * inside that event as an ErrorCodeException rather than being thrown.
 */
object MPayRemoteRequestUtility {

    /**
     * Evaluated once, when this object is first touched. If no activity is current at that moment,
     * the certificate stays null for the rest of the process, and every request that uses it
     * assigns a null body.
     */
    private val mPayCertificate: ByteArray? =
        BackStackManager.getInstance().currentActivity?.applicationContext?.let {
            FileManager.readConfigFile(
                it,
                MPayConfigManager.entityInstance.mPayServerConfig.certificateName
            )?.toByteArray(Charsets.UTF_8)
        }
    /**
     * Loaded once in the same way as mPayCertificate, from the Digital Istanbul certificate name.
     * Only the commission request uses it.
     */
    private val digitalIstanbulCertificate: ByteArray? =
        BackStackManager.getInstance().currentActivity?.applicationContext?.let {
            FileManager.readConfigFile(
                it,
                MPayConfigManager.entityInstance.digitalIstanbulCardOpenIdParams.certificateName
            )?.toByteArray(Charsets.UTF_8)
        }

    suspend fun getIpAddress(): GetIpAddressResponseEvent {
        debug(this, "Called", "getIpAddress", "MPayRemoteRequestUtility")
        return suspendCoroutine { continuation ->
            with(OneShotContinuation(continuation)) {

                // An error wins over an address. When the callback brings neither,
                // ERROR_COULD_NOT_DETERMINE_APP_IP_ADDRESS is reported, so the continuation is
                // resumed on every path.
                MPayService.getInstance().getIpAddress { error, ipAddress ->
                    error?.let {
                        resumeWith(Result.success(GetIpAddressResponseEvent(null, it)))
                    } ?: ipAddress?.let {
                        resumeWith(Result.success(GetIpAddressResponseEvent(it)))
                    } ?: resumeWith(
                        Result.success(
                            GetIpAddressResponseEvent(
                                null,
                                ErrorCodeException(
                                    MPayEventErrorCode.ERROR_COULD_NOT_DETERMINE_APP_IP_ADDRESS
                                )
                            )
                        )
                    )
                }
            }
        }
    }

    suspend fun addCard(verifyCard: VerifyCard): VerifyCardResponseEvent {
        debug(this, "Called", "addCard", "MPayRemoteRequestUtility")
        return suspendCoroutine { continuation ->
            with(OneShotContinuation(continuation)) {
                launchWithStart {
                    // The lookup is awaited before the request is built because its result goes
                    // into the Authorization header.
                    val requestToken = asyncIO {
                        AstService.getInstance().getRequestTokenOrDefault(
                            MPayConfigManager.entityInstance.audienceForHttpRequestsAgainstMpayServer,
                            ""
                        )
                    }.await()
                    // The JSON payload is carried in path, the content type in query and the
                    // certificate bytes in body. Every HTTP request in this object uses this same
                    // mapping.
                    httpRequest {
                        url = MPayConfigManager.entityInstance.addCardUrl
                        method = CreateHttpCommonRequestEvent.HttpMethod.POST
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
                                    gson.fromJson<Payment3DSecureEntity.PaymentContent>(
                                        it,
                                        object : TypeToken<Payment3DSecureEntity.PaymentContent>() {}.type
                                    )
                                } catch (ex: Exception) {
                                    // A body that does not parse becomes null, which sends the
                                    // callback down the error branch.
                                    null
                                }
                            },
                            callback = { _, _, obj, error ->
                                resumeWith(
                                    Result.success(
                                        obj?.let {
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
        return suspendCoroutine { continuation ->
            with(OneShotContinuation(continuation)) {
                // Content and error are passed through unchanged. The event may carry either one,
                // both or neither.
                SdkManager.getInstance().mPayService.deleteCard(cardId) { errorCodeException, content ->
                    resumeWith(
                        Result.success(
                            DeleteCardResponseEvent(
                                content,
                                errorCodeException
                            )
                        )
                    )
                }
            }
        }
    }

    suspend fun getDigitalCardInstance(
        token: String,
        requestToken: String
    ): DigitalCardResponseEvent {
        // Only the lengths of the code and the request token are logged, which keeps their values
        // out of the log.
        debug(
            this,
            "Trying to getDigitalCardInstance, code= [${token.length}], requestToken = [${requestToken.length}]",
            "getDigitalCardInstance",
            "MPayRemoteRequestUtility"
        )
        return suspendCoroutine { continuation ->
            with(OneShotContinuation(continuation)) {
                MPayService.getInstance().getDigitalCardInstance(
                    requestToken = requestToken,
                    value = token
                ) { error: ErrorCodeException?, card: DigitalCard? ->
                    resumeWith(Result.success(DigitalCardResponseEvent(card, error)))
                }
            }
        }
    }

    suspend fun getDigitalCardBalance(
        barcode: String,
        requestToken: String
    ): DigitalCardBalanceResponseEvent {
        debug(
            this,
            "Trying to getDigitalCardBalance: [$barcode], requestToken = [${requestToken.length}]",
            "getDigitalCardBalance",
            "MPayRemoteRequestUtility"
        )
        return suspendCoroutine { continuation ->
            with(OneShotContinuation(continuation)) {
                MPayService.getInstance().getDigitalCardBalance(
                    barcode, requestToken
                ) { error: ErrorCodeException?, cardBalance: DigitalCardBalance? ->
                    resumeWith(Result.success(DigitalCardBalanceResponseEvent(cardBalance, error)))
                }
            }
        }
    }

    suspend fun binInfo(
        bin: String,
        requestToken: String
    ): BinInfoResponseEvent {
        debug(
            this,
            "Trying to get binInfo: [$bin], requestToken = [${requestToken.length}]",
            "binInfo",
            "MPayRemoteRequestUtility"
        )
        return suspendCoroutine { continuation ->
            with(OneShotContinuation(continuation)) {
                launchWithStart {
                    // The caller's requestToken is passed only as the default for the MPay
                    // audience lookup. It is used when that lookup yields no token of its own.
                    val token =
                        AstService.getInstance().getRequestTokenOrDefault(
                            MPayConfigManager.entityInstance.audienceForHttpRequestsAgainstMpayServer,
                            requestToken
                        )
                    // The chosen token is sent twice: as access_token in the JSON payload and in
                    // the Authorization header.
                    val binRequest = BinRequest(
                        bin = bin,
                        access_token = token,
                        text = bin.headString(),
                        acquirerId = ko.selrira.mpay.MPayConfig.ACQUIRER_ID
                    )
                    // Unlike addCard, this request is sent through mPayService rather than
                    // ScpPaymentManager.
                    httpRequest {
                        url = MPayConfigManager.entityInstance.binInfoUrl
                        method = CreateHttpCommonRequestEvent.HttpMethod.POST
                        path = binRequest.toJson()
                        query = "application/json"
                        body = mPayCertificate
                        headers = mapOf("Authorization" to "Bearer $token")
                    }.send(SdkManager.getInstance().mPayService).await()?.also { httpEvent ->
                        dispatchResult(
                            httpEvent = httpEvent,
                            errorCodeContext = MPayEventErrorCode.BIN_INFO,
                            okParser = { jsonString: String ->
                                try {
                                    // The response is expected to be a JSON array of BinDetails.
                                    // Anything else parses to null, and the callback then receives
                                    // only the error.
                                    gson.fromJson<List<BinDetails>>(
                                        jsonString,
                                        object : TypeToken<List<BinDetails>>() {}.type
                                    )
                                } catch (ex: Exception) {
                                    null
                                }
                            },
                            callback = { _, _, value, error ->
                                resumeWith(Result.success(BinInfoResponseEvent(value, error)))
                            }
                        )
                    } ?: resumeWith(
                        Result.success(
                            BinInfoResponseEvent(
                                null,
                                ErrorCodeException(
                                    MPayEventErrorCode.BIN_INFO,
                                    CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED
                                )
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * This request authenticates with a static api-key header and the Digital Istanbul
     * certificate. It fetches no request token, unlike the MPay calls above.
     */
    suspend fun getDigitalCardTopUpComission(commissionRequest: CommissionRequest): CommissionResponse {
        debug(this, "Called", "getDigitalCardTopUpComission", "MPayRemoteRequestUtility")

        return suspendCoroutine { continuation ->
            with(OneShotContinuation(continuation)) {
                // isActive() is read once, when this call is made, not when the response arrives.
                requestWithContinuation(
                    mayResume = isActive(),
                    requestCall = { callback ->
                        httpRequest {
                            url = MPayConfigManager.entityInstance.digitalIstanbulCardOpenIdParams.entryUrl
                            method = CreateHttpCommonRequestEvent.HttpMethod.POST
                            headers = mapOf("api-key" to BuildConfig.ISTANBUL_API_KEY)
                            query = "application/json"
                            body = digitalIstanbulCertificate
                            path = commissionRequest.toJson()
                        }.send(
                            SdkManager.getInstance().mPayService
                        ).await()?.also { callback(it, null) }
                    },
                    otherwiseCall = {
                        CommissionResponse(null, it as ErrorCodeException?)
                    },
                    onSuccessCall = { httpEvent ->
                        dispatchResult(
                            httpEvent = httpEvent,
                            errorCodeContext = "get digital card top up commission",
                            okParser = { value: String? ->
                                cast<CommissionResponse>(value)
                            },
                            callback = { _, _, content, error ->
                                CommissionResponse(content, error)
                            }
                        )
                    }
                )
            }
        }
    }
}
