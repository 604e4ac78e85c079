/*
 * Models the two outcomes of a chat send as a sealed pair: a sent message or a received response,
 * each carrying a CompletableDeferred typed to its own result kind.
 */
package com.selrira.ui.screen.chat.repository

import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.BaseResponse
import com.selrira.ui.wrappers.service.results.ResponseResult
import com.selrira.ui.wrappers.service.results.SendResult
import kotlinx.coroutines.CompletableDeferred

sealed class ChatSendOutcome {
    /**
     * The deferred is typed to SendResult here and to ResponseResult below, so neither can be
     * completed with the other's result.
     */
    class MessageSent(
        val baseMessage: BaseMessage,
        val deferred: CompletableDeferred<SendResult>
    ) : ChatSendOutcome()

    class ResponseReceived(
        val baseResponse: BaseResponse,
        val deferred: CompletableDeferred<ResponseResult>
    ) : ChatSendOutcome()
}
