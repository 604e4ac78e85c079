/*
 * Maps the JSON messageType strings to entity kinds; BaseResponse.wrapMessage branches on these
 * kinds to pick a concrete entity class.
 */
package com.selrira.ui.wrappers.models.base

enum class MessageEntityType(val type: String) {
    UNKNOWN(""),
    CHAT_MESSAGE("chatMessage"),
    ATTACHMENT_MESSAGE("attachmentMessage"),
    SIGNATURE_REQUEST("signatureRequest"),
    SIGNATURE_RESPONSE("signatureResponse"),
    TEXT_ENTRY_REQUEST("textEntryRequest"),
    TEXT_ENTRY_RESPONSE("textEntryResponse"),
    PASSWORD_ENTRY_REQUEST("passwordEntryRequest"),
    PASSWORD_ENTRY_RESPONSE("passwordEntryResponse"),
    CHOICE_REQUEST("choiceRequest"),
    CHOICE_RESPONSE("choiceResponse"),
    PROCESS_CHAT_MESSAGE("processChatMessage"),
    ACTION("action"),
    INIT("init"),
    ERROR("error"),

    ERROR_HANDLING_MESSAGE_WRAPPER("errorHandlingMessageWrapper");

    companion object {
        /**
         * Scans the entries in declaration order for an exact, case-sensitive match:
         * get("chatMessage") gives CHAT_MESSAGE, while get("ChatMessage"), null or any other
         * unmatched string gives UNKNOWN.
         */
        operator fun get(value: String?): MessageEntityType {
            return values().firstOrNull { value ?: "" == it.type } ?: UNKNOWN
        }
    }
}
