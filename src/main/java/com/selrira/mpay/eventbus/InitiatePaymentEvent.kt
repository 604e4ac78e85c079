/*
 * Bundles a card token, identifiers, version and IP address into one EventBusMarker event. Unlike
 * InitiateDigitalPaymentEvent, it has no expiry date.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

/**
 * All ten fields are nullable, so consumers must check each before use.
 */
@Keep
data class InitiatePaymentEvent(val cardToken : String?,
                                val processId : String?,
                                val transactionId : String?,
                                val conversationId : String?,
                                val messageId : String?,
                                val fromEcoId : String?,
                                val fromUserId : String?,
                                val threadId : String?,
                                val version : Int?,
                                val ipAddress: String?) : EventBusMarker
