/*
 * Wraps a message response as a DeferredCommand whose result is an optional BaseMessage.
 */
package com.selrira.ui.screen.chat.repository.messages

import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.BaseResponse

class MessageResult(val messageResponse: BaseResponse) : DeferredCommand<BaseMessage?>()
