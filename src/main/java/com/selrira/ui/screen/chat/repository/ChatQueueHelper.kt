/*
 * Runs chat message sends and response sends through one actor, so only one manager call runs at a
 * time, in the order callers queued them. Each public suspend method pairs its payload with a new
 * CompletableDeferred, queues it and waits on it. The actor collects the manager's flow and
 * completes that deferred from what the flow emits, or with a failure result if the flow throws.
 */
package com.selrira.ui.screen.chat.repository

import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.BaseResponse
import com.selrira.ui.wrappers.service.messaging.FlowableScpChatMessageManager
import com.selrira.ui.wrappers.service.messaging.FlowableScpChatResponseManager
import com.selrira.ui.wrappers.service.results.ResponseResult
import com.selrira.ui.wrappers.service.results.SendResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.flow.collect

class ChatQueueHelper {

    private val scope = CoroutineScope(Dispatchers.Default)

    private val messageManager by lazy { FlowableScpChatMessageManager() }
    private val responseManager by lazy { FlowableScpChatResponseManager() }

    // Handles queued sends one at a time and completes each caller's deferred with the emitted results.
    private val messageActor by lazy {
        // The unlimited channel means send never waits for room, but items are handled one by one,
        // so a slow flow delays every caller queued behind it.
        scope.actor<ChatSendOutcome>(Dispatchers.IO, Channel.UNLIMITED) {
            for (outcome in this) when (outcome) {
                is ChatSendOutcome.MessageSent -> try { messageManager.sendMessage(outcome.baseMessage).collect {
                    // Only the first emitted value reaches the caller, because complete has no
                    // effect once the deferred is done.
                    outcome.deferred.complete(it)
                } } catch (e: Throwable) {
                    // A failed flow is handed to the caller as a failure result, so its await
                    // returns and the actor goes on with the next item.
                    outcome.deferred.complete(SendResult.Failure(e.toString()))
                    // Rethrowing cancellation lets the actor coroutine stop instead of treating it
                    // as an ordinary failure.
                    if (e is CancellationException) throw e
                }
                is ChatSendOutcome.ResponseReceived -> try { responseManager.sendResponse(outcome.baseResponse).collect {
                    outcome.deferred.complete(it)
                } } catch (e: Throwable) {
                    outcome.deferred.complete(ResponseResult.Failure(e.toString()))
                    if (e is CancellationException) throw e
                }
            }
        }
    }


    fun close() {
        // Items already queued still run, but a send after this throws instead of queueing.
        messageActor.close()
    }

    /**
     * apply returns the deferred itself, so await suspends until the actor completes it for this
     * message.
     */
    suspend fun sendMessage(message: BaseMessage): SendResult = CompletableDeferred<SendResult>().apply {
        messageActor.send(ChatSendOutcome.MessageSent(message, this))
    }.await()

    suspend fun sendResponse(response: BaseResponse): ResponseResult = CompletableDeferred<ResponseResult>().apply {
        messageActor.send(ChatSendOutcome.ResponseReceived(response, this))
    }.await()

}
