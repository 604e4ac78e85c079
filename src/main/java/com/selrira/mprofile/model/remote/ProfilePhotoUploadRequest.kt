/*
 * Request body that sends a profile photo as a string under the JSON key image_b64.
 */
package com.selrira.mprofile.model.remote

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ProfilePhotoUploadRequest(
  @SerializedName("image_b64")
  val image_b64: String
)
