/*
 * Maps a cancel-payment reply from JSON into private fields that only reflection and the generated
 * equals, hashCode, copy and toString reach.
 */
package com.selrira.mpay.model.paymentrequest

import androidx.annotation.Keep
import app.mpay.CardDefaults
import com.google.gson.annotations.SerializedName

/**
 * The idempotencyId default from CardDefaults.newUuid applies only when Kotlin code builds the
 * object. Gson parsing skips constructors, so a parsed object holds whatever the JSON gave.
 */
data class CancelPaymentResponseEntity(
    @SerializedName("idempotencyId")
    private var idempotencyId: String = CardDefaults.newUuid(),
    @SerializedName("processId")
    private val processId: String,
    @SerializedName("transactionId")
    private val transactionId: String,
    @SerializedName("version")
    private val version: Int,
    @SerializedName("paymentType")
    private val paymentType: String,
    @SerializedName("paymentContent")
    private val paymentContent: PaymentContent
) {
    @Keep
    data class PaymentContent(
        @SerializedName("message")
        val message: String
    )
}
