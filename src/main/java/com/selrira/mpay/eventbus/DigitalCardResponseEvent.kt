/*
 * Carries the result of a digital card request as an optional DigitalCardResponse and an optional
 * ErrorCodeException, both null by default.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

import com.selrira.mpay.model.digitalcard.DigitalCardResponse
import com.selrira.uihelper.errorhandling.ErrorCodeException

@Keep
data class DigitalCardResponseEvent(
    val digitalCardResponse: DigitalCardResponse? = null,
    val exception: ErrorCodeException? = null
) : EventBusMarker
