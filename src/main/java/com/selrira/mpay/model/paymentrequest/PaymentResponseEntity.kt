/*
 * Describes a payment response that Gson maps by the SerializedName keys, with the card token and
 * IP address nested in PaymentContent.
 */
package com.selrira.mpay.model.paymentrequest

import androidx.annotation.Keep

import app.mpay.CardDefaults

import com.google.gson.annotations.SerializedName

@Keep
data class PaymentResponseEntity(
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
     * Declared in the class body, so the data-class equals, hashCode, copy and toString ignore it.
     * An instance built through the constructor gets its value from CardDefaults.newUuid().
     */
    @SerializedName("idempotencyId")
    var idempotencyId: String =  CardDefaults.newUuid()

    @Keep
    data class PaymentContent(
        @SerializedName("ipAddress")
        val ipAddress: String,
        @SerializedName("cardTokenID")
        val cardTokenID: String
    )
}
