/*
 * Sends a chat response through the shared ScpChatManager controller as a flow of ResponseResult,
 * first uploading attached media when the response's message is uploadable. sendResponse chooses
 * the path: uploadResponseData checks the entity, calls the inherited uploadMedia and passes the
 * updated response on, while sendSingleResponse builds and sends a SendResponseEvent. Every step
 * changes the same BaseResponse in place (loadState, responseId, messageStatus), so callers also
 * see the state on the object they passed in. All three flows run on Dispatchers.IO.
 */
package com.selrira.ui.wrappers.service.messaging

import com.selrira.ui.api.mc.wrapper.EventResult
import com.selrira.ui.data.model.LoadState
import com.selrira.ui.utils.extensions.applyUploadStateToResponse
import com.selrira.ui.wrappers.models.base.BaseResponse
import com.selrira.ui.wrappers.models.base.IUploadableEntity
import com.selrira.ui.wrappers.service.ScpChatManager
import com.selrira.ui.wrappers.service.messaging.base.UploadSupportedFlowableManager
import com.selrira.ui.wrappers.service.results.MediaResult
import com.selrira.ui.wrappers.service.results.ResponseResult
import com.selrira.ui.wrappers.service.results.ValueResult
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.isNotEmpty
import com.selrira.wrapper.events.MessageStatus
import com.selrira.wrapper.events.SendResponseEvent
import com.selrira.wrapper.events.SendResponseResultEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FlowableScpChatResponseManager : UploadSupportedFlowableManager() {

    /**
     * If [BaseResponse.message] is an [IUploadableEntity], its attachment data is uploaded first
     * with [UploadSupportedFlowableManager] before the response is sent.
     * */
    suspend fun sendResponse(response: BaseResponse) = flow<ResponseResult> {
        if (response.message is IUploadableEntity) {

            // Each Success from the upload flow starts its own send. Empty progress results from
            // uploadMedia stop inside uploadResponseData and never arrive here.
            uploadResponseData(response).collect { result ->
                when (result) {
                    is ValueResult.Success -> emitAll(sendSingleResponse(result.value))
                    is ValueResult.Failure -> {
                        emit(ResponseResult.Failure(result.reason))
                    }
                }
            }
        } else {
            emitAll(
                sendSingleResponse(response)
            )
        }
    }.flowOn(Dispatchers.IO)

    private fun sendSingleResponse(response: BaseResponse) = flow<ResponseResult> {
        val sendEvent = SendResponseEvent(response.build())

        // If the controller is null, the safe call yields null and the null branch reports a
        // Failure instead of throwing.
        when (val result = ScpChatManager.instance.controller?.sendEventWithResult<SendResponseResultEvent>(sendEvent)) {

            null -> emit(ResponseResult.Failure("Result was null"))
            is EventResult.Success -> {
                val responseResultEvent = result.value

                // A Success event with a blank responseId still emits ResponseResult.Success, but
                // with loadState Failed and with responseId and messageStatus left as they were.
                val loadStateResult = if (responseResultEvent.responseId.hasContent()) {
                    response.responseId = responseResultEvent.responseId
                    response.messageStatus = MessageStatus.SENT

                    LoadState.Sent
                } else {
                    LoadState.Failed
                }

                response.loadState = loadStateResult

                emit(ResponseResult.Success(response))
            }
            is EventResult.Warning -> {
                // A Warning is reported to the caller as a Failure that keeps its error type and
                // code.
                emit(ResponseResult.Failure(result.reason, result.errorType, result.errorCode))
            }
            is EventResult.Failure -> {
                emit(ResponseResult.Failure("Got [${result.javaClass.simpleName}] instead of [SendResponseResultEvent]", null))
            }
        }
    }.flowOn(Dispatchers.IO)

    private fun uploadResponseData(response: BaseResponse) = flow<ValueResult<BaseResponse>> {
        // This repeats the caller's type check so the cast is guarded. A non-uploadable message
        // emits one Failure and ends the flow early.
        val entity = if (response.message is IUploadableEntity) {
            response.message as IUploadableEntity
        } else {
            emit(ValueResult.Failure("Response doesn't extend from IUploadableEntity"))
            return@flow
        }

        val attachmentData = entity.uploadableAttachmentData
        val currentPermissionTo = entity.uploadableCurrentPermissionTo

        if (currentPermissionTo == null) {
            emit(ValueResult.Failure("currentPermissionTo was null"))
            return@flow
        }

        // The later attachmentData!! depends on this check, which must reject null as well as
        // empty data.
        if (!attachmentData.isNotEmpty()) {
            emit(ValueResult.Failure("attachmentData was null"))
            return@flow
        }

        // Uploading is set before any upload result arrives, so observers of the response see it
        // while the transfer runs.
        response.loadState = LoadState.Uploading

        // Every mediaResult, including Empty, updates the response's upload state before the
        // branch decides whether to emit.
        uploadMedia(attachmentData!!, currentPermissionTo).collect { mediaResult ->
            // Update received response with the new upload state
            response.applyUploadStateToResponse(mediaResult)

            when (mediaResult) {
                is MediaResult.Success -> {
                    emit(ValueResult.Success(response))
                }
                is MediaResult.Failure -> {
                    emit(ValueResult.Failure(mediaResult.reason))
                }
                is MediaResult.Empty -> Unit
            }
        }
    }.flowOn(Dispatchers.IO)
}
