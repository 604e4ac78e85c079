/*
 * Turns ActionCallback for setting the last used card into a Boolean result. Completion reports
 * true and any error reports false, each after a debug log.
 */
package com.selrira.ui.utils.mpay

import com.selrira.ui.api.ast.callback.ActionCallback
import com.selrira.ui.utils.extensions.debug
import com.selrira.wrapper.events.ErrorType

class SetLastUsedCardCallback(private val onResult: (Boolean) -> Unit): ActionCallback {
    override fun onComplete() {
        debug(
            this,
            "Saving the lastUsedCard Successful",
            functionName = "setLastUsedCard | onSuccess",
            className = "MPayManager"
        )
        onResult(true)
    }

    override fun onError(type: ErrorType?, errorDescription: String, errorCode: Int) {
        debug(
            this,
            "setLastUsedCard failure = [$type], errorDescription = [$errorDescription], errorCode = [$errorCode]",
            functionName = "setLastUsedCard | onFailure",
            className = "MPayManager"
        )
        // The error type, description and code are only logged, so the caller sees only false.
        onResult(false)
    }
}
