/*
 * Gson-mapped wallet payload with an optional list of saved cards and an optional digital card;
 * each stays null when the JSON omits it.
 */
package com.selrira.mpay.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.digitalcard.DigitalCardInfo

@Keep
data class SSMSWalletInfo(
    @SerializedName("savedCards") val savedCards: List<CardPropertyItem>? = null,
    @SerializedName("digitalIstanbulCard") val digitalIstanbulCard: DigitalCardInfo? = null
)
