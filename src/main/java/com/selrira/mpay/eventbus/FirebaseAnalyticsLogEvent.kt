/*
 * Carries an analytics event name together with its parameter Bundle as one bus message.
 */
package com.selrira.mpay.eventbus

import android.os.Bundle

import androidx.annotation.Keep

@Keep
data class FirebaseAnalyticsLogEvent(
    val name: String,
    val params: Bundle
) : EventBusMarker
