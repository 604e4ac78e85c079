/*
 * Starts the suspending conversation fetch through launchIO so non-suspend code can call it; the
 * companion holds one shared instance.
 */
package com.selrira.ui.screen.base

import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation

private class FetchFullConversationListLauncher {
    fun launchFetch(
        continuation: OneShotContinuation<Int>,
    ) = launchIO {
        fetchFullConversationList(continuation)
    }

    companion object {
        val instance = FetchFullConversationListLauncher()
    }
}
