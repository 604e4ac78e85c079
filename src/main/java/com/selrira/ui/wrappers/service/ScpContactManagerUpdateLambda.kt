package com.selrira.ui.wrappers.service

import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.launchIO
import kotlinx.coroutines.CoroutineScope

internal class ScpContactManagerUpdateLambda(private val getContacts: Boolean, private val action: (() -> Unit)?, private val manager: ScpContactManager): suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        scope.debug("Update the contacts : getContacts -> $getContacts", "onMasterControllerEventReceived", "ScpContactManager")

        // Fetch the contacts first when asked to, then regenerate the conversations
        if (!getContacts) {
            scope.debug("Only regenerate the conversation lists ", "update", "ScpContactManager")
        } else {
            scope.debug("Should fetch all the contacts", "update", "ScpContactManager")
            // Awaited, so the conversations below are rebuilt from the updated contacts cache.
            manager.fetchContactsSuspend(null, null, true)
        }

        scope.debug("After the contacts cache is updated, do update the conversations", "onMasterControllerEventReceived", "ScpContactManager")

        // Launched separately, so invoke returns before the conversations are fetched. The action
        // runs once, after the conversations are refetched.
        launchIO {
            val conversationsManager = ScpConversationsManager.getInstance()
            conversationsManager.fetchConversationsSuspend(null, true)
            action?.invoke()
        }
    }
}
