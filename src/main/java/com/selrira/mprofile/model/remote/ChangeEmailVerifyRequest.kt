/*
 * Verification request body with the same two required fields and keys as ChangeEmailRequest.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChangeEmailVerifyRequest(
    @SerializedName("tckn")
    val tckn: String,
    @SerializedName("email")
    val email: String
)
