/*
 * List helpers for contact and message wrappers: in-place filtered removal, a display string of
 * member names, and conversion of Message objects into BaseMessage or BaseResponse wrappers.
 */
package com.selrira.ui.utils.extensions

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.BaseResponse
import com.selrira.uihelper.extensions.hasContent
import com.selrira.wrapper.events.ConversationMessageType
import com.selrira.wrapper.events.Message

fun <T> MutableList<T>?.isNotNullOrEmpty(): Boolean =
    this != null && this.isNotEmpty()

/**
 * It's like removeIf
 */
fun <T> MutableList<T>.removeAllMatching(predicate: (T) -> Boolean) {
    // Removing through the iterator keeps the traversal valid while elements are deleted.
    val iter: MutableIterator<T> = this.iterator()
    while (iter.hasNext()) {
        if (predicate(iter.next())) {
            iter.remove()
        }
    }
}

fun List<BaseContactWrapper>?.joinMembers(): String {
    if (this.isNullOrEmpty()) {
        error("list was null or empty", "joinMembers", "ArrayListExt")
        return ""
    }
    // Each entry is the username, a space and the last name. A member with first name "A" and no
    // last name yields "A ", and one with no names but a user id yields the user id followed by a
    // space.
    return this.joinToString(separator = ", ") { member ->
        val first = member.member?.firstName ?: ""
        val last = member.member?.lastName ?: ""

        val username = if (first.isEmpty() && last.isEmpty() && member.userId.hasContent()) {
            member.userId
        } else first

        "$username $last"
    }
}

fun Message.toBaseMessage(): BaseMessage {
    return BaseMessage(this)
}

fun List<Message>.toBaseMessages(): List<BaseMessage> {
    return this.map { message ->
        when (message.messageType) {
            // Responses become BaseResponse and every other type becomes a plain BaseMessage,
            // keeping the original order.
            ConversationMessageType.RESPONSE -> BaseResponse(message)
            else -> BaseMessage(message)
        }
    }.toList()
}
