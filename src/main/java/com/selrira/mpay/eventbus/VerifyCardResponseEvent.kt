/*
 * Event-bus payload pairing a nullable payment content result with an optional ErrorCodeException,
 * which defaults to null when only the item is passed.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep
import com.selrira.mpay.model.payment3dsecure.Payment3DSecureEntity
import com.selrira.uihelper.errorhandling.ErrorCodeException

@Keep
data class VerifyCardResponseEvent(
    val item: Payment3DSecureEntity.PaymentContent?,
    val exception: ErrorCodeException? = null
) : EventBusMarker
