/*
 * Builds the JSON body for a QR payment: Gson writes the card token and QR token under
 * paymentContent, beside fields that are filled in when each instance is constructed.
 */
package com.selrira.mpay.model.paymentrequest

import androidx.annotation.Keep
import app.mpay.CardDefaults
import com.google.gson.annotations.SerializedName

@Keep
class QRPaymentResponseEntity(@SerializedName("paymentContent") val paymentContent: PaymentContent) {

    @Keep
    data class PaymentContent(@SerializedName("cardTokenID") val cardTokenID: String,
                              @SerializedName("qrToken") val qrToken: String)

    /**
     * idempotencyId and transactionId each make their own CardDefaults.newUuid() call, once per
     * instance.
     */
    @SerializedName("idempotencyId") var idempotencyId = CardDefaults.newUuid()
    @SerializedName("paymentType") var paymentType: String = "initiateDigitalQRPayment"
    @SerializedName("processId") var processId = CardDefaults.getTopUpServiceKey()
    @SerializedName("transactionId") var transactionId = CardDefaults.newUuid()
    @SerializedName("version") var version = 1

}
