/*
 * Holds the three string fields Gson reads from a delete-card reply and decides whether the call
 * succeeded.
 */
package com.selrira.mpay.model.deletacard

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DeleteCardResponseEntity
(
        @SerializedName("resultCode")
        val resultCode: String,
        @SerializedName("resultMessage")
        val resultMessage: String,
        @SerializedName("statusCode")
        val statusCode: String
) {
        // Both codes must equal the exact string "0"; resultMessage plays no part, and "00" or ""
        // counts as failure.
        fun isSuccessful(): Boolean {
                return resultCode == "0" && statusCode == "0"
        }
}
