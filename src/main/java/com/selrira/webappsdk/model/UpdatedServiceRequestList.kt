package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Serializes to {"updatedService":[...]}; an empty list still writes the key.
 */
data class UpdatedServiceRequestList(
    @SerializedName("updatedService")
    val updatedService: List<ServiceChange>
):IdentityModel()
