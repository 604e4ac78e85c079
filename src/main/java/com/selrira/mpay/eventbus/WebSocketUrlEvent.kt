/*
 * Event-bus payload carrying one nullable URL string, kept from code shrinking by @Keep.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
data class WebSocketUrlEvent(val url: String?) : EventBusMarker
