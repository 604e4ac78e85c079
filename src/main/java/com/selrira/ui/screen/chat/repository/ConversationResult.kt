/*
 * Holds one page of conversation messages along with paging counters, and formats them as a
 * multi-line dump for logging.
 */
package com.selrira.ui.screen.chat.repository

import com.selrira.ui.wrappers.models.base.BaseMessage

/**
 * The no-argument instance has no messages but still reports hasMoreItems as true; copy() shares
 * the same mutable messages list.
 */
data class ConversationResult(
    val initialMessageId: String = "",
    val messages: MutableList<BaseMessage> = mutableListOf(),
    val currentPage: Int = 0,
    private val totalPages: Int = 0,
    val totalEntries: Int = 0,
    val hasMoreItems: Boolean = true
) {
    override fun toString(): String {
        return buildString {
            // Opens with a line break so the first field starts on its own line.
            appendLine()
            append("initialMessageId")
                .append(" = ")
                .append(initialMessageId)

            appendLine()
            append("messages.size")
                .append(" = ")
                .append(messages.size)
            appendLine()
            append("messages ids")
                .append(" = ")
                .append(messages.joinToString(transform = {"${it.messageId.orEmpty()}|${it.timestamp?.toLocaleString()}"}))
            appendLine()
            append("currentPage")
                .append(" = ")
                .append(currentPage)
            appendLine()
            append("totalEntries")
                .append(" = ")
                .append(totalEntries)
            appendLine()
            append("hasMoreItems")
                .append(" = ")
                .append(hasMoreItems)
            appendLine()
        }
    }
}
