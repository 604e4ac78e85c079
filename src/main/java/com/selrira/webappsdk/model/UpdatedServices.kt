package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Uses the same "service" key as UpdatedActivities, but holds ServiceData entries.
 */
data class UpdatedServices(
    @SerializedName("service")
    private var service : List<ServiceData>
): IdentityModel()
