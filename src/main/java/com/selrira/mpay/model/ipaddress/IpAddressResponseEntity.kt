/*
 * Holds the IP address string read from a JSON response by Gson.
 */
package com.selrira.mpay.model.ipaddress

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class IpAddressResponseEntity(@SerializedName("ipAddress") val ipAddress: String?)
