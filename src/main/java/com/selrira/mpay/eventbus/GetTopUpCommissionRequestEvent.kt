/*
 * Wraps a CommissionRequest as an immutable event typed by EventBusMarker.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

import com.selrira.mpay.model.digitalcardcommission.CommissionRequest

@Keep
data class GetTopUpCommissionRequestEvent(val commissionRequest: CommissionRequest): EventBusMarker
