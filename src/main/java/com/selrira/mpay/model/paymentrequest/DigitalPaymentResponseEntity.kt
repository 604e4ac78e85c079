/*
 * Maps a digital payment reply from JSON, carrying the card token and expiry date in
 * PaymentContent. An idempotency id is declared outside the constructor.
 */
package com.selrira.mpay.model.paymentrequest

import androidx.annotation.Keep
import app.mpay.CardDefaults
import com.google.gson.annotations.SerializedName

@Keep
data class DigitalPaymentResponseEntity(
    @SerializedName("processId")
    val processId: String,
    @SerializedName("transactionId")
    val transactionId: String,
    @SerializedName("version")
    val version: Int,
    @SerializedName("paymentType")
    val paymentType: String,
    @SerializedName("paymentContent")
    val paymentContent: PaymentContent
) {
    /**
     * As a body property, idempotencyId is left out of equals, hashCode, copy, toString and
     * componentN. Two replies that differ only here therefore compare equal.
     */
    @SerializedName("idempotencyId")
    var idempotencyId: String = CardDefaults.newUuid()

    @Keep
    data class PaymentContent(
        @SerializedName("cardTokenID")
        val cardTokenID: String,
        @SerializedName("expiryDate")
        val expiryDate: String
    )
}
