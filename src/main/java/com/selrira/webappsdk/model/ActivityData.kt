package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * "image" maps to imgBase64, the only non-null field here, though Gson still leaves it null if the
 * key is absent.
 */
data class ActivityData(
    @SerializedName("detail")
    private var description : String?,
    @SerializedName("conversationId")
    var conversationId : String?,
    @SerializedName("threadId")
    var threadId : String?,
    @SerializedName("name")
    private var userId : String?,
    @SerializedName("image")
    private var imgBase64 : String,
    @SerializedName("url")
    var url : String?,
    @SerializedName("title")
    private var title : String?,
    @SerializedName("type")
    var type : String?,
    @SerializedName("timestamp")
    private var lastMessageTime: String?
)
