/*
 * Event-bus payload holding an amount and a top-up flag, kept from code shrinking by @Keep.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
data class UpdateDigitalCardBalanceOnMemCacheEvent(val amount: Double, val isTopUp: Boolean) :
    EventBusMarker
