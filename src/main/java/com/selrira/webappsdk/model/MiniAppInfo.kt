package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a JSON key that is missing simply reads as null.
 */
data class MiniAppInfo(
    @SerializedName("logo")
    var logo: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("detail")
    var detail: String?,
    @SerializedName("openUrl")
    var openUrl: String?,
)
