/*
 * Asks the service for a request token and turns the reply into the continuation's outcome.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.StatusType
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.getRequestTokenBlock(
    service: AstService,
    audience: String?,
    continuation: OneShotContinuation<String?>
) {
    // A null audience is sent as an empty string.
    val data = service.sendRequestTokenEvent(audience ?: "")

    // A null reply is reported as a failure, so callers can tell it apart from a null token.
    if (data != null) {
        // Only the token length is logged, not the token.
        this.debug(
            "Got status as = [${data.status}], token.length = [${data.token.length}]",
            "getRequestToken", "AstService"
        )
        // OK resumes with the token, and INVALID_STATE resumes with a failure. Every other status
        // resumes with success(null), so a null result means neither OK nor INVALID_STATE was
        // returned.
        when (data.status) {
            StatusType.OK -> {
                continuation.resumeWith(Result.success(data.token))
            }

            StatusType.INVALID_STATE -> {
                continuation.resumeWith(Result.failure(Exception("Got status as INVALID_STATE for sendRequestTokenEvent")))
            }

            else -> {
                continuation.resumeWith(Result.success(null))
            }
        }
    } else {
        continuation.resumeWith(Result.failure(Exception("Got unexpected event for sendRequestTokenEvent")))
    }
}
