/*
 * EventBusMarker event carrying one CardPropertyItem; equality and hashCode follow that item.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep
import com.selrira.mpay.model.cards.CardPropertyItem

@Keep
data class SaveCardTokenToSSMSEvent (val item: CardPropertyItem) : EventBusMarker
