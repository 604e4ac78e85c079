/*
 * Holds the profile photo string, which Gson maps from the JSON key profile_photo, plus an
 * optional error that defaults to null.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.selrira.uihelper.errorhandling.ErrorCodeException

@Keep
data class UserProfilePhotoResponse (
    @SerializedName("profile_photo")
    val profilePhoto:String,
    val exception: ErrorCodeException?=null

)
