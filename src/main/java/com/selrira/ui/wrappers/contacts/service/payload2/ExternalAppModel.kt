/*
 * Holds the external-app part of a service payload as nullable fields mapped from JSON by Gson
 * names. It provides the launch URI, store links, Android package name and client settings. The
 * debug-string override replaces the data class's generated toString.
 */
package com.selrira.ui.wrappers.contacts.service.payload2

import com.google.gson.annotations.SerializedName
import com.selrira.ui.wrappers.contacts.service.payload.ServiceDetails
import com.selrira.uihelper.extensions.toDebugString

data class ExternalAppModel(
    @SerializedName("appUri") var appUri: String? = null,
    @SerializedName("playStoreLinkAndroid") var playStoreLinkAndroid: String? = null,
    @SerializedName("appStoreLinkIos") var appStoreLinkIos: String? = null,
    @SerializedName("appPackagenameAndroid") var appPackagenameAndroid: String? = null,
    @SerializedName("clientId") var clientId: String? = null,
    @SerializedName("redirectUri") var redirectUri: String? = null,
    @SerializedName("scope") var scope: String? = null
) : ServiceDetails() {

    override fun toString(): String {
        return toDebugString(this, false)
    }
}
