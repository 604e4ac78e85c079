/*
 * Fetches a digital card's balance through a callback block. Invoking it with a continuation
 * starts a coroutine that builds the request, sends it through the payment manager and awaits the
 * outcome. Each path ends by resuming the continuation with a DigitalCardBalanceResponseEvent.
 * That event carries either the parsed balance response or an ErrorCodeException tagged with the
 * balance error code.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.DigitalCardBalanceResponseEvent
import com.selrira.mpay.model.digitalcardbalance.DigitalCardBalanceRequest
import com.selrira.mpay.model.digitalcardbalance.DigitalCardBalanceResponse
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.mpay.util.errorhandling.MPayEventErrorCode
import com.selrira.ui.utils.extensions.dispatchResult
import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.ui.utils.network.buildRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.gson
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.extensions.toJson
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import java.util.UUID
import kotlin.coroutines.resume

internal class DigitalCardBalanceRequestBlock(private val cardNumber: String,
                                              private val requestToken: String) : (OneShotContinuation<DigitalCardBalanceResponseEvent>) -> Unit {
    override fun invoke(continuation: OneShotContinuation<DigitalCardBalanceResponseEvent>) {
        launchCoroutine {
            // A fresh UUID for each invocation becomes the idempotency id, so calling the block
            // twice sends two distinct requests rather than a retry of one.
            val sessionId = UUID.randomUUID().toString()
            val body = DigitalCardBalanceRequest(idempotencyId = sessionId, version = 1, cardNumber = cardNumber)

            val result = buildRequest(DigitalCardBalanceRequestConfigurer(body, requestToken)).sendWithDefaults(ScpPaymentManager.getInstance())
                .await()

            // A null await result means no usable reply arrived; it is reported as an
            // unexpected-event error so the continuation is still resumed.
            if (result == null) {
                val exception = ErrorCodeException(MPayEventErrorCode.ERROR_DIGITAL_CARD_BALANCE, CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED)
                continuation.resume(DigitalCardBalanceResponseEvent(exception = exception))
            } else {
                result.dispatchResult(
                    errorCode = MPayEventErrorCode.ERROR_DIGITAL_CARD_BALANCE,
                    parser = { jsonString ->
                        // A body that cannot be parsed is treated as a missing response
                        try {
                            // The TypeToken subclass supplies the full generic type that Gson
                            // needs to build the response object.
                            gson.fromJson<DigitalCardBalanceResponse>(jsonString, DigitalCardBalanceResponseTypeToken().type)
                        } catch (ignored: Exception) {
                            null
                        }
                    }
                ) { _, _, response, error ->
                    val responseEvent = if (response != null) DigitalCardBalanceResponseEvent(cardBalanceResponse = response) else DigitalCardBalanceResponseEvent(exception = error)
                    continuation.resume(responseEvent)
                }
            }
        }
    }
}
