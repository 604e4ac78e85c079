/*
 * Maps a JSON token payload onto three nullable claims, tenantId, sub as userId and
 * preferred_username, and leaves any key that is absent as null.
 */
package com.selrira.ui.screen.webview.iam.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class IAMAccessTokenEntity(
    @SerializedName("tenantId")
    val tenantId: String? = null,
    @SerializedName("sub")
    val userId: String? = null,
    @SerializedName("preferred_username")
    val preferredUsername: String? = null
) {
    companion object Parser {
        /**
         * Builds a new Gson instance on each call; Gson throws an exception on malformed JSON
         * instead of returning an entity.
         */
        fun fromJson(content: String): IAMAccessTokenEntity {
            return Gson().fromJson(content, IAMAccessTokenEntity::class.java)
        }
    }
}
