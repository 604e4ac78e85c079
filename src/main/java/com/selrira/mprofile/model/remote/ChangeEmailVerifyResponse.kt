/*
 * Verification reply whose message and status keys map to nullable strings; exception holds an
 * ErrorCodeException, and every field defaults to null.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.selrira.uihelper.errorhandling.ErrorCodeException

@Keep
data class ChangeEmailVerifyResponse(
    @SerializedName("message")
    val emailVerifyResponseMessage: String? = null,
    @SerializedName("status")
    val emailVerifyResponseStatus: String? = null,
    val exception: ErrorCodeException? = null
)
