/*
 * Sends a change-password request carrying an access token and hands the outcome to a
 * OneShotContinuation. The class is itself a function of that continuation, and invoke just
 * forwards to changePassword. Request setup is delegated to ChangePasswordHttpRequest, success
 * bodies go to ChangePasswordResponseParser and failures go to a ChangePasswordErrorHandler built
 * around the same continuation. If the awaited chain yields null, the continuation is resumed
 * directly with an ERROR_UNEXPECTED_EVENT_RECEIVED exception under ERROR_CHANGE_PASSWORD.
 */
package com.selrira.mprofile.photo

import com.selrira.mprofile.error.ProfileError
import com.selrira.mprofile.model.remote.ChangePasswordRequest
import com.selrira.mprofile.model.remote.ChangePasswordResponse
import com.selrira.ui.utils.extensions.dispatchResult
import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.ui.utils.network.buildRequest
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.runCoroutine
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import kotlin.coroutines.resume

internal class ChangePasswordLambda(
    private val request: ChangePasswordRequest,
    private val accessToken: String
) : (OneShotContinuation<ChangePasswordResponse>) -> Unit {
    fun changePassword(continuation: OneShotContinuation<ChangePasswordResponse>) {
        runCoroutine {
            // configureRequest is passed as a bound reference, so request and accessToken are
            // fixed for this call; the built request is sent through the ScpPaymentManager
            // instance and awaited inside runCoroutine.
            buildRequest(ChangePasswordHttpRequest(request, accessToken)::configureRequest)
                .send(ScpPaymentManager.getInstance())
                .await()?.dispatchResult(
                ProfileError.ERROR_CHANGE_PASSWORD,
                onSuccess = ChangePasswordResponseParser::parseResponse,
                onFailure = ChangePasswordErrorHandler(continuation, this)::handleResponse
            ) ?: continuation.resume(
                ChangePasswordResponse(
                    exception = ErrorCodeException(
                        ProfileError.ERROR_CHANGE_PASSWORD,
                        CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED
                    )
                )
            )
        }
    }

    override fun invoke(continuation: OneShotContinuation<ChangePasswordResponse>) = changePassword(continuation)
}
