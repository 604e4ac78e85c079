/*
 * Defines the export error codes, 900014001 to 900014005. They cover an unexpected export failure,
 * an unknown source message type, empty attachment data, and a null or under-specified output
 * stream. The getters return the declared code and description strings as they are.
 */
package com.selrira.ui.errorhandler.codes;

import com.selrira.uihelper.errorhandling.ErrorCodeInfo;

/**
 * Enum with Export file related error codes
 */
public enum ExportErrorCode implements ErrorCodeInfo {

    ERROR_UNEXPECTED_EXPORT_ERROR("900014001", "Unexpected error during exporting the file"),
    ERROR_UNKNOWN_MESSAGE_TYPE("900014002", "Unknown type of source message"),
    ERROR_ATTACHMENT_DATA_IS_EMPTY("900014003", "Attachment data is empty"),
    ERROR_OUTPUT_STREAM_NULL("900014004", "Output stream is null"),
    ERROR_OUTPUT_STREAM_MISSING_ARGUMENT("900014005", "Missing argument for output stream");

    private final String rawValue;
    private final String errorDescription;

    ExportErrorCode(String rawValue, String errorDescription) {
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
