package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Gson writes the fields inherited from IdentityModel alongside message, ecoId and userId.
 */
data class MessageWithUserIdEcoId(
    @SerializedName("message") var message: String,
    @SerializedName("ecoId") var ecoId: String,
    @SerializedName("userId") var userId: String
) : IdentityModel()
