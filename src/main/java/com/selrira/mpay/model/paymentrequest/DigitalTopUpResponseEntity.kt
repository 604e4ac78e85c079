package com.selrira.mpay.model.paymentrequest

import androidx.annotation.Keep

import app.mpay.CardDefaults

import com.google.gson.annotations.SerializedName

/**
 * @property transactionId generated anew for every entity, not part of equals or hashCode
 * @property idempotencyId generated anew for every entity, not part of equals or hashCode
 */
@Keep
data class DigitalTopUpResponseEntity(
    @SerializedName("processId") val processId: String,
    @SerializedName("version") val version: Int,
    @SerializedName("paymentType") val paymentType: String,
    @SerializedName("paymentContent") val paymentContent: PaymentContent
) {
    /**
     * Declared in the body rather than the constructor, so copy() does not carry it over and gives
     * the copy a fresh value.
     */
    @SerializedName("transactionId")
    var transactionId: String = CardDefaults.newUuid()
    /**
     * A var, so callers can replace the generated value after construction.
     */
    @SerializedName("idempotencyId")
    var idempotencyId: String = CardDefaults.newUuid()

    @Keep
    data class PaymentContent(
        @SerializedName("ipAddress") val ipAddress: String,
        @SerializedName("cardTokenID") val cardTokenID: String,
        @SerializedName("digitalCardNumber")val digitalCardNumber: String,
        @SerializedName("amount")val amount: Int,
        @SerializedName("commission")val commission: Int,
        @SerializedName("binNumber")val binNumber: String
    )
}
