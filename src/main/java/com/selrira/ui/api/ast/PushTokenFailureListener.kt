/*
 * Logs the message of any exception from the instance-id request as an error; nothing is retried
 * and no state changes.
 */
package com.selrira.ui.api.ast

import com.google.android.gms.tasks.OnFailureListener
import com.selrira.ui.utils.extensions.error

class PushTokenFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        this.error(
            "An error occurred: " + e.message,
            "checkPushToken", "AstService"
        )
    }
}
