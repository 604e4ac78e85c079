/*
 * Carries the media's secrets and signature strings to and from JSON.
 */
package com.selrira.ui.wrappers.models.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BaseMediaSecurity(
    @SerializedName("secrets")
    @Expose(deserialize = true, serialize = true)
    var secrets: String = "",

    @SerializedName("signature")
    @Expose(deserialize = true, serialize = true)
    var signature: String = ""
) {

    override fun toString(): String {
        // Logs only the lengths, so a 44-character secret prints as "secrets = 44 ".
        return "secrets = ".plus(secrets.length).plus(" ")
            .plus("\nsignature = ".plus(signature.length))
    }
}
