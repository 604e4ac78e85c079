/*
 * Builds a physical-card balance payload whose main fields come from the constructor, with an
 * empty paymentContent object that Gson writes as {}.
 */
package com.selrira.mpay.model.paymentrequest.physical

import androidx.annotation.Keep
import app.mpay.CardDefaults
import com.google.gson.annotations.SerializedName

@Keep
data class InitiatePhysicalCardBalanceResponseEntity(@SerializedName("processId") val processId: String,
                                                     @SerializedName("transactionId") val transactionId: String,
                                                     @SerializedName("version") val version: Int,
                                                     @SerializedName("paymentType") val paymentType: String,
                                                     @SerializedName("paymentContent") val paymentContent: PaymentContent) {

    @Keep
    class PaymentContent

    /**
     * Declared in the body, so equals, hashCode and copy ignore it; copy() gets a fresh
     * CardDefaults.newUuid() value.
     */
    @SerializedName("idempotencyId") var idempotencyId = CardDefaults.newUuid()

}
