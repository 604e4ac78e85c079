package com.selrira.mpay.eventbus

import androidx.annotation.Keep
import com.selrira.mpay.model.digitalcardbalance.DigitalCardBalanceResponse
import com.selrira.uihelper.errorhandling.ErrorCodeException

@Keep
data class DigitalCardBalanceResponseEvent(
    val cardBalanceResponse: DigitalCardBalanceResponse? = null,
    val exception: ErrorCodeException? = null
) : EventBusMarker
