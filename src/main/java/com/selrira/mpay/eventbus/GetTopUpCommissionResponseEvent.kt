/*
 * Wraps a possibly null CommissionResponse as an EventBusMarker event, so receivers must handle a
 * missing response.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

import com.selrira.mpay.model.digitalcardcommission.CommissionResponse

@Keep
data class GetTopUpCommissionResponseEvent(val commissionResponse: CommissionResponse?): EventBusMarker
