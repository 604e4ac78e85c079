/*
 * Lists error codes 900012001 to 900012010 for handling special commands passed from web content
 * to native code, and for opening a web page when there is no default browser. Most constants
 * belong to two commands named in their descriptions, START_CONVERSATION and
 * AST_REACTIVATION_WITH_ACTIVATION_CODE. They are split by the stage that failed: parsing, missing
 * values, null ids or identifiers not found. Each constant keeps its code and description for the
 * getters.
 */
package com.selrira.ui.errorhandler.codes;

import com.selrira.uihelper.errorhandling.ErrorCodeInfo;

/**
 * Enum with Web to Native functionality SDK related error codes
 */
public enum WebToNativeErrorCode implements ErrorCodeInfo {

    // ----------------- Web To Native --------------------
    ERROR_NO_DEFAULT_BROWSER("900012001", "There is no default browser app for opening web page, a dialog will be shown"),
    /**
     * Codes run in declaration order, but the two commands interleave: 002 to 004 and 008 to 010
     * concern starting a conversation, while 005 to 007 concern reactivation.
     */
    ERROR_COMMAND_START_CONVERSATION_FAILED_PARSING("900012002", "Handling Acme Special Command START_CONVERSATION: Failed parsing"),
    ERROR_START_SERVICE_CHAT_CONVERSATION_ID_EMPTY("900012003", "Handling Acme Special Command START_CONVERSATION: starting Service Chat, but conversationId was null or empty"),
    ERROR_START_PERSON_CHAT_CONVERSATION_ID_EMPTY("900012004", "Handling Acme Special Command START_CONVERSATION: starting Person Chat, but conversationId was null or empty "),
    ERROR_REACTIVATION_INSUFFICIENT_DATA("900012005", "Handling Acme Special Command AST_REACTIVATION_WITH_ACTIVATION_CODE: All values are not provided in the special command"),
    ERROR_REACTIVATION_USERID_OR_ACTIVATIONCODE_IS_NULL("900012006", "Handling Acme Special Command AST_REACTIVATION_WITH_ACTIVATION_CODE: UserId or activationCode is null"),
    ERROR_REACTIVATION_PARSING_COMMAND("900012007", "Handling Acme Special Command AST_REACTIVATION_WITH_ACTIVATION_CODE: Parsing the special command failed"),
    ERROR_START_CONVERSATION_INSUFFICIENT_DATA("900012008", "Handling Acme Special Command START_CONVERSATION: All values are not provided in the special command"),
    ERROR_START_CONVERSATION_USER_DATA_NULL("900012009", "Handling Acme Special Command START_CONVERSATION: UserId or ecoId is null"),
    ERROR_START_CONVERSATION_UUID_NOT_FOUND("900012010", "Handling Acme Special Command START_CONVERSATION: processId was not null, but serviceProviderUuid/serviceVersionUuid/conversationId not found");


    /**
     * Both fields are final and are set once per constant by the constructor below.
     */
    private final String rawValue;
    private final String errorDescription;

    WebToNativeErrorCode(String rawValue, String errorDescription) {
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
