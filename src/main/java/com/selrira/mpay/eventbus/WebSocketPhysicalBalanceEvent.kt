/*
 * Event-bus payload carrying one nullable Int balance, kept from code shrinking by @Keep.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
data class WebSocketPhysicalBalanceEvent(val balance: Int?) : EventBusMarker
