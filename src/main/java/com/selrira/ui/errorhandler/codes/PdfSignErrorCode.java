/*
 * Defines the PDF signing error codes in the 900016 range. Unlike the other enums here, numbering
 * starts at 000, which is used for a general view error, and runs to 004. Loading failures are
 * split by use case into read-only and sign. The getters return both strings unchanged.
 */
package com.selrira.ui.errorhandler.codes;

import com.selrira.uihelper.errorhandling.ErrorCodeInfo;

/**
 * Enum with PDF signing related error codes
 */
public enum PdfSignErrorCode implements ErrorCodeInfo {
    ERROR_PDF_VIEW("900016000","KsPdfViewSigning view common error"),
    ERROR_INVALID_XREF_TABLE("900016001","Current pdf document cannot be signed due an invalid XRef table"),
    ERROR_PDF_LOADING_FAILED_USE_CASE_DOC_READ_ONLY("900016002","Load pdf document failed. USE_CASE_DOCUMENT_READ_ONLY."),
    ERROR_DOC_MODEL_IS_NULL("900016003","Document model is null"),
    ERROR_PDF_LOADING_FAILED_USE_CASE_DOC_SIGN("900016004","Load pdf document failed. USE_CASE_SIGN_PDF.");

    private final String rawValue;
    private final String errorDescription;

    PdfSignErrorCode(String rawValue, String errorDescription) {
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
