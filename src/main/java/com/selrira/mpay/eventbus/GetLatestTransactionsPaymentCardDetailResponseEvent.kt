/*
 * A reply carrying the requested payment card as a nullable CardPropertyItem.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

import com.selrira.mpay.model.cards.CardPropertyItem

@Keep
data class GetLatestTransactionsPaymentCardDetailResponseEvent(val paymentCard: CardPropertyItem?) :
    EventBusMarker
