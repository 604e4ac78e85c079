/*
 * Holds the JSON body asking to set phoneNumber for the given tckn.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChangePhoneNumberRequest(
    @SerializedName("tckn") val tckn: String,
    @SerializedName("phoneNumber") val phoneNumber: String
)
