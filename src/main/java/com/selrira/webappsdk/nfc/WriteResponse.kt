/*
 * Pairs an integer status with a message, serialized by Gson under the keys "status" and
 * "message".
 */
package com.selrira.webappsdk.nfc

import com.google.gson.annotations.SerializedName

data class WriteResponse(
    @SerializedName("status")
    val status: Int,
    @SerializedName("message")
    val message: String,
)
