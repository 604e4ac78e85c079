package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * All three fields are non-null Strings, and their keys match the property names exactly.
 */
data class ServiceProvider(
    @SerializedName("serviceProviderEcoId")
    var serviceProviderEcoId: String,
    @SerializedName("serviceProviderUserId")
    var serviceProviderUserId: String,
    @SerializedName("serviceName")
    var serviceName: String,
) : IdentityModel()
