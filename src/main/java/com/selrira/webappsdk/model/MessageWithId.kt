package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Gson writes the fields inherited from IdentityModel alongside message and recipientId.
 */
data class MessageWithId(@SerializedName("message") var message: String, @SerializedName("recipientId") var recipientId: String) : IdentityModel()
