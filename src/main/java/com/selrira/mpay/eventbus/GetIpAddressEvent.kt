/*
 * A request for an IP address with no fields, so every instance carries the same information.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
class GetIpAddressEvent : EventBusMarker
