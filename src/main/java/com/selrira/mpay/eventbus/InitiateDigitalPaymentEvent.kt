/*
 * Bundles a card token, an expiry date, and process, transaction, conversation, message, user and
 * thread identifiers into one immutable EventBusMarker event. Every field is nullable, so none is
 * guaranteed to be present.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
data class InitiateDigitalPaymentEvent(val cardTokenID : String?,
                                       val expiryDate : String?,
                                       val processId : String?,
                                       val transactionId : String?,
                                       val conversationId : String?,
                                       val messageId : String?,
                                       val fromEcoId : String?,
                                       val fromUserId : String?,
                                       val threadId : String?,
                                       val version : Int?) : EventBusMarker
