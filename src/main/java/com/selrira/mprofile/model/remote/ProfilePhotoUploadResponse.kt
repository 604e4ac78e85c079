/*
 * Holds an upload result flag and a message, plus an optional error that defaults to null.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep

import com.selrira.uihelper.errorhandling.ErrorCodeException

@Keep
data class ProfilePhotoUploadResponse (
    val isUploaded:Boolean,
    val message:String,
    val exception: ErrorCodeException?=null
)
