/*
 * A reply with a list of TransactionHistory rows that echoes an optional card token and the
 * requested message ID; isAsync and isFinished both default to false.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow

@Keep
data class GetLatestTransactionsResponseEvent(
    val result: List<TransactionHistoryRow.TransactionHistory>,
    val cardToken: String? = null,
    val requestedMessageId: String? = null,
    val isAsync: Boolean = false,
    val isFinished: Boolean = false
) : EventBusMarker
