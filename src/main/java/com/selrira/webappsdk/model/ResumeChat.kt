package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Both ids are non-null, and their JSON keys match the property names exactly.
 */
data class ResumeChat(
    @SerializedName("instanceId")
    var instanceId: String,
    @SerializedName("serviceId")
    var serviceId: String,
) : IdentityModel()
