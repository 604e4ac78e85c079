/*
 * A reply carrying a nullable IP address string and an optional ErrorCodeException, which defaults
 * to null.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

import com.selrira.uihelper.errorhandling.ErrorCodeException

@Keep
data class GetIpAddressResponseEvent(
    val ipAddress: String?,
    val exception: ErrorCodeException? = null
) : EventBusMarker
