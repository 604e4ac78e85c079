package com.selrira.ui.screen.chat.repository

import com.selrira.ui.wrappers.models.base.BaseResponse
import com.selrira.ui.wrappers.models.response.SignatureResponseEntity
import com.selrira.ui.wrappers.service.ScpChatManager
import com.selrira.wrapper.events.NewResponseEvent
import kotlinx.coroutines.CoroutineScope

internal suspend fun ChatSessionRepository.addResponseMessage(
    coroutineScope: CoroutineScope,
    newResponseUpdate: NewResponseEvent
) = with(coroutineScope) {
    val response = BaseResponse(newResponseUpdate.response)

    // notify the wrapper sdk that we read the item
    response.responseId?.let {
        // Only sent when the response carries an id.
        ScpChatManager.instance.sendResponseReadEvent(it)
    }

    // Signature responses are also inserted as an unsorted new item, which resets paging; every
    // response then goes to updateMessageResponse.
    if (response.message is SignatureResponseEntity) {
        // immediately add this message as a new item
        addMessagesToCache(coroutineScope, mutableListOf(response), false)
    }
    // update the loaded response
    updateMessageResponse(response)


    // notify ui to refresh its data
    notifyDataChanged()
}
