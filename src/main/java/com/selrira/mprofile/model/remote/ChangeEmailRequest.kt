/*
 * Gson request body with the required strings tckn and email, under matching keys.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChangeEmailRequest(
    @SerializedName("tckn")
    val tckn: String,
    @SerializedName("email")
    val email: String
)
