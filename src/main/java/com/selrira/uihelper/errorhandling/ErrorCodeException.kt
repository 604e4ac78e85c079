package com.selrira.uihelper.errorhandling

/**
 * A null HTTP code still appears in the message, as the literal text null.
 */
data class ErrorCodeException(private val baseErrorCode: ErrorCodeInfo, private val httpErrorCode: ErrorCodeInfo? = null, private val additionalDescription: String? = null) :
    Exception("${baseErrorCode.description} | ${httpErrorCode?.description } | ${additionalDescription ?: ""}") {

    // Both error codes joined, split into groups of three separated by dots
    val shortErrorCode get() = "${baseErrorCode.errorCode}${httpErrorCode?.errorCode ?: ""}".chunked(3).joinToString(".")
}
