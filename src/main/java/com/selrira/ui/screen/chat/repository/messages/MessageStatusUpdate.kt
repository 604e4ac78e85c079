/*
 * Carries a message id and its new MessageStatus as a DeferredCommand yielding Boolean.
 */
package com.selrira.ui.screen.chat.repository.messages

import com.selrira.wrapper.events.MessageStatus

class MessageStatusUpdate(val messageId: String, val status: MessageStatus) : DeferredCommand<Boolean>()
