/*
 * Request body serialized by Gson, carrying a list of bin strings, an idempotency id and a version
 * number.
 */
package com.selrira.mpay.model.binrequest

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BinRequest (

	@SerializedName("bin") val bin: List<String>,
	@SerializedName("idempotencyId") val idempotencyId: String,
	@SerializedName("version") val version: Int
)
