/*
 * Lists the chat error codes, 900018001 to 900018008, each pairing a code string with a
 * description that the ErrorCodeInfo getters expose. The constants cover oversized files, reading
 * gallery or import data, a missing camera, empty contact selection and failed sends of
 * attachments or messages.
 */
package com.selrira.ui.errorhandler.codes;

import com.selrira.uihelper.errorhandling.ErrorCodeInfo;

/**
 * Enum with different Chat related error codes
 */
public enum ChatErrorCode implements ErrorCodeInfo {

    ERROR_FILE_IS_TOO_LARGE ("900018001", "The given file exceeds the maximum supported file size"),
    ERROR_READ_GALLERY_FILE ("900018002", "Error while read byte array of file from gallery file"),
    ERROR_DATA_IS_EMPTY ("900018003", "Reading the import file failed. Data is empty."),
    ERROR_MIME_TYPE_IS_NULL ("900018004", "Reading the import file failed. Mime type is null."),
    ERROR_NO_CAMERA ("900018005", "Device hasn't camera."),
    ERROR_CONTACT_DATA_IS_EMPTY ("900018006", "List of the selected contacts or contact identifier is empty."),
    ERROR_SEND_ATTACHMENT_FAILED ("900018007", "Send attachment message failed."),
    ERROR_SENDING_MESSAGE ("900018008", "Send the message failed.");

    /**
     * The code stays text, so callers get the full nine digits exactly as declared; no two
     * constants in this enum share a code.
     */
    private final String rawValue;
    private final String errorDescription;

    ChatErrorCode(String rawValue, String errorDescription) {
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
