/*
 * Gathers app-wide error codes in the 900017 range. They cover an undefined first screen, a failed
 * copy of the log, and an event of the wrong type arriving where a specific one was awaited. Each
 * constant carries a code and a description that the getters return unchanged.
 */
package com.selrira.ui.errorhandler.codes;

import com.selrira.uihelper.errorhandling.ErrorCodeInfo;

/**
 * Enum with common application error codes. Which are not belongs to AST or mPower
 */
public enum CommonErrorCode implements ErrorCodeInfo {

    ERROR_UNDEFINED_FIRST_SCREEN("900017001", "The first screen of the application is undefined. The app doesn't know what to show."),
    ERROR_NOT_UPDATE_INFORMATION_EVENT("900017002", "Received unexpected event instead of UpdateInformationEvent"),
    ERROR_NOT_OPEN_INFO_URL_EVENT("900017003", "Received unexpected event instead of OpenInfoUrlEvent"),
    ERROR_COPYING_LOG("900017004", "Error copying log to file destination."),
    /**
     * The last suffix in use is 005, so a new constant would take 900017006 to keep codes
     * distinct.
     */
    ERROR_NOT_GET_INFORMATION_RESULT_EVENT("900017005", "Received unexpected event instead of GetInformationResultEvent during getting server Urls");

    private final String rawValue;
    private final String errorDescription;

    CommonErrorCode(String rawValue, String errorDescription) {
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
