package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * Base64 grows the content by 4/3, so a 3 MB file becomes a 4 MB string.
 */
data class Attachment(
    @SerializedName("name")
    var fileName : String,
    @SerializedName("type")
    var fileType : String,
    @SerializedName("base64Data")
    var fileDataBase64 : String
)
