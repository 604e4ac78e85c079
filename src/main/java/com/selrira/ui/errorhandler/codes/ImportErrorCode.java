/*
 * Collects the import and signing error codes, 900015001 to 900015023, the largest set among these
 * enums. They cover missing input such as a null Uri, arguments or user data; missing permissions;
 * oversized files; contact selection problems; sign request and attachment message failures; user
 * cancellation; and an unsuccessful signing request. Each constant stores a code and a description
 * that the getters return unchanged.
 */
package com.selrira.ui.errorhandler.codes;

import com.selrira.uihelper.errorhandling.ErrorCodeInfo;

/**
 * Enum with Import file related error codes
 */
public enum ImportErrorCode implements ErrorCodeInfo {

    ERROR_URI_IS_NULL  ("900015001", "Importing file failed, missing parameters. incoming Uri is null"),
    ERROR_ARGUMENTS_IS_NULL  ("900015002", "Importing file failed, missing parameters. Arguments is null"),
    ERROR_TENANT_ID_IS_NULL  ("900015003", "tenantId of logged in user is null or empty"),
    ERROR_USER_ID_IS_NULL  ("900015004", "userId of logged in user is null or empty"),
    ERROR_NO_PERMISSIONS  ("900015005", "mPower can not import a file. Permissions are not granted to import file."),
    ERROR_CONTACT_IS_NULL  ("900015006", "Chosen contact is null or empty"),
    ERROR_URI_BYTES_IS_NULL  ("900015007", "Read incoming Uri bytes was null or empty"),
    /**
     * The 8 MB limit appears only in this description text, and nothing in this enum checks a file
     * size.
     */
    ERROR_FILE_IS_TOO_LARGE  ("900015008", "File size is too large on importing file. Current limit 8mb"),
    ERROR_IMPORT_UNKWOWN  ("900015009", "Import failed, exception occurred and standard handler couldn't catch it"),
    ERROR_SEND_SIGN_REQUEST  ("900015010", "Exception occurred on sending sign request message"),
    ERROR_ATTACHMENT_RECIPIENT_MAP_EMPTY  ("900015011", "Error are recipient map to the recipients for this attachment message was null or zero"),
    ERROR_INVALID_INPUT_DATA  ("900015012", "Invalid input data. App cannot create SignRequestMessage"),
    ERROR_CONTACT_DATA_IS_EMPTY  ("900015013", "Chosen contact data was null or empty"),
    ERROR_CONTACT_CHOOSE_CANCELLED  ("900015014", "Contact choose cancelled"),
    ERROR_ATTACHMENT_MESSAGE_IS_NULL  ("900015015", "Stored attachment message unexpectedly is null"),
    ERROR_SIGN_TYPE_IS_NULL  ("900015016", "Sign type is null"),
    ERROR_ATTACHMENT_DATA_IS_NULL  ("900015017", "Attachment data from attachment message is null"),
    ERROR_SENDING_ATTACHMENT_MESSAGE  ("900015018", "Exception occured while sending attachment message"),
    /**
     * ERROR_CANCELED_BY_USER and ERROR_CONTACT_CHOOSE_CANCELLED both mark a cancellation; the
     * second applies only to choosing a contact.
     */
    ERROR_CANCELED_BY_USER  ("900015019", "Process canceled by user"),
    /**
     * This description names three use cases, CREATION_PDF, SIGN_PDF and READ_ONLY, as the values
     * whose absence it reports.
     */
    ERROR_INPUT_DATA_IS_NULL  ("900015020", "Use case is null. (Possible values: CREATION_PDF, SIGN_PDF, READ_ONLY)"),
    ERROR_USECASE  ("900015021", "Text was null or usecase didn't match"),
    ERROR_MESSAGE_CREATING  ("900015022", "Could not create message, exception occurred"),
    ERROR_DOCUSIGN_FAILED  ("900015023", "REQUEST_DOCUSIGN result was not successful");

    /**
     * The highest suffix in use is 023, so a new constant would take 900015024 to keep codes
     * distinct within this enum.
     */
    private final String rawValue;
    private final String errorDescription;

    ImportErrorCode(String rawValue, String errorDescription) {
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
