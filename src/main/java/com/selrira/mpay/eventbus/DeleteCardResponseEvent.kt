package com.selrira.mpay.eventbus

import androidx.annotation.Keep
import com.selrira.uihelper.errorhandling.ErrorCodeException

@Keep
data class DeleteCardResponseEvent(
    val isDeleted: Boolean?,
    val exception: ErrorCodeException? = null
) : EventBusMarker
