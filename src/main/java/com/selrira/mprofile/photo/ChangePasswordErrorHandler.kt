/*
 * Completes a pending change-password coroutine from an HTTP result. A parsed response is passed
 * through unchanged; otherwise the error is logged and wrapped in an otherwise empty
 * ChangePasswordResponse.
 */
package com.selrira.mprofile.photo

import com.selrira.mprofile.logging.ProfileLogger
import com.selrira.mprofile.model.remote.ChangePasswordResponse
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import kotlinx.coroutines.CoroutineScope

class ChangePasswordErrorHandler(
    private val continuation: OneShotContinuation<ChangePasswordResponse>,
    private val scope: CoroutineScope
) {


    fun handleResponse(
        httpWrapperResponseBody: String,
        statusCode: Int,
        response: ChangePasswordResponse?,
        error: ErrorCodeException?
    ) {
        // Always resumes with success, so a failure reaches the caller as the response's exception
        // field rather than as a thrown error; the body and status code arguments are not read.
        continuation.resumeWith(
            Result.success(
                response ?: run {
                    ProfileLogger.error(
                        scope,
                        error?.message,
                        "postChangePassword",
                        "ProfileRemoteRequestUtility"
                    )
                    ChangePasswordResponse(exception = error)
                }
            )

        )
    }
}
