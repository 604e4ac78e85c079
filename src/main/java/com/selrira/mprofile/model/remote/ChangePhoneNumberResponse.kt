/*
 * Holds the reply to a phone-number change request; its stateId matches the field of the same name
 * in ChangePhoneNumberVerifyRequest.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.selrira.uihelper.errorhandling.ErrorCodeException

/**
 * Every field is nullable with a null default, and locked and remaining_seconds stay strings, so
 * numeric use needs parsing.
 */
@Keep
data class ChangePhoneNumberResponse(
    @SerializedName("stateId") val stateId: String? = null,
    @SerializedName("code") val errorCode: String? = null,
    @SerializedName("description") val errorDescription: String? = null,
    @SerializedName("locked") val locked: String? = null,
    @SerializedName("remaining_seconds") val remainingSeconds: String? = null,
    val exception: ErrorCodeException? = null
)
