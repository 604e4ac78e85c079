/*
 * Gives each chat row layout a fixed integer to use as its RecyclerView view type; many kinds come
 * as an inbox and outbox pair, numbered from 0 to 22.
 */
package com.selrira.ui.screen.chat.adapter

/**
 *
 *  View types for displaying different views for messages in RecyclerView.
 *
 */
enum class MessageViewType(@get:JvmName("typeValue") val type: Int) {
    /**
     * -1 sits outside the 0 to 22 range that every other constant uses.
     */
    NOTHING(-1),
    STRING_INBOX(0),
    STRING_OUTBOX(1),
    ATTACHMENT_DOC_INBOX(2),
    ATTACHMENT_DOC_OUTBOX(3),
    ATTACHMENT_IMG_INBOX(4),
    ATTACHMENT_IMG_WITH_TEXT_INBOX(5),
    ATTACHMENT_IMG_OUTBOX(6),
    ATTACHMENT_IMG_WITH_TEXT_OUTBOX(7),
    SIGNATURE_REQUEST_INBOX(8),
    SIGNATURE_REQUEST_OUTBOX(9),
    V_CHOICE(10),
    TEXT_ENTRY(11),
    ERROR(12),
    ACTIVATION_ACTION(13),
    REACTIVATION_ACTION(14),
    ERROR_EXIT_ACTION(15),
    EXIT_ACTION(16),
    PROCESS_CHAT_MESSAGE_INBOX(17),
    PROCESS_CHAT_MESSAGE_OUTBOX(18),
    ERRORHANDLER_INBOX(19),
    ERRORHANDLER_OUTBOX(20),
    RESPONSE_SIGNATURE_INBOX(21),
    RESPONSE_SIGNATURE_OUTBOX(22);

    /**
     * Returns the same number as the property, whose getter is renamed typeValue.
     */
    fun getType(): Int {
        return type
    }

    companion object
}
