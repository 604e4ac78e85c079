/*
 * Lets a suspending caller wait for the contact fetch. runFetch launches on the main thread and
 * fetches contacts only when none are held. It marks ScpContactFetchRequest as Done in both
 * branches and then resumes the one-shot continuation.
 */
package com.selrira.ui.screen.base

import app.events.ContactChangedEvent
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import kotlin.coroutines.resume

/**
 * <h2> Fetch full contact list for start screen </h2>
 *
 * <p> This function fetches the full contact list</p>
 *
 */
object FetchFullContactListForStartScreen {
    /**
     * @param continuation is the coroutine continuation OneShot object
     */
    fun runFetch(continuation: OneShotContinuation<Int>) {
        launchMainThread {
            if (ScpContactManager.getInstance().hasContacts()) {
                StateManager.getInstance().setState(AppState.ScpContactFetchRequest, ActionState.Done)
            } else {
                debug("Calling fetchFullContactListForStartScreen",
                    "fetchFullContactListForStartScreen",
                    "KsBaseActivity")
                ScpContactManager.getInstance().fetchContacts()
                StateManager.getInstance().setState(AppState.ScpContactFetchRequest, ActionState.Done)
                // Observers get a ContactChangedEvent only after a fresh fetch; cached contacts
                // send no event.
                ScpContactManager.getInstance().notifyObservers(ContactChangedEvent())
            }
            // Both branches resume with 0, so the caller's Int result carries no count.
            continuation.resume(0)
        }
    }
}
