/*
 * Sends chat messages through the master controller of the ScpChatManager singleton and reports
 * each attempt as a cold Flow of SendResult running on Dispatchers.Default. sendMessage sends
 * uploadable messages through uploadMessageData first. That step checks the attachment bytes and
 * permission, marks the message Uploading and feeds uploadMedia results into it. Each successful
 * upload emission then starts sendSingleMessage. The BaseMessage passed in is changed in place
 * (load state, id, status, error code), and that same instance is emitted back.
 */
package com.selrira.ui.wrappers.service.messaging

import com.selrira.ui.api.mc.wrapper.EventResult
import com.selrira.ui.data.model.LoadState
import com.selrira.ui.utils.extensions.applyUploadStateToMessage
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.IUploadableEntity
import com.selrira.ui.wrappers.service.ScpChatManager
import com.selrira.ui.wrappers.service.messaging.base.UploadSupportedFlowableManager
import com.selrira.ui.wrappers.service.results.MediaResult
import com.selrira.ui.wrappers.service.results.SendResult
import com.selrira.ui.wrappers.service.results.ValueResult
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.isNotEmpty
import com.selrira.wrapper.events.MessageStatus
import com.selrira.wrapper.events.SendMessageEvent
import com.selrira.wrapper.events.SendMessageResultEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FlowableScpChatMessageManager : UploadSupportedFlowableManager(){

    // Messages carrying an uploadable attachment get the attachment uploaded before the message is sent.
    suspend fun sendMessage(message: BaseMessage): Flow<SendResult> = flow {
        if(message.message is IUploadableEntity){
            this@FlowableScpChatMessageManager.uploadMessageData(message).collect {
                // Only Success and Failure are forwarded, and any other emission is dropped. If
                // the upload yields Success more than once, the message is sent once per Success.
                if(it is ValueResult.Success) emitAll(this@FlowableScpChatMessageManager.sendSingleMessage(it.value))
                else if(it is ValueResult.Failure) emit(SendResult.Failure(it.reason))
            }
            // Without this return, the message would also be sent a second time through the plain
            // path below.
            return@flow
        }

        emitAll(sendSingleMessage(message))
    }.flowOn(Dispatchers.Default)

    private fun sendSingleMessage(message: BaseMessage): Flow<SendResult> = flow<SendResult> {
        val service = ScpChatManager.instance
        val event = SendMessageEvent(message.build())
        val result = service.masterController?.sendEventWithResult<SendMessageResultEvent>(event)

        when(result){
            null -> emit(SendResult.Failure("Result was null"))
            is EventResult.Success -> {
                val sendResultEvent = result.value
                // A success event without a message id still emits Sent, but with loadState
                // Failed, so only loadState tells a delivered message from an undelivered one.
                val state = if (sendResultEvent.messageId.hasContent()) {
                    message.messageId = sendResultEvent.messageId
                    message.messageStatus = MessageStatus.SENT
                    LoadState.Sent
                } else LoadState.Failed
                message.loadState = state
                emit(SendResult.Sent(message))
            }
            is EventResult.Warning -> {
                // The error code is also stored on the message, so it stays with the failed
                // message after this flow ends.
                val code = result.errorCode.toString()
                message.sendMessageErrorCode = code
                emit(SendResult.Failure(result.reason, result.errorType, code))
            }
            is EventResult.Failure -> {
                emit(SendResult.Failure("Got [${result.javaClass.simpleName}] instead of [SendMessageResultEvent]"))
            }
        }
    }.flowOn(Dispatchers.Default)

    private fun uploadMessageData(message: BaseMessage): Flow<ValueResult<BaseMessage>> = flow<ValueResult<BaseMessage>> {

        // This repeats the caller's type check so the cast below cannot throw.
        if (message.message !is IUploadableEntity) {
            emit(ValueResult.Failure("Message doesn't extend from IUploadableEntity"))
            return@flow
        }
        val uploadableEntity = message.message as IUploadableEntity

        val fileBytes = uploadableEntity.uploadableAttachmentData
        val permission = uploadableEntity.uploadableCurrentPermissionTo
        if (permission == null) {
            emit(ValueResult.Failure("currentPermissionTo was null"))
            return@flow
        }
        if (!fileBytes.isNotEmpty()) {
            emit(ValueResult.Failure("attachmentData was null"))
            return@flow
        }

        // This is set before the upload starts, so observers see Uploading until
        // applyUploadStateToMessage replaces it.
        message.loadState = LoadState.Uploading

        // Every MediaResult updates the message first. Only Success and Failure produce an
        // emission; other results only change the message.
        uploadMedia(fileBytes!!, permission).collect { result ->
            message.applyUploadStateToMessage(result)

            if(result is MediaResult.Success) emit(ValueResult.Success(message))
            else if(result is MediaResult.Failure) emit(ValueResult.Failure(result.reason))
        }
    }.flowOn(Dispatchers.Default)

}
