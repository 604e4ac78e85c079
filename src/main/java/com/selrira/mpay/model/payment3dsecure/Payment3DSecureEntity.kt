/*
 * Gson-mapped payload for a 3-D Secure payment step; each JSON key binds to a field, and the
 * nested content holds an optional message and url.
 */
package com.selrira.mpay.model.payment3dsecure

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Payment3DSecureEntity(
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
    /**
     * Both fields are nullable, so callers must handle a missing message or url.
     */
    @Keep
    data class PaymentContent(
        @SerializedName("message")
        val message: String?,
        @SerializedName("url")
        val url: String?
    )
}
