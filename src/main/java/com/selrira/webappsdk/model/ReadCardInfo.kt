package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Holds a single non-null url, and Gson adds any fields inherited from IdentityModel.
 */
data class ReadCardInfo(
    @SerializedName("url")
    var url: String,
    ): IdentityModel()
