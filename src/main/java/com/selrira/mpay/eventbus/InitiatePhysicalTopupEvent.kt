/*
 * Event starting a physical top-up; amount is required, while every identifier may be null.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
data class InitiatePhysicalTopupEvent(
    val processId: String?,
    val transactionId: String?,
    val messageId: String?,
    val threadId: String?,
    val version: Int?,
    val amount: Int
) : EventBusMarker
