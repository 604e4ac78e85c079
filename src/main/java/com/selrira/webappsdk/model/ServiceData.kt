package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * The property imgBase64 is read from the JSON key "image". The "" defaults apply only when the class
 * is built in Kotlin. Not every parameter has a default, so there is no no-arg constructor, and
 * Gson allocates instances without calling one; an absent key then yields null. Fields from
 * active (JSON serviceType) onward are val and cannot be reassigned.
 */
data class ServiceData(
    @SerializedName("detail")
    var description: String?,
    @SerializedName("ecoId")
    var ecoId: String?,
    @SerializedName("serviceVersionUUID")
    var serviceVersionUUID: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("image")
    var imgBase64: String,
    @SerializedName("url")
    var url: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("serviceSection")
    var category: String? = "",
    @SerializedName("serviceContactEcoId")
    var conversationId: String? = "",
    @SerializedName("serviceContactUserId")
    var userId: String? = "",
    @SerializedName("serviceProviderContactEcoId")
    var serviceEcoId: String? = "",
    @SerializedName("serviceProviderContactUserId")
    var serviceProviderUserId: String? = "",
    @SerializedName("serviceProviderContactUUid")
    var serviceProviderUUID: String? = "",
    @SerializedName("serviceType")
    val active: String? = "",
    @SerializedName("clientId")
    val clientId: String? = "",
    @SerializedName("storeUrl")
    val storeUrl: String? = "",
    @SerializedName("processName")
    val name1: String? = "",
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
