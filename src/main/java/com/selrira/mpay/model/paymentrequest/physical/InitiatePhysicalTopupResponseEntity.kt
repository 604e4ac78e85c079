/*
 * Holds the reply to a physical top-up initiation. Gson maps it through the SerializedName keys,
 * and the amount is nested in PaymentContent.
 */
package com.selrira.mpay.model.paymentrequest.physical

import androidx.annotation.Keep

import app.mpay.CardDefaults

import com.google.gson.annotations.SerializedName

@Keep
data class InitiatePhysicalTopupResponseEntity(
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
     * This is declared in the class body, so equals, hashCode, copy and toString ignore it. It
     * starts as a CardDefaults.newUuid() value.
     */
    @SerializedName("idempotencyId")
    var idempotencyId: String = CardDefaults.newUuid()

    @Keep
    data class PaymentContent(
        @SerializedName("amount")
        val amount: Int
    )
}
