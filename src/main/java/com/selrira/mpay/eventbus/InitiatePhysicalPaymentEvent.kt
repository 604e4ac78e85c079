/*
 * Event carrying ids, sender details and the payment content for starting a physical payment; only
 * paymentContent is non-null.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep
import com.selrira.mpay.model.paymentrequest.PaymentContent

@Keep
data class InitiatePhysicalPaymentEvent(
    val processId: String?,
    val transactionId: String?,
    val conversationId: String?,
    val messageId: String?,
    val fromEcoId: String?,
    val fromUserId: String?,
    val threadId: String?,
    val version: Int?,
    val paymentContent: PaymentContent
) : EventBusMarker
