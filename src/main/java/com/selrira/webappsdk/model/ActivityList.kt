package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * serviceType is private, so callers can read only the service list.
 */
data class ActivityList(
    @SerializedName("serviceType")
    private var serviceType : String,
    @SerializedName("service")
    var service : List<ActivityData>
):IdentityModel()
