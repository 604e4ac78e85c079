package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * Properties without accessors are only read through Gson serialization.
 */
@Suppress("unused")
data class WALastLoginUser(@SerializedName("data") val data: LastLoginUser) {
    /**
     * The key "isEnableBiomatric" must keep this exact spelling to match the JSON; user may be
     * null.
     */
    data class LastLoginUser(
        @SerializedName("user") val user: WAUser?,
        @SerializedName("isEnableBiomatric") private val isEnableBiomatric: Boolean
    )
}
