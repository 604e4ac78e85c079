package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * The property avatar is read from the JSON key "image". The "" defaults apply only when the class
 * is built in Kotlin. Not every parameter has a default, so there is no no-arg constructor, and
 * Gson allocates instances without calling one; an absent key then yields null. Fields from
 * serviceType onward are val and cannot be reassigned.
 */
data class ServiceData(
    @SerializedName("detail")
    var detail: String?,
    @SerializedName("ecoId")
    var ecoId: String?,
    @SerializedName("serviceVersionUUID")
    var serviceVersionUUID: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("image")
    var avatar: String,
    @SerializedName("url")
    var url: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("serviceSection")
    var serviceSection: String? = "",
    @SerializedName("serviceContactEcoId")
    var serviceContactEcoId: String? = "",
    @SerializedName("serviceContactUserId")
    var serviceContactUserId: String? = "",
    @SerializedName("serviceProviderContactEcoId")
    var serviceProviderContactEcoId: String? = "",
    @SerializedName("serviceProviderContactUserId")
    var serviceProviderContactUserId: String? = "",
    @SerializedName("serviceProviderContactUUid")
    var serviceProviderContactUUid: String? = "",
    @SerializedName("serviceType")
    val serviceType: String? = "",
    @SerializedName("clientId")
    val clientId: String? = "",
    @SerializedName("storeUrl")
    val storeUrl: String? = "",
    @SerializedName("processName")
    val processName: String? = "",
    @SerializedName("priority")
    val priority: String? = "",
    @SerializedName("communicationType")
    val communicationType: String? = "",
    @SerializedName("redirectUrl")
    val redirectUrl: String? = "",
    @SerializedName("scope")
    val scope: String? = "",
    @SerializedName("appUrl")
    val appUrl: String? = "",
)
