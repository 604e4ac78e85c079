/*
 * Describes a payment status reply as Gson maps it from JSON. The payment details sit in the
 * nested PaymentContent, whose raw status string is turned into a PaymentStatus each time it is
 * read.
 */
package com.selrira.mpay.model.payment3dsecure

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.selrira.mpay.ui.screens.payment.PaymentStatus

@Keep
data class PaymentStatusEntity(
    @SerializedName("paymentContent")
    val paymentContent: PaymentContent,
    @SerializedName("paymentType")
    val paymentType: String,
    @SerializedName("processId")
    val processId: String,
    @SerializedName("transactionId")
    val transactionId: String,
    @SerializedName("version")
    val version: Int
) {

    @Keep
    data class PaymentContent(
        @SerializedName("message")
        val message: String?,
        @SerializedName("cardTokenID")
        val cardTokenID: String?,
        @SerializedName("status")
        val statusContent: String,
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("balance")
        val balance: Int? = null,
        @SerializedName("amount")
        val amount: Int? = null
    ) {
        /**
         * This is computed on every access and has no backing field, so Gson neither reads nor
         * writes it. Only statusContent comes from the JSON.
         */
        val status: PaymentStatus
            get() = PaymentStatus.fromValue(statusContent)
    }
}
