package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * The JSON key "service" holds the list of ServiceData entries that belong to this serviceType.
 */
data class ServiceList(
    @SerializedName("serviceType")
    var key: String,
    @SerializedName("service")
    var data: List<ServiceData>,
) : IdentityModel()
