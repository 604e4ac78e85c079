package com.selrira.ui.screen.base

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.service.ScpContactManager
import kotlinx.coroutines.CoroutineScope

/**
 * <h2> fetchRecentlyUsedContacts </h2>
 *
 * <p>fetch recently used contacts. </p>
 */
suspend fun BaseActivity.fetchRecentlyUsedContacts() {
    runFetchRecentlyUsedContacts()
}

/**
 * <h2> fetchInformationContacts </h2>
 *
 * <p>fetch information contacts. </p>
 */
suspend fun BaseActivity.fetchInformationContacts() {
    runFetchInformationContacts()
}

/**
 * <h2> fetchFullContactListJob </h2>
 *
 * <p>fetch full contacts. </p>
 * @param scope is the current coroutine scope
 */
suspend fun BaseActivity.fetchFullContactListJob(scope: CoroutineScope): Int {
    // The scope only serves as the receiver for this debug log.
    scope.debug(
        "Calling fetchFullContactListForStartScreen",
        "fetchContactAndConversations",
        "KsBaseActivity"
    )

    // The Int from runFetchFullContactList is passed through unchanged.
    return runFetchFullContactList()
}

/**
 * <h2> fetchFullConversationListJob </h2>
 *
 * <p>fetch full conversations. </p>
 * @param scope is the current coroutine scope
 */
suspend fun BaseActivity.fetchFullConversationListJob(scope: CoroutineScope): Int {
    scope.debug(
        "Calling fetchFullConversationListForStartScreen",
        "fetchContactAndConversations",
        "KsBaseActivity"
    )

    return runFetchFullConversationList()
}

/**
 * <h2> refetchContacts </h2>
 *
 * <p>fetch contacts again </p>
 */
suspend fun BaseActivity.refetchContacts(scope: CoroutineScope) {
    scope.debug(
        "Contacts is not cached, re-trigger to fetch again",
        "fetchContactAndConversations",
        "KsBaseActivity"
    )

    // A forced update asks for a fresh fetch even though contacts may already be held.
    ScpContactManager.getInstance().fetchContacts()
}
