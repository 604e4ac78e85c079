/*
 * Holds the reply to checking that code, and unlike ChangePasswordResponse its success field is
 * nullable, so a missing key gives null rather than false.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.selrira.uihelper.errorhandling.ErrorCodeException

/**
 * remaining is read as an Int, while locked and remaining_seconds stay strings as in
 * ChangePhoneNumberResponse.
 */
@Keep
data class ChangePhoneNumberVerifyResponse(
    @SerializedName("success") val isSuccessful: Boolean? = null,
    @SerializedName("code") val errorCode: String? = null,
    @SerializedName("description") val errorDescription: String? = null,
    @SerializedName("remaining") val remaining: Int? = null,
    @SerializedName("locked") val locked: String? = null,
    @SerializedName("remaining_seconds") val remainingSeconds: String? = null,
    val exception: ErrorCodeException? = null
)
