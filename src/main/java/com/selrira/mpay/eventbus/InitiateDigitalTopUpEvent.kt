/*
 * Bundles a card token and number, amount, commission, BIN, identifiers, version and IP address
 * into one immutable EventBusMarker event.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

/**
 * amount and commission are plain nullable Ints, and the generated equals compares all ten fields.
 */
@Keep
data class InitiateDigitalTopUpEvent(val cardToken : String?,
                                     val digitalCardNumber : String?,
                                     val amount : Int?,
                                     val commission : Int?,
                                     val binNumber : String?,
                                     val processId : String?,
                                     val messageId : String?,
                                     val threadId : String?,
                                     val version : Int?,
                                     val ipAddress: String?) : EventBusMarker
