/*
 * Carries the commission request inputs, which Gson writes under capitalized keys such as
 * BinNumber, LoadAmount and CardAmount.
 */
package com.selrira.mpay.model.digitalcardcommission

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CommissionRequest(
        @SerializedName("BinNumber") val binNumber: String,
        @SerializedName("LoadAmount") val loadAmount: Double,
        @SerializedName("CardAmount") val cardAmount: Double
)
