package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Only attachment is nullable, and default Gson leaves null fields out when serializing.
 */
data class AttachmentMessage(
    @SerializedName("message")
    var message : String,
    @SerializedName("ecoId")
    var ecoId : String,
    @SerializedName("userId")
    var userId : String,
    @SerializedName("recipientId")
    var recipientId : String,
    @SerializedName("attachment")
    var attachment: Attachment?
): IdentityModel()
