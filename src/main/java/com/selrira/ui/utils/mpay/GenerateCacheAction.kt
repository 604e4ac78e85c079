/*
 * Starts building the card cache for the logged-in user in a launched coroutine and reports the
 * outcome through a one-shot Boolean continuation. With no logged-in user it resumes false at
 * once. Otherwise it stores the user id on MPayManager and fetches a request token asynchronously.
 * It then passes the token, an empty card list and the continuation to SsmsWalletInfoHandler,
 * which takes over resuming it.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import kotlin.coroutines.resume

object GenerateCacheAction {
    fun generateCache(continuation: OneShotContinuation<Boolean>) {
        launchCoroutine {
            val user = ContactDataHandler.instance.loggedInUser

            if (user == null) {
                continuation.resume(false)
                return@launchCoroutine
            }

            debug(
                this,
                "Called for userId = [$user]",
                "getCachingOfCardListJob",
                "MPayManager"
            )
            val userId = user.userIdentifier.userId
            // The user id is stored on MPayManager before the wallet request is made.
            MPayManager.instance.setUserId(userId)
            // Starts empty and is handed to the handler as its savedCards list.
            val listExtraConfigurationAuthParams = mutableListOf<CardPropertyItem>()
            val getTokenAsync = asyncIO { RequestTokenCoroutine()() }

            // Awaiting right after starting means the token is fetched off this coroutine, but
            // this coroutine still waits for it before going on.
            val token = getTokenAsync.await()

            debug(
                this,
                "Got token with size = [${token.length}]",
                "getCachingOfCardListJob",
                "MPayManager"
            )
            MPayManager.getWalletInfoFromSsmsFor(
                MPayManager.instance,
                SsmsWalletInfoHandler(scope = this, requestToken = token, savedCards = listExtraConfigurationAuthParams, continuation = continuation)
            )
        }
    }
}
