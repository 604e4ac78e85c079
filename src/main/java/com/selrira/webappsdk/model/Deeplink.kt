package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Only app and universalLink are readable in Kotlin; intent, and the inherited IdentityModel
 * fields, go through Gson only.
 */
data class Deeplink(
    @SerializedName("intent") private var intent: String,
    @SerializedName("app") var app: String,
    @SerializedName("universalLink") var universalLink: String
) : IdentityModel()
