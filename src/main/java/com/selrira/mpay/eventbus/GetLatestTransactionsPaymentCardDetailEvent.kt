/*
 * A request that names one card by a required, non-null token.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
data class GetLatestTransactionsPaymentCardDetailEvent(val cardToken: String) : EventBusMarker
