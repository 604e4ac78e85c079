/*
 * Posts a change-phone-number request with a bearer access token and resumes a OneShotContinuation
 * with a ChangePhoneNumberResponse. The request is built inline from the endpoint and certificate
 * bytes held by ProfileConfigManager, sent through ScpPaymentManager and awaited inside
 * runCoroutine. Success bodies are handed to ChangePhoneNumberResponseParser. On failure the
 * lambda ignores its first two arguments and resumes with the server's response if there is one,
 * or else with a new response wrapping the error. Errors thus reach the caller through the
 * response's exception field, not as thrown exceptions.
 */
package com.selrira.mprofile.photo

import com.selrira.mprofile.error.ProfileError
import com.selrira.mprofile.model.remote.ChangePhoneNumberRequest
import com.selrira.mprofile.model.remote.ChangePhoneNumberResponse
import com.selrira.mprofile.phone.ProfileConfigManager
import com.selrira.ui.utils.extensions.dispatchResult
import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.ui.utils.network.buildRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.runCoroutine
import com.selrira.uihelper.extensions.toJson
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import kotlin.coroutines.resume

internal class ChangePhoneNumberLambda(private val request: ChangePhoneNumberRequest, private val accessToken: String) :
    (OneShotContinuation<ChangePhoneNumberResponse>) -> Unit {
    fun changePhoneNumber(continuation: OneShotContinuation<ChangePhoneNumberResponse>) {
        runCoroutine {
            // The elvis at the end of this chain fires whenever the chain before it yields null,
            // for example when await() returns null. In that case the continuation still gets a
            // response carrying ERROR_UPDATE_PHONE_NUMBER with ERROR_UNEXPECTED_EVENT_RECEIVED.
            buildRequest {
                // The endpoint is looked up in ProfileConfigManager on each call rather than
                // stored, so a later config change applies to the next request.
                url = ProfileConfigManager.getProfileConfigEntity().profileServerConfig.changePhoneNumber
                method = CreateHttpCommonRequestEvent.HttpMethod.POST
                path = request.toJson
                query = "application/json"
                body = ProfileConfigManager.getCertificateBytes()
                // The access token is sent as the bearer token.
                headers = mapOf("Authorization" to "Bearer ${this@ChangePhoneNumberLambda.accessToken}")
            }.send(ScpPaymentManager.getInstance()).await()?.dispatchResult(
                ProfileError.ERROR_UPDATE_PHONE_NUMBER,
                onSuccess = ChangePhoneNumberResponseParser,
                onFailure = { _, _, response, error ->
                    continuation.resume(
                        response ?: ChangePhoneNumberResponse(exception = error)
                    )
                }) ?: continuation.resume(
                ChangePhoneNumberResponse(
                    exception = ErrorCodeException(
                        ProfileError.ERROR_UPDATE_PHONE_NUMBER,
                        CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED
                    )
                )
            )
        }
    }

    /**
     * Forwarding to changePhoneNumber lets an instance be passed wherever a function of
     * OneShotContinuation<ChangePhoneNumberResponse> is expected.
     */
    override fun invoke(continuation: OneShotContinuation<ChangePhoneNumberResponse>) =
        changePhoneNumber(continuation)
}
