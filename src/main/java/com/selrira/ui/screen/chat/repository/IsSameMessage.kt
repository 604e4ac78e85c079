/*
 * Returns a predicate matching messages equal, by ==, to the given one.
 */
package com.selrira.ui.screen.chat.repository

import com.selrira.ui.wrappers.models.base.BaseMessage

fun isSameMessage(
    textMessage: BaseMessage,
): (BaseMessage) -> Boolean = {
    it == textMessage
}
