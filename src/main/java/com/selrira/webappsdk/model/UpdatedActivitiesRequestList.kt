package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Serialized under "updatedActivities"; each entry holds a conversationId and a threadId.
 */
data class UpdatedActivitiesRequestList(
    @SerializedName("updatedActivities")
    val updatedActivities: List<ActivityChangeModel>
) : IdentityModel()
