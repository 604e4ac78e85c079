/*
 * Email-change reply: success maps to isSuccessful, false by default; code and description fill
 * the error fields; exception holds an ErrorCodeException, null by default.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.selrira.uihelper.errorhandling.ErrorCodeException

@Keep
data class ChangeEmailResponse(
    @SerializedName("success")
    val isSuccessful: Boolean = false,
    @SerializedName("code")
    val errorCode: String? = null,
    @SerializedName("description")
    val errorDescription: String? = null,
    val exception: ErrorCodeException? = null
)
