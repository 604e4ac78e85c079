/*
 * Enumerates failures of the identity token flow with codes 900010001 to 900010010. They cover a
 * missing authorization code, access token, tenant name, user id or client id; expired or invalid
 * access and refresh tokens; a failed token request; and a failed token parse. Each constant keeps
 * its code and description for the ErrorCodeInfo getters.
 */
package com.selrira.ui.errorhandler.codes;

import com.selrira.uihelper.errorhandling.ErrorCodeInfo;

/**
 * Enum with IAM token related error codes.
 */
public enum IAMErrorCode implements ErrorCodeInfo {

    /**
     * The escaped quotes around catching are ordinary string content, and getDescription returns
     * them with the quotes intact.
     */
    ERROR_NO_AUTHORIZATION_CODE ("900010001", "No authorization code received from the IAM webpage (after \"catching\" the redirect call)."),
    ERROR_NO_ACCESS_TOKEN ("900010002", "No access token received from the IAM webpage (after \"catching\" the redirect call)."),
    ERROR_NO_TENANT_NAME_FOUND ("900010003", "No tenant name found in the access token that was received from the IAM webpage (after \"catching\" the redirect call)."),
    ERROR_NO_USERID_FOUND ("900010004", "No userId found in the access token that was received from the IAM webpage (after \"catching\" the redirect call)."),
    ERROR_ACCESS_INVALID_TOKEN ("900010005", "Access token fetched from the IAM web page is expired or invalid. (after \"catching\" the redirect call)."),
    ERROR_REFRESH_INVALID_TOKEN ("900010006", "Refresh token fetched from the IAM web page is expired or invalid. (after \"catching\" the redirect call)."),
    ERROR_GET_TOKEN_FAILED ("900010007", "Request to get access token and refresh token failed."),
    ERROR_NO_TOKEN_RECEIVED ("900010008", "No access token or refresh token received."),
    ERROR_NO_CLIENTID_FOUND ("900010009", "No clientId found.(no clientId in KsAppConfiguration)."),
    ERROR_TOKEN_PARSE_FAILED ("900010010", "IAM Token parsing failed.");

    /**
     * Stored as text, so getErrorCode returns, for example, "900010007" for
     * ERROR_GET_TOKEN_FAILED.
     */
    private final String rawValue;
    private final String errorDescription;

    IAMErrorCode(String rawValue, String errorDescription) {
        this.rawValue = rawValue;
        this.errorDescription = errorDescription;
    }

    @Override
    public String getDescription() {
        return errorDescription;
    }

    @Override
    public String getErrorCode() {
        return rawValue;
    }
}
