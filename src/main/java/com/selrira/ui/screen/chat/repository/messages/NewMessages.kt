/*
 * Wraps a list of new messages in a DeferredCommand that yields a message list.
 */
package com.selrira.ui.screen.chat.repository.messages

import com.selrira.ui.wrappers.models.base.BaseMessage

class NewMessages(val newMessages: List<BaseMessage>) : DeferredCommand<List<BaseMessage>>()
