/*
 * Answers a logged-in user name request. When a GetLoggedInUserNameEvent arrives, it reads the
 * logged-in contact on an IO coroutine and posts the contact's title as a sticky
 * GetLoggedInUserNameResponseEvent.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.GetLoggedInUserNameEvent
import com.selrira.mpay.eventbus.GetLoggedInUserNameResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.launchIO

object RegisterAddCardsEventsHandler : (GetLoggedInUserNameEvent) -> Unit {

    override fun invoke(event: GetLoggedInUserNameEvent) {
        MPayManager.debug("Event received", "GetLoggedInUserNameEvent", "MPayManager")
        launchIO {
            val contactWrapper = ContactDataHandler.instance.loggedInUser
            // No response is posted when there is no logged-in user or the title is null.
            contactWrapper?.title?.also {
                MPayBus.postSticky(GetLoggedInUserNameResponseEvent(it))
            }
        }
    }
}
