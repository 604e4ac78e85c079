/*
 * Holds whether a profile photo was deleted, plus an optional error that defaults to null.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep

import com.selrira.uihelper.errorhandling.ErrorCodeException

@Keep
data class DeleteProfilePhotoResponse(
    val isDeleted: Boolean,
    val exception: ErrorCodeException?=null
)
