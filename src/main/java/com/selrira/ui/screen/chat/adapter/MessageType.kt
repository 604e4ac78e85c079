/*
 * Maps each kind of chat message to the string it carries; toString and getType both return that
 * string, so printing CHAT_MESSAGE yields "chatMessage".
 */
package com.selrira.ui.screen.chat.adapter

/**
 * JvmName renames the property getter so it does not clash on the JVM with the explicit getType
 * below.
 */
internal enum class MessageType(@get:JvmName("typeValue") val type: String) {
    UNKNOWN("unknown"),
    CHAT_MESSAGE("chatMessage"),
    ATTACHMENT_MESSAGE("attachmentMessage"),
    SIGNATURE_REQUEST("signatureRequest"),
    SIGNATURE_RESPONSE("signatureResponse"),
    TEXT_ENTRY_REQUEST("textEntryRequest"),
    TEXT_ENTRY_RESPONSE("textEntryResponse"),
    CHOICE_REQUEST("choiceRequest"),
    CHOICE_RESPONSE("choiceResponse"),
    PROCESS_CHAT_MESSAGE("processChatMessage"),
    PAYMENT("payment"),
    ACTION("action"),
    INIT("init"),
    ERROR("error"),
    ERRORHANDLINGMESSAGEWRAPPER("errorHandlingMessageWrapper");

    override fun toString(): String {
        return type
    }


    fun getType(): String {
        return type
    }


    companion object
}
