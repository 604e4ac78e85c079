/*
 * Empty EventBusMarker event with no payload; its type alone is the signal.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
class NewTransactionHistoryItemEvent : EventBusMarker
