/*
 * Carries the body of a digital card balance request, with @Keep keeping the class and its fields
 * for Gson to serialize.
 */
package com.selrira.mpay.model.digitalcardbalance

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DigitalCardBalanceRequest(
        @SerializedName("idempotencyId") val idempotencyId: String,
        @SerializedName("version") val version: Int,
        @SerializedName("cardNumber") val cardNumber: String
)
