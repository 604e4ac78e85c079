/*
 * Reports a send outcome: Sent may hold the message, its id, both or neither; Failure carries
 * reason and error details.
 */
package com.selrira.ui.wrappers.service.results

import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.wrapper.events.ErrorType

sealed class SendResult {
    data class Sent(val message: BaseMessage? = null, val messageId: String? = null) : SendResult()
    data class Failure(
        val reason: String,
        val errorType: ErrorType? = null,
        val errorCode: String = "",
    ) : SendResult()
}
