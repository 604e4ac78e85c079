package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
data class DeleteCardEvent(val cardTokenId: String) : EventBusMarker
