/*
 * A reply carrying the user name as a non-null String, so the sender must always supply a value.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
data class GetLoggedInUserNameResponseEvent(val userName: String) : EventBusMarker
