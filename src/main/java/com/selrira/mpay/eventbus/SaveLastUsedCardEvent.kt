/*
 * EventBusMarker event carrying one LastUsedCard value, compared by value.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep
import com.selrira.mpay.model.cards.LastUsedCard

@Keep
data class SaveLastUsedCardEvent(val lastUsedCard: LastUsedCard) : EventBusMarker
