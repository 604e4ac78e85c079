/*
 * Gson request body with two required strings, serialized under the keys code and redirect_uri.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AccessTokenRequest(
    @SerializedName("code")
    val code: String,
    @SerializedName("redirect_uri")
    val redirect_uri: String
)
