/*
 * Runs an action with the logged-in contact and reports whether it ran; with no logged-in user,
 * error is called with the receiver and false is returned.
 */
package com.selrira.ui.utils.extensions

import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper

inline fun Any?.runIfLoggedIn(action: (PersonContactWrapper) -> Unit): Boolean {
    ContactDataHandler.getInstance().loggedInUser
        ?.let { action(it) } ?: run {
        error(this, "LoggedInUser was null", "runIfLoggedIn", "AppCompatActivityExt")
        return false
    }
    return true
}
