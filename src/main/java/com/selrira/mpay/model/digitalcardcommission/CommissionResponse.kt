/*
 * Holds a parsed commission reply, where every field is nullable and defaults to null, so a caller
 * can build one with only some fields set.
 */
package com.selrira.mpay.model.digitalcardcommission

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.selrira.uihelper.errorhandling.ErrorCodeException

/**
 * The exception field has no SerializedName, so Gson maps it under its own property name, and it
 * carries an ErrorCodeException next to the response codes.
 */
@Keep
data class CommissionResponse(
        @SerializedName("CommissionAmount") val commisionAmount: Double? = null,
        @SerializedName("TotalAmount") val totalAmount: Double? = null,
        @SerializedName("CardType") val cardType: String? = null,
        @SerializedName("CampaignCode") val campaignCode: String? = null,
        @SerializedName("ResponseCode") val responseCode: String? = null,
        @SerializedName("ResponseSubCode") val responseSubCode: String? = null,
        @SerializedName("ResponseDescription") val responseDescription: String? = null,
        val exception: ErrorCodeException? = null
)
