/*
 * Holds a single error code, 900013001, for a fingerprint authentication that fails while user
 * credentials are encrypted. It stores the code and description as final strings set by the
 * constructor and returns them unchanged from the getters.
 */
package com.selrira.ui.errorhandler.codes;

import com.selrira.uihelper.errorhandling.ErrorCodeInfo;

/**
 * Enum with Biometric authentication related error codes
 */
public enum BiometricErrorCode implements ErrorCodeInfo {

    ERROR_FINGERPRINT_AUTH_FAILED("900013001", "Fingerprint authentication failed. Error while encrypt user credentials.");

    private final String rawValue;
    private final String errorDescription;

    BiometricErrorCode(String rawValue, String errorDescription) {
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
