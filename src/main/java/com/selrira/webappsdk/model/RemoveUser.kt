package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * userId and ecoId may be null, but the dialog texts stay non-null even when isShowDialog is
 * false.
 */
data class RemoveUser(
    @SerializedName("userId")
    var userId: String?,
    @SerializedName("ecoId")
    var ecoId: String?,
    @SerializedName("title")
    var title: String,
    @SerializedName("message")
    var message: String,
    @SerializedName("positiveButtonText")
    var positiveButtonText: String,
    @SerializedName("negativeButtonText")
    var negativeButtonText: String,
    @SerializedName("isShowDialog")
    var isShowDialog: Boolean,
)
