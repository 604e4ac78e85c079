/*
 * Models a payment status reply that Gson reads through the SerializedName keys, with the status
 * string nested in PaymentContent.
 */
package com.selrira.mpay.model.paymentrequest

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PaymentStatusResponse(
    @SerializedName("paymentContent")
    val paymentContent: PaymentContent,
    @SerializedName("paymentType")
    val paymentType: String,
    @SerializedName("processId")
    val processId: String,
    @SerializedName("version")
    val version: Int
) {
    @Keep
    data class PaymentContent(
        @SerializedName("status")
        val status: String
){
            /**
             * Equality and hashing use only status, so two contents with the same status string
             * are equal and hash alike.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as PaymentContent

                if (status != other.status) return false

                return true
            }

            override fun hashCode(): Int {
                return status.hashCode()
            }
        }
}
