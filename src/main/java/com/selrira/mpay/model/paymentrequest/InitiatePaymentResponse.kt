package com.selrira.mpay.model.paymentrequest

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Response entity of an initiated payment.
 *
 * @property paymentContent Its contain the [InitiatePaymentResponse.PaymentContent] which contain data like ipaddress and card token id
 */
@Keep
data class InitiatePaymentResponse(
    @SerializedName("idempotencyId") val idempotencyId: String,
    @SerializedName("paymentContent") val paymentContent: PaymentContent,
    @SerializedName("paymentType") val paymentType: String,
    @SerializedName("processId") val processId: String,
    @SerializedName("version") val version: Int
) {

    /**
     * Separate from the top-level PaymentContent and DigitalTopUpResponseEntity.PaymentContent. It
     * holds only the token and address.
     */
    @Keep
    data class PaymentContent(
        @SerializedName("cardTokenID") val cardTokenID: String,
        @SerializedName("ipAddress") val ipAddress: String
    )
}
