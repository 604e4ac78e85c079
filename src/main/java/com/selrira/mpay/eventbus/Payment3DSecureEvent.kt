/*
 * EventBusMarker event carrying one Payment3DSecureEntity; data class equality compares it.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep
import com.selrira.mpay.model.payment3dsecure.Payment3DSecureEntity

@Keep
data class Payment3DSecureEvent(val item: Payment3DSecureEntity) : EventBusMarker
