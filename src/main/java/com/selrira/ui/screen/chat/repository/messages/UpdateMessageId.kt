/*
 * Command asking the actor to rename the last message with fromId.
 */
package com.selrira.ui.screen.chat.repository.messages

class UpdateMessageId(val fromId : String , val toId : String) : ChatMessageCommand()
