package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * serviceType is private, so callers can read only the service list.
 */
data class ActivityList(
    @SerializedName("serviceType")
    private var key : String,
    @SerializedName("service")
    var data : List<ActivityData>
):IdentityModel()
