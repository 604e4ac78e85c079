package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * Properties without accessors are only read through Gson serialization.
 */
@Suppress("unused")
data class LastLoginUser(@SerializedName("data") val data: LastLoginData) {
    /**
     * The key "isEnableBiomatric" must keep this exact spelling to match the JSON; user may be
     * null.
     */
    data class LastLoginData(
        @SerializedName("user") val user: User?,
        @SerializedName("isEnableBiomatric") private val isEnableBiomatric: Boolean
    )
}
