/*
 * Holds a card token and its expiry date as plain strings under JSON keys cardToken and
 * expiryDate.
 */
package com.selrira.mpay.model.digitalcard

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DigitalCardInfo
(
        @SerializedName("cardToken")
        val cardToken: String,
        @SerializedName("expiryDate")
        val expiryDate: String
)
