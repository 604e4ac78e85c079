/*
 * A web-socket message about a card process, in which processingType and status hold raw strings
 * rather than enum values.
 */
package com.selrira.mpay.model.paymentrequest.physical

import androidx.annotation.Keep

@Keep
data class MPayWebSocketMessage(
    val cardUID: CardUIDWrapper,
    var data: List<CardUIDWrapper>,
    val processId: String,
    val transactionId: String,
    var processingType: String,
    var status: String?,
    val message: String?
)
