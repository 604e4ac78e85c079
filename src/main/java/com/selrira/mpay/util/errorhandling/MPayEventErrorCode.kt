/*
 * Lists the mPay event error codes, each pairing a seven-digit code string with a description.
 * They are exposed through the ErrorCodeInfo getters. The numbering skips values, so a code cannot
 * be derived from a constant's ordinal. Keep stops minification from removing or renaming the
 * constants.
 */
package com.selrira.mpay.util.errorhandling

import androidx.annotation.Keep
import com.selrira.uihelper.errorhandling.ErrorCodeInfo

@Keep
enum class MPayEventErrorCode(
    private val rawValue: String,
    private val errorDescription: String
) : ErrorCodeInfo {

    ERROR_ADD_CARD_REQUEST("9100001", "Raised when add card use case fails from mPay server."),
    ERROR_DELETE_CARD("9100002", "Raised when delete card use case fails from mPay server."),
    ERROR_BIN_INFO_REQUEST(
        "9100003",
        "Raised when there is a problem with bin info service request."
    ),
    ERROR_DIGITAL_CARD_BALANCE(
        "9100004",
        "Raised when there is a problem with digital card balance request."
    ),
    ERROR_GET_IP_ADDRESS("9100007", "Raised when getting ip address use case fails from mPay server."),
    ERROR_WIRECARD_RESPONSE_PARSE_FAIL(
        "9100008",
        "Raised when Wirecard response is not readable or parsable."
    ),
    ERROR_WIRECARD_FAIL("9100009", "Raised when saving the credit card to Wirecard fails."),
    ERROR_GET_COMMISSION_REQUEST(
        "9100011",
        "Raised when there is a problem with top up commission request."
    ),
    ERROR_FETCH_DIGITAL_CARD_REQUEST(
        "9100012",
        "Raised when there is a problem with getting digital card from Transitco."
    )

    /**
     * This semicolon ends the constant list and is required before the member functions.
     */
    ;

    /**
     * Returns the stored code string, not the constant's name or ordinal.
     */
    override fun getErrorCode(): String {
        return rawValue
    }

    override fun getDescription(): String {
        return errorDescription
    }
}
