/*
 * EventBusMarker event carrying a nullable transaction id; equality compares that id.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
data class NewTransactionIdEvent(val transactionId: String?) : EventBusMarker
