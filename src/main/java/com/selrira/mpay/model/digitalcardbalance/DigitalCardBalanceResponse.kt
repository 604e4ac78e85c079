/*
 * Holds a parsed balance reply; both fields are nullable, so keys missing from the JSON stay null.
 */
package com.selrira.mpay.model.digitalcardbalance

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DigitalCardBalanceResponse(
        @SerializedName("balance") val balance: Int?,
        @SerializedName("message") val message: String?
)
