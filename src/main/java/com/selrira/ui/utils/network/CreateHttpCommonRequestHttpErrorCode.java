/*
 * Error codes for a common HTTP request. Each constant pairs a two-digit code string with a
 * description, and both are exposed through ErrorCodeInfo.
 */
package com.selrira.ui.utils.network;

import androidx.annotation.NonNull;

import com.selrira.uihelper.errorhandling.ErrorCodeInfo;

public enum CreateHttpCommonRequestHttpErrorCode implements ErrorCodeInfo {
    ERROR_UNEXPECTED_EVENT_RECEIVED("00", "Unexpected event received instead of CreateHttpCommonRequestResultEvent"),
    ERROR_SERVER_NOT_REACHABLE("01", "Server not reachable"),
    ERROR_SSL_HANDSHAKE_FAILED("02", "SSL handshake failure"),
    ERROR_HTTP_REQUEST_FAILED("03", "Request failed"),
    ERROR_HTTP_REQUEST_TIMEOUT("04", "Request timed out"),
    ERROR_NULL_RESPONSE("05", "The data in the response is null or empty"),
    ERROR_RESPONSE_PARSING_FAILED("06", "The data in the response can not be parsed correctly"),
    ERROR_RESPONSE_STATUS_NOT_OK("07", "The path .status in the response is not sucess (0)"),
    ERROR_HTTP_STATUS_NOT_OK("08", "Http status code is not success (>= 200, <300)")
    ;

    private final String errorDescription;
    private final String rawValue;

    /**
     * The constructor takes the code first and the description second, so each constant lists its
     * code string before its text.
     */
    CreateHttpCommonRequestHttpErrorCode(String raw, String description){
        errorDescription = description;
        rawValue = raw;
    }

    @NonNull
    @Override
    public String getErrorCode() {
        // Returns the raw code string rather than the enum name: "04" for
        // ERROR_HTTP_REQUEST_TIMEOUT.
        return rawValue;
    }

    @Override
    public String getDescription() {
        return errorDescription;
    }
}
