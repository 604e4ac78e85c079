/*
 * Event carrying the identifiers for starting a physical card balance request.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
data class InitiatePhysicalCardBalanceEvent(
    val processId: String?,
    val transactionId: String?,
    val messageId: String?,
    val threadId: String?,
    val version: Int?
) : EventBusMarker
