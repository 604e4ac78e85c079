/*
 * A reply carrying the saved cards as a non-null, possibly empty list of CardPropertyItem.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

import com.selrira.mpay.model.cards.CardPropertyItem

@Keep
data class GetSavedCardsResponseEvent(val items: List<CardPropertyItem>) : EventBusMarker
