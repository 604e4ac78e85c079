/*
 * Removes a user from the activated users and from the stored logged-in contact data. If any
 * activated user remains, it sends a cancel event and opens the login screen. The handler removes
 * the user first, so the check that follows sees the list without them. The repository's result is
 * only logged in its callback, and nothing after it depends on that result. If the list is empty,
 * only an error is logged and there is no navigation.
 */
package com.selrira.ui.screen.base

import com.selrira.ui.api.ast.AstService
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.warn

/**
 * <h2>Delete User </h2>
 *
 * <p> This function removes the user and opens the login screen for the next activated user.</p>
 *
 * @param userIdentifier is the identifier of the user to delete
 */
fun BaseActivity.deleteUserAndNavigate(userIdentifier: KsUserIdentifier) {
    val contactDataHandler = ContactDataHandler.getInstance()
    contactDataHandler.removeActivatedUser(userIdentifier)
    ContactDataRepository().removeLoggedInContactData(userIdentifier) { isRemoved ->
        contactDataHandler.debug(
            "[$userIdentifier] isRemoved? = [$isRemoved]", "deleteUser", "AstNavigationActivity"
        )
    }
    if (contactDataHandler.getActivatedUsers().isNotEmpty()) {
        // The first remaining user is only logged, because openLogin takes no user argument.
        contactDataHandler.getActivatedUsers().firstOrNull()?.let {
            contactDataHandler.debug(
                "openLoginScreen [$it] will be shown in LoginFragment",
                "deleteUser",
                "AstNavigationActivity"
            )
            contactDataHandler.debug(
                "Before switching to login activity send a cancel event to change the state back to login",
                "deleteUser",
                "AstNavigationActivity"
            )
            // This must run before openLogin so that the state goes back to login before the
            // screen switches.
            AstService.getInstance().sendCancelEvent()
            navigator?.openLogin()
        } ?: contactDataHandler.warn(
            "There are no activated users in list",
            "deleteUser",
            "AstNavigationActivity"
        )
    } else {
        contactDataHandler.error(
            "User ID list is empty!",
            "deleteUser",
            "AstNavigationActivity"
        )
    }
}
