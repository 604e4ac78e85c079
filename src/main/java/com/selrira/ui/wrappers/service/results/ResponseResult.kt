/*
 * Carries either a BaseResponse on success or a failure reason with optional error type and
 * numeric code.
 */
package com.selrira.ui.wrappers.service.results

import com.selrira.ui.wrappers.models.base.BaseResponse
import com.selrira.wrapper.events.ErrorType

sealed class ResponseResult {
    class Success(val response: BaseResponse) : ResponseResult()
    class Failure(
        val reason: String,
        val errorType: ErrorType? = null,
        val errorCode: Int = 0
    ) : ResponseResult()
}
