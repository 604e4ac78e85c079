package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Gson maps the JSON keys mimeType and base64Data onto these fields.
 */
data class ShareFile(
    @SerializedName("mimeType")
    val mimeType: String,
    @SerializedName("base64Data")
    val base64Data: String
) : IdentityModel()
