package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * Properties are only read through Gson serialization.
 */
@Suppress("unused")
data class CustomerData(
   @SerializedName("moduleName") private val moduleName: String?,
   @SerializedName("moduleVersion") private val moduleVersion: String?,
   @SerializedName("methodName") private val methodName: String?,
   @SerializedName("returnDataType") private val returnDataType: String?,
   @SerializedName("paramaters") private var paramaters: List<*>
)
