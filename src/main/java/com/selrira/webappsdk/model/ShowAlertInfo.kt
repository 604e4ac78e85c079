package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Gson bypasses the constructor, so a missing key leaves null despite the non-null types.
 */
data class ShowAlertInfo(
    @SerializedName("title")
    var title : String,
    @SerializedName("message")
    var message : String,
    @SerializedName("positiveButtonText")
    var positiveButtonText : String,
    @SerializedName("negativeButtonText")
    var negativeButtonText : String
) : IdentityModel()
