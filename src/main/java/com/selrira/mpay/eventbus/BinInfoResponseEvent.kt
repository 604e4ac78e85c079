package com.selrira.mpay.eventbus

import androidx.annotation.Keep
import com.selrira.mpay.model.cards.BinDetails
import com.selrira.uihelper.errorhandling.ErrorCodeException

@Keep
data class BinInfoResponseEvent(
    val binInfo: List<BinDetails>? = null,
    val exception: ErrorCodeException? = null
) : EventBusMarker
