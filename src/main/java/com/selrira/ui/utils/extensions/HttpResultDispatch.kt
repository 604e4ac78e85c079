package com.selrira.ui.utils.extensions

import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.errorhandling.ErrorCodeInfo
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent

/**
 * The other forms in which the callers hand a result event to [dispatchResult]: the parser as
 * parser, jsonParser or onSuccess, the callback as onResult, onFailure or the trailing lambda. A
 * missing HTTP status reaches the callback as 0.
 */
fun <T> CreateHttpCommonRequestResultEvent?.dispatchResult(
    errorCode: ErrorCodeInfo,
    parser: ((String) -> T?)? = null,
    jsonParser: ((String) -> T?)? = null,
    onSuccess: ((String) -> T?)? = null,
    onResult: ((String, Int, T?, ErrorCodeException?) -> Unit)? = null,
    onFailure: ((String, Int, T?, ErrorCodeException?) -> Unit)? = null,
    callback: ((String, Int, T?, ErrorCodeException?) -> Unit)? = null
): Unit = dispatchResult(errorCode, true, parser ?: jsonParser ?: onSuccess) { body, status, parsed, error ->
    (onResult ?: onFailure ?: callback)?.invoke(body, status ?: 0, parsed, error)
}

/** [dispatchResult] with the callback named errorHandler. */
fun <T> CreateHttpCommonRequestResultEvent?.parseResult(
    errorCode: ErrorCodeInfo,
    shouldParse: Boolean = true,
    parser: ((String) -> T?)? = null,
    errorHandler: (String, Int, T?, ErrorCodeException?) -> Unit
): Unit = dispatchResult(errorCode, shouldParse, parser) { body, status, parsed, error ->
    errorHandler(body, status ?: 0, parsed, error)
}

/** [dispatchResult] with the event as a parameter; gives back what the callback returns. */
fun <T, R> dispatchResult(
    httpEvent: CreateHttpCommonRequestResultEvent?,
    errorCodeContext: ErrorCodeInfo,
    okParser: (String) -> T?,
    callback: (String, Int, T?, ErrorCodeException?) -> R
): R? {
    var result: R? = null
    httpEvent.dispatchResult(errorCodeContext, true, okParser) { body, status, parsed, error ->
        result = callback(body, status ?: 0, parsed, error)
    }
    return result
}

/** The result dispatch as called on an object. */
object HttpResultParser {
    fun <T> dispatchResult(
        event: CreateHttpCommonRequestResultEvent?,
        errorCode: ErrorCodeInfo,
        shouldParse: Boolean = true,
        onSuccess: (String, Int, T?, ErrorCodeException?) -> Unit,
        parser: ((String) -> T?)? = null
    ): Unit = event.dispatchResult(errorCode, shouldParse, parser) { body, status, parsed, error ->
        onSuccess(body, status ?: 0, parsed, error)
    }
}
