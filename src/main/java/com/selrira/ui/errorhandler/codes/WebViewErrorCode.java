/*
 * Defines WebView error codes in the 900019 range for a blocked url, a certificate error, an HTTP
 * error and a WebViewClient error. The getters return each stored code and description.
 */
package com.selrira.ui.errorhandler.codes;

import com.selrira.uihelper.errorhandling.ErrorCodeInfo;

/**
 * Enum with WebView related error codes. Check descritpions for the exact data
 */
public enum WebViewErrorCode implements ErrorCodeInfo {

    //----------------- WebView --------------------
    WEBVIEW_URL_BLOCKED("900019001", "The url is blocked, check if the url is the white list"),
    WEBVIEW_CERTIFICATE_ERROR("900019002", "The url has certificate error, please check the remote certificate and local trust store"),
    /**
     * This code is only the six-digit prefix; getErrorCode returns it as stored, and this enum
     * never appends an HTTP status to it.
     */
    WEBVIEW_HTTP_ERROR("900019", "The last 3 digit pair will be the corresponding http error code"),
    WEBVIEW_WEBCLIENT_ERROR("900019100", "Error from the WebViewClient, check the errors exact error in the logs");

    private final String rawValue;
    private final String errorDescription;

    WebViewErrorCode (String rawValue, String errorDescription) {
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
