/*
 * Forwards event logging and the user id to Firebase Analytics, looking up the Firebase.analytics
 * instance on each access rather than storing it.
 */
package com.selrira.uihelper.utilities.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class AnalyticsLogger {
    private val analytics: FirebaseAnalytics
        get() = Firebase.analytics

    fun logEvent(name: String, params: Bundle) {
        analytics.logEvent(name, params)
    }

    fun setUserId(userId: String) {
        analytics.setUserId(userId)
    }
}
