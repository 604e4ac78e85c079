package com.selrira.mpay.eventbus

import androidx.annotation.Keep

/** Asks the payment peer to cancel the payment request that these ids name. */
@Keep
data class CancelPaymentEvent(
    val processId: String?,
    val transactionId: String?,
    val version: Int?,
    val conversationId: String?,
    val messageId: String?,
    val fromEcoId: String?,
    val fromUserId: String?
) : EventBusMarker
