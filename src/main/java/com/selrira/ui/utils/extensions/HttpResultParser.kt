/*
 * Turns a network result event into exactly one callback invocation carrying the decoded body, the
 * HTTP status, an optional parsed object and an optional ErrorCodeException. dispatchResult picks
 * the error code from the event status and wraps the caller's ErrorCodeInfo with it. It relies on
 * responseBodyAsString to decode the raw body bytes without throwing.
 */
package com.selrira.ui.utils.extensions

import com.selrira.ui.utils.network.CreateHttpCommonRequestHttpErrorCode
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.errorhandling.ErrorCodeInfo
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent

fun <T> CreateHttpCommonRequestResultEvent?.dispatchResult(
    errorCode: ErrorCodeInfo,
    shouldParse: Boolean = true,
    parser: ((String) -> T?)? = null,
    onParsed: (responseBody: String, httpStatus: Int?, parsedBody: T?, exception: ErrorCodeException?) -> Unit
) {
    // onParsed is called once per dispatch whichever branch is taken, and a null event also gets
    // its own call.
    this?.let { event ->
        when (event.status) {
            CreateHttpCommonRequestResultEvent.Status.SUCCESS -> {
                // With shouldParse false the body is passed through unparsed and no error is
                // reported, even if a parser is supplied.
                if (!shouldParse) {
                    onParsed(event.responseBodyAsString(), event.httpStatus, null, null)
                } else {
                    val parsedBody: T? = parser?.invoke(event.responseBodyAsString())
                    // A null parser and a parser that returns null both land in the else branch
                    // and report ERROR_RESPONSE_PARSING_FAILED.
                    if (parsedBody != null) {
                        debug("Response is parsed", "parseHttpResponse", "CreateHttpCommonRequestBuilder")
                        onParsed(event.responseBodyAsString(), event.httpStatus, parsedBody, null)
                    } else {
                        onParsed(
                            event.responseBodyAsString(),
                            event.httpStatus,
                            null,
                            ErrorCodeException(errorCode, CreateHttpCommonRequestHttpErrorCode.ERROR_RESPONSE_PARSING_FAILED)
                        )
                    }
                }
            }
            CreateHttpCommonRequestResultEvent.Status.SERVER_NOR_REACHABLE -> {
                onParsed(event.responseBodyAsString(), event.httpStatus, null,
                    ErrorCodeException(errorCode, CreateHttpCommonRequestHttpErrorCode.ERROR_SERVER_NOT_REACHABLE))
            }
            CreateHttpCommonRequestResultEvent.Status.TIMEOUT -> {
                onParsed(event.responseBodyAsString(), event.httpStatus, null,
                    ErrorCodeException(errorCode, CreateHttpCommonRequestHttpErrorCode.ERROR_HTTP_REQUEST_TIMEOUT))
            }
            CreateHttpCommonRequestResultEvent.Status.REQUEST_FAILED -> {
                onParsed(event.responseBodyAsString(), event.httpStatus, null,
                    ErrorCodeException(errorCode, CreateHttpCommonRequestHttpErrorCode.ERROR_HTTP_REQUEST_FAILED))
            }
            CreateHttpCommonRequestResultEvent.Status.SSL_HANDSHAKE_FAILED -> {
                onParsed(event.responseBodyAsString(), event.httpStatus, null,
                    ErrorCodeException(errorCode, CreateHttpCommonRequestHttpErrorCode.ERROR_SSL_HANDSHAKE_FAILED))
            }
            else -> {
                // Any status not matched above falls back to ERROR_HTTP_STATUS_NOT_OK.
                onParsed(event.responseBodyAsString(), event.httpStatus, null,
                    ErrorCodeException(errorCode, CreateHttpCommonRequestHttpErrorCode.ERROR_HTTP_STATUS_NOT_OK))
            }
        }
    } ?: run {
        // A null event gets an empty body and status 404 alongside
        // ERROR_UNEXPECTED_EVENT_RECEIVED.
        onParsed("", 404, null,
            ErrorCodeException(errorCode, CreateHttpCommonRequestHttpErrorCode.ERROR_UNEXPECTED_EVENT_RECEIVED))
    }
}

fun CreateHttpCommonRequestResultEvent?.responseBodyAsString(): String {
    var responseBody = ""
    this?.let {
        try {
            // decodeToString reads the bytes as UTF-8; a null body or any thrown exception leaves
            // the result as an empty string. Each call decodes the bytes anew.
            responseBody = it.responseBody?.decodeToString() ?: ""
        } catch (e: Exception) {
            // do nothing
        }
    }
    return responseBody
}
