/*
 * Posts the verification step of a phone-number change and resumes a OneShotContinuation with a
 * ChangePhoneNumberVerifyResponse. Its flow matches the change-phone-number call, but it uses the
 * changePhoneNumberVerify endpoint, the verify parser and the ERROR_UPDATE_PHONE_NUMBER_VERIFY
 * code. The request is built from ProfileConfigManager's config and certificate bytes, sent
 * through ScpPaymentManager and awaited inside runCoroutine. A failure resumes with the server's
 * parsed response if present, or else with one wrapping the error. If the awaited chain yields
 * null, the resumed response carries an ERROR_UNEXPECTED_EVENT_RECEIVED exception.
 */
package com.selrira.mprofile.photo

import com.selrira.mprofile.error.ProfileError
import com.selrira.mprofile.model.remote.ChangePhoneNumberVerifyRequest
import com.selrira.mprofile.model.remote.ChangePhoneNumberVerifyResponse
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

internal class ChangePhoneNumberVerifyLambda(
    private val request: ChangePhoneNumberVerifyRequest,
    private val accessToken: String
) : (OneShotContinuation<ChangePhoneNumberVerifyResponse>) -> Unit {
    fun changePhoneNumberVerify(continuation: OneShotContinuation<ChangePhoneNumberVerifyResponse>) {
        runCoroutine {
            buildRequest {
                // The endpoint is read fresh from the profile config on every call.
                url = ProfileConfigManager.getProfileConfigEntity().profileServerConfig.changePhoneNumberVerify
                method = CreateHttpCommonRequestEvent.HttpMethod.POST
                path = request.toJson
                query = "application/json"
                body = ProfileConfigManager.getCertificateBytes()
                // The qualified this reaches the class's accessToken from inside the buildRequest
                // block, whose own receiver is the request being configured.
                headers = mapOf("Authorization" to "Bearer ${this@ChangePhoneNumberVerifyLambda.accessToken}")
            }.send(ScpPaymentManager.getInstance()).await()?.dispatchResult(
                ProfileError.ERROR_UPDATE_PHONE_NUMBER_VERIFY,
                onSuccess = ChangePhoneNumberVerifyResponseParser,
                onFailure = { _, _, response, error ->
                    continuation.resume(
                        response ?: ChangePhoneNumberVerifyResponse(exception = error)
                    )
                }) ?: continuation.resume(
                ChangePhoneNumberVerifyResponse(
                    exception = ErrorCodeException(
                        ProfileError.ERROR_UPDATE_PHONE_NUMBER_VERIFY,
                        CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED
                    )
                )
            )
        }
    }

    /**
     * invoke only delegates, so callers may use the instance as a plain function of the
     * continuation.
     */
    override fun invoke(continuation: OneShotContinuation<ChangePhoneNumberVerifyResponse>) =
        changePhoneNumberVerify(continuation)
}
