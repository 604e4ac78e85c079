package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Both values are non-null Strings, and each is keyed exactly as its property is named.
 */
data class ServiceChange(
    @SerializedName("ecoId")
    var ecoId: String,
    @SerializedName("serviceVersionUUID")
    var serviceVersionUUID: String,
) : IdentityModel()
