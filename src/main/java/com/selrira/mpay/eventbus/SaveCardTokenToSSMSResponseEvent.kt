/*
 * EventBusMarker event reporting a single Boolean outcome in isSuccessful.
 */
package com.selrira.mpay.eventbus

import androidx.annotation.Keep

@Keep
data class SaveCardTokenToSSMSResponseEvent (val isSuccessful : Boolean) : EventBusMarker
