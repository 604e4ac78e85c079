/*
 * Event carrying a card token and a QR token for a QR payment.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
data class InitiateQRPaymentEvent(
    val cardTokenID: String?,
    val qrToken: String?,
    val messageId: String?
) : EventBusMarker
