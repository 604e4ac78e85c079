/*
 * EventBusMarker event carrying one PaymentStatusEntity, compared by value as a data class.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep
import com.selrira.mpay.model.payment3dsecure.PaymentStatusEntity

@Keep
data class PaymentStatusEvent(val item: PaymentStatusEntity) : EventBusMarker
