/*
 * Gson maps the token JSON onto this class through the SerializedName keys, including the
 * hyphenated not-before-policy key, which a Kotlin property name cannot spell. Every field is
 * nullable, so absent keys leave null rather than failing.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AccessTokenResponseEntity(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("expires_in")
    val expiresIn: Int? = null,
    @SerializedName("refresh_expires_in")
    val refreshExpiresIn: Int? = null,
    @SerializedName("refresh_token")
    val refreshToken: String? = null,
    @SerializedName("token_type")
    val tokenType: String? = null,
    @SerializedName("id_token")
    val idToken: String? = null,
    @SerializedName("not-before-policy")
    val notbeforepolicy: Int? = null,
    @SerializedName("session_state")
    val sessionState: String? = null,
    @SerializedName("scope")
    val scope: String? = null
)
