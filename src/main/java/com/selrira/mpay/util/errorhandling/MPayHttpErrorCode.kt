/*
 * Lists three HTTP-side error codes with descriptions for ErrorCodeInfo. Codes are strings, so
 * leading zeros such as "09" are kept.
 */
package com.selrira.mpay.util.errorhandling

import androidx.annotation.Keep
import com.selrira.uihelper.errorhandling.ErrorCodeInfo

@Keep
enum class MPayHttpErrorCode(
    private val rawValue: String,
    private val errorDescription: String
) : ErrorCodeInfo {

    ERROR_UNEXPECTED_EVENT_RECEIVED(
        "00",
        "Unexpected event received"
    ),
    ERROR_SSMS_PROPERTY_EVENT_NOT_OK(
        "09",
        "Cannot get/set the property from SSMS"
    ),
    ERROR_CANNOT_FIND_CARD_INTO_SSMS(
        "10",
        "The card to be deleted is not found in SSMS"
    ),
    ;

    override fun getErrorCode(): String = rawValue

    override fun getDescription(): String = errorDescription
}
