/*
 * Exchanges an authorization code for a digital card response, following the same flow as the
 * balance block but configuring the HTTP request inline. Invoking it launches a coroutine that
 * builds the request from the config manager's OpenID parameters and sends it with the bearer
 * token through the payment manager. It then awaits the result and resumes the continuation once
 * on each path. The DigitalCardResponseEvent it resumes with holds either the parsed response or
 * an ErrorCodeException.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.DigitalCardResponseEvent
import com.selrira.mpay.model.digitalcard.DigitalCardRequest
import com.selrira.mpay.model.digitalcard.DigitalCardResponse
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
import kotlin.coroutines.resume

internal class DigitalCardInstanceRequestBlock(private val code: String,
                                               private val requestToken: String) : (OneShotContinuation<DigitalCardResponseEvent>) -> Unit {
    override fun invoke(continuation: OneShotContinuation<DigitalCardResponseEvent>) {
        launchCoroutine {
            // The redirect URI comes from the same OpenID parameter set as the target URL; a
            // missing client IP is sent as an empty string instead of aborting the request.
            val request = DigitalCardRequest(Code = code,
                RedirectUri = MPayConfigManager.entityInstance.digitalIstanbulCardOpenIdParams.redirectUri,
                ClientIP = MPayRemoteRequestUtility.getIpAddress().ipAddress ?: ""
            )

            val result = buildRequest {
                url = MPayConfigManager.entityInstance.digitalIstanbulCardOpenIdParams.url
                method = CreateHttpCommonRequestEvent.HttpMethod.POST
                // As in the commission configurer, the JSON payload is placed in path, the content
                // type in query and the certificate in body.
                path = request.toJson()
                query = "application/json"
                this.body = MPayRemoteRequestUtility.digitalIstanbulCertificate
                headers = mapOf("Authorization" to "Bearer $requestToken")
            }.sendWithDefaults(ScpPaymentManager.getInstance())
                .await()

            // Null from await is mapped to the unexpected-event error code, so the continuation is
            // still resumed.
            if (result == null) {
                val exception = ErrorCodeException(MPayEventErrorCode.ERROR_FETCH_DIGITAL_CARD_REQUEST, CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED)
                continuation.resume(DigitalCardResponseEvent(exception = exception))
            } else {
                result.dispatchResult(
                    errorCode = MPayEventErrorCode.ERROR_FETCH_DIGITAL_CARD_REQUEST,
                    parser = { jsonString ->
                        // A body that cannot be parsed is treated as a missing response
                        try {
                            // Any parse exception yields null, which makes the callback below fall
                            // back to the error value.
                            gson.fromJson<DigitalCardResponse>(jsonString, DigitalCardResponseTypeToken().type)
                        } catch (ignored: Exception) {
                            null
                        }
                    }
                ) { _, _, response, error ->
                    val responseEvent = if (response != null) DigitalCardResponseEvent(digitalCardResponse = response) else DigitalCardResponseEvent(exception = error)
                    continuation.resume(responseEvent)
                }

            }
        }
    }
}
