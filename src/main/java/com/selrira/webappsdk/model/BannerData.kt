package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * Key "image" fills avatar. Gson skips this constructor, so the "" defaults apply only when built
 * in Kotlin; absent keys leave null, even in avatar.
 */
data class BannerData(
   @SerializedName("detail") private var detail: String?,
   @SerializedName("id") private var id: String?,
   @SerializedName("name") private var name: String?,
   @SerializedName("image") private var avatar: String,
   @SerializedName("url") var url: String?,
   @SerializedName("title") private var title: String?,
   @SerializedName("type") private var type: String?,
   @SerializedName("serviceSection") private var serviceSection: String? = "",
   @SerializedName("serviceContactEcoId") private var serviceContactEcoId: String? = "",
   @SerializedName("serviceContactUserId") private var serviceContactUserId: String? = "",
   @SerializedName("serviceProviderContactEcoId") private var serviceProviderContactEcoId: String? = "",
   @SerializedName("serviceProviderContactUserId") private var serviceProviderContactUserId: String? = "",
   @SerializedName("serviceProviderContactUUid") private var serviceProviderContactUUid: String? = "",
   @SerializedName("serviceType") private val serviceType: String? = "",
   @SerializedName("clientId") private val clientId: String? = "",
   @SerializedName("storeUrl") private val storeUrl: String? = "",
   @SerializedName("processName") private val processName: String? = "",
   @SerializedName("priority") private val priority: String? = "",
   @SerializedName("communicationType") private val communicationType: String? = "",
   @SerializedName("redirectUrl") private val redirectUrl: String? = "",
   @SerializedName("scope") private val scope: String? = "",
   @SerializedName("appUrl") private val appUrl: String? = "",
)
