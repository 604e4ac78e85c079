/*
 * EventBusMarker event wrapping one Android Intent for subscribers to read.
 */
package com.selrira.mpay.eventbus

import android.content.Intent
import androidx.annotation.Keep

@Keep
data class NfcIntent(val intent: Intent) : EventBusMarker
