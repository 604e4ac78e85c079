package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * threadId is private but still serialized, because Gson reads private fields.
 */
data class ActivityChangeModel(
    @SerializedName("conversationId")
    var conversationId : String,
    @SerializedName("threadId")
    private var threadId : String
):IdentityModel()
