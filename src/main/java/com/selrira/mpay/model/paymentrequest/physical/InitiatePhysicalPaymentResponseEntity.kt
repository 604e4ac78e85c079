/*
 * Builds a physical-card payment payload; paymentContent uses the PaymentContent type from the
 * paymentrequest package, and Gson writes each field under its @SerializedName key.
 */
package com.selrira.mpay.model.paymentrequest.physical

import androidx.annotation.Keep
import app.mpay.CardDefaults
import com.google.gson.annotations.SerializedName
import com.selrira.mpay.model.paymentrequest.PaymentContent

@Keep
data class InitiatePhysicalPaymentResponseEntity(@SerializedName("processId") val processId: String,
                                                 @SerializedName("transactionId") val transactionId: String,
                                                 @SerializedName("version") val version: Int,
                                                 @SerializedName("paymentType") val paymentType: String,
                                                 @SerializedName("paymentContent") val paymentContent: PaymentContent) {

    /**
     * Outside the primary constructor, so two instances with equal constructor fields compare
     * equal even when their idempotencyId values differ.
     */
    @SerializedName("idempotencyId") var idempotencyId = CardDefaults.newUuid()

}
