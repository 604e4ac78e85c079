package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * The JSON keys come from SerializedName, not from the property names, so webViewVersion is
 * written as "webviewVersion" with a lowercase v.
 */
data class PlatformInfo(
    @SerializedName("osversion")
    var osversion: String,
    @SerializedName("platform")
    var platform: String,
    @SerializedName("cpuArchitecture")
    var cpuArchitecture: String,
    @SerializedName("appVersion")
    var appVersion: String,
    @SerializedName("model")
    var model: String,
    @SerializedName("sdkVersion")
    var sdkVersion: String,
    @SerializedName("webviewVersion")
    var webViewVersion: String,
) : IdentityModel()
