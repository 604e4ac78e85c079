/*
 * Packs a code, redirect URI and client IP into a Gson body whose capitalized JSON keys match the
 * property names exactly.
 */
package com.selrira.mpay.model.digitalcard

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DigitalCardRequest
(
  @SerializedName("Code")
  val Code: String,
  @SerializedName("RedirectUri")
  val RedirectUri: String,
  @SerializedName("ClientIP")
  val ClientIP: String
)
