package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * Key "image" fills imgBase64. Gson skips this constructor, so the "" defaults apply only when built
 * in Kotlin; absent keys leave null, even in imgBase64.
 */
data class BannerData(
   @SerializedName("detail") private var description: String?,
   @SerializedName("id") private var userId: String?,
   @SerializedName("name") private var name: String?,
   @SerializedName("image") private var imgBase64: String,
   @SerializedName("url") var url: String?,
   @SerializedName("title") private var title: String?,
   @SerializedName("type") private var type: String?,
   @SerializedName("serviceSection") private var category: String? = "",
   @SerializedName("serviceContactEcoId") private var conversationId: String? = "",
   @SerializedName("serviceContactUserId") private var conversationUserId: String? = "",
   @SerializedName("serviceProviderContactEcoId") private var serviceEcoId: String? = "",
   @SerializedName("serviceProviderContactUserId") private var serviceProviderUserId: String? = "",
   @SerializedName("serviceProviderContactUUid") private var serviceProviderUUID: String? = "",
   @SerializedName("serviceType") private val titleDescription: String? = "",
   @SerializedName("clientId") private val clientId: String? = "",
   @SerializedName("storeUrl") private val storeUrl: String? = "",
   @SerializedName("processName") private val title1: String? = "",
   @SerializedName("priority") private val priority: String? = "",
   @SerializedName("communicationType") private val communicationType: String? = "",
   @SerializedName("redirectUrl") private val redirectUrl: String? = "",
   @SerializedName("scope") private val scope: String? = "",
   @SerializedName("appUrl") private val appUrl: String? = "",
)
