/*
 * Passes each FirebaseAnalyticsLogEvent's name and params unchanged to AnalyticsLogger, after a
 * debug trace tagged MPayManager.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.FirebaseAnalyticsLogEvent
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.analytics.AnalyticsLogger

object FirebaseAnalyticsLogHandler :
    (FirebaseAnalyticsLogEvent) -> Unit {
    override fun invoke(event: FirebaseAnalyticsLogEvent) {
        handleFirebaseAnalyticsLog(event)
    }

    private fun handleFirebaseAnalyticsLog(event: FirebaseAnalyticsLogEvent) {
        MPayManager.instance
            .debug("Event received", "FirebaseAnalyticsLogEvent", "MPayManager")
        // A new AnalyticsLogger is created for every event, and none is kept between calls.
        AnalyticsLogger().logEvent(event.name, event.params)
    }
}
