/*
 * Handles VerifyCardRequestEvent. After logging, a launchDefault coroutine adds the card through
 * MPayRemoteRequestUtility, and the resulting event is posted on MPayBus.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.eventbus.VerifyCardRequestEvent
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.launchDefault

internal object VerifyCardRequestHandler: (VerifyCardRequestEvent) -> Unit {

    fun onVerifyCardRequest(verifyCardRequestEvent: VerifyCardRequestEvent) {
        MPayManager.instance.debug("Event received", "VerifyCardRequestEvent", "MPayManager")
        launchDefault {
            val propertyEvent= MPayRemoteRequestUtility.addCard(verifyCardRequestEvent.item)
            // The result is posted only when the item has no processId. Otherwise nothing is
            // posted on MPayBus.
            if (verifyCardRequestEvent.item.processId == null) {
                MPayBus.post(propertyEvent)
            }
        }
    }

    override fun invoke(verifyCardRequestEvent: VerifyCardRequestEvent) {
        onVerifyCardRequest(verifyCardRequestEvent)
    }

}
