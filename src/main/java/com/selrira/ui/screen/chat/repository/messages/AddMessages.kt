/*
 * Command that adds a batch of messages, optionally sorting the cache afterwards.
 */
package com.selrira.ui.screen.chat.repository.messages

import com.selrira.ui.wrappers.models.base.BaseMessage

class AddMessages(val messages : List<BaseMessage>, val sortAfterAdd: Boolean) : ChatMessageCommand()
