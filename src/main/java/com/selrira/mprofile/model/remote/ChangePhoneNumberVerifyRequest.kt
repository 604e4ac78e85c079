/*
 * Holds the JSON body that sends a code for one tckn together with the stateId it belongs to.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChangePhoneNumberVerifyRequest(
    @SerializedName("tckn") val tckn: String,
    @SerializedName("code") val code: String,
    @SerializedName("stateId") val stateId: String
)
