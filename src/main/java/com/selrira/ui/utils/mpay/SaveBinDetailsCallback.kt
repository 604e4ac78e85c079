/*
 * Adapts ActionCallback for the save-BIN-details call. Both success and error log a debug message
 * and then run the same completion, so the caller moves on either way.
 */
package com.selrira.ui.utils.mpay

import com.selrira.ui.api.ast.callback.ActionCallback
import com.selrira.ui.utils.extensions.debug
import com.selrira.wrapper.events.ErrorType

class SaveBinDetailsCallback(private val completion: () -> Unit) : ActionCallback {
    override fun onComplete() {
        debug(
            this,
            message = "saveBinDetails successful",
            functionName = "saveBinDetails | onSuccess",
            className = "MPayManager"
        )
        completion()
    }

    override fun onError(type: ErrorType?, errorDescription: String, errorCode: Int) {
        debug(
            this,
            message = "saveBinDetails failure = [$type], errorDescription = [$errorDescription], errorCode = [$errorCode]",
            functionName = "saveBinDetails | onFailure",
            className = "MPayManager"
        )
        // The completion takes no argument, so a caller cannot tell a failed save from a
        // successful one.
        completion()
    }
}
