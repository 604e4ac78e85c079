/*
 * Holds sender id, recipient id and message id for a DeferredCommand yielding an optional
 * BaseResponse.
 */
package com.selrira.ui.screen.chat.repository.messages

import com.selrira.ui.wrappers.models.base.BaseResponse

class SendMessageRequest(val fromId: String, val toId: String, val messageId: String) :
    DeferredCommand<BaseResponse?>()
