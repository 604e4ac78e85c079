/*
 * Carries a single card token, serialized by Gson under the JSON key ccToken.
 */
package com.selrira.mpay.model.deletacard

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DeleteCardRequest
(
  @SerializedName("ccToken")
  val ccToken: String
)
