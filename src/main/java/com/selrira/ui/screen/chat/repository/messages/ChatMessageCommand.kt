/*
 * Common base type for commands the repository actor handles, plus the command that removes one
 * message.
 */
package com.selrira.ui.screen.chat.repository.messages

import com.selrira.ui.wrappers.models.base.BaseMessage

abstract class ChatMessageCommand

/** Drops one cached message. */
class RemoveMessage(val message: BaseMessage) : ChatMessageCommand()
