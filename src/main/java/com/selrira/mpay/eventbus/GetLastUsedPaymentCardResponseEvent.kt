/*
 * A reply holding the last used card as a nullable CardPropertyItem.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

import com.selrira.mpay.model.cards.CardPropertyItem

@Keep
data class GetLastUsedPaymentCardResponseEvent(val lastUsedCard: CardPropertyItem?) :
    EventBusMarker
