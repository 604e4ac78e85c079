package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * The list is private, so it is only reachable through Gson.
 */
data class UpdatedActivities(
    @SerializedName("service")
    private var service : List<ActivityData>
):IdentityModel()
