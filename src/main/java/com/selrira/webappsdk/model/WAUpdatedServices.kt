package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Uses the same "service" key as WAUpdatedActivities, but holds ServiceData entries.
 */
data class WAUpdatedServices(
    @SerializedName("service")
    private var service : List<ServiceData>
): IdentityModel()
