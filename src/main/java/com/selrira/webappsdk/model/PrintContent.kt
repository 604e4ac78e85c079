package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Gson also serializes any fields inherited from IdentityModel, alongside data and url.
 */
data class PrintContent(
    @SerializedName("data")
    var data: String,
    @SerializedName("url")
    var url: String,
    ) : IdentityModel()
