/*
 * Holds a fixed port value and an initializer with an empty body.
 */
package com.selrira.ui.utils.notification

import android.content.Context

object NotificationConfig {
val port = 9199

fun ensureInitialized(context: Context) {
    // Intentionally empty.
}
}
