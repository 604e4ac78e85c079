/*
 * Event-bus payload wrapping a single VerifyCard item, kept from code shrinking by @Keep.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep
import com.selrira.mpay.model.verifycard.VerifyCard

@Keep
data class VerifyCardRequestEvent(
    val item: VerifyCard
) : EventBusMarker
