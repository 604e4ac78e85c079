/*
 * Keeps each user's chat drafts as one JSON object that maps conversation ids to draft text,
 * stored through DataModelHelper under the "CHAT_MSG" key of the logged-in user. Reads decode that
 * object. Writes rebuild the whole map and store it, and clearing stores an empty map. Saves hold
 * a mutex around fetch, update and store.
 */
package com.selrira.ui.data

import com.google.gson.reflect.TypeToken
import com.selrira.ui.data.repository.DataModelHelper
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.runIfLoggedIn
import com.selrira.ui.utils.extensions.verbose
import com.selrira.uihelper.extensions.gson
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.extensions.toJson
import com.selrira.uihelper.utilities.LazyValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DraftMessageHandler : DataModelHelper() {

    companion object : LazyValue<DraftMessageHandler>(::DraftMessageHandler)

    /**
     * Without this lock, two overlapping saves could read the same old map, and the later store
     * would drop the other's draft.
     */
    private val draftSaveLock = Mutex()

    /**
     * Returns the result of runIfLoggedIn, and saveMessageAsDraft treats false as meaning no fetch
     * was started. action receives the decoded map, or an empty mutable map when no data is stored
     * or the data fails to parse.
     */
    private fun fetchAllDraftMessages(action: (MutableMap<String, String>) -> Unit): Boolean {
        return runIfLoggedIn { loggedInUser ->
            getUserDataAsync(loggedInUser.userIdentifier, "CHAT_MSG") { chatMessages ->
                val chatDraftMessages = chatMessages?.run {
                    try {
                        // The TypeToken keeps the generic map type, which a plain class literal
                        // loses to erasure.
                        gson.fromJson<MutableMap<String, String>>(chatMessages, object : TypeToken<MutableMap<String, String>>() {}.type)
                    } catch (ignore: Exception) {
                        null
                    }
                }
                chatDraftMessages?.let {
                    debug("GetPreservedMessage $it]", "getAllDraftMessage", "DraftMessageHandler")
                    action.invoke(it)
                } ?: run {
                    action.invoke(mutableMapOf())
                }
            }
        }
    }

    private fun serializeChatMessageList(messageList: Map<String, String>): String {
        verbose("Serializing draft messages -> $messageList", "serializeChatMessageList", "DraftMessageHandler")
        return messageList.toJson()
    }

    /**
     * Drops every conversation's draft at once, and the store result is only logged.
     */
    fun clearChatDraftMessage() {
        runIfLoggedIn {
            setUserDataAsync(
                it.userIdentifier,
                "CHAT_MSG",
                serializeChatMessageList(mutableMapOf())
            ) { result ->
                error("ClearAllPreservedChatMessaged status -> $result", "clearChatPreservedMessage", "DraftMessageHandler")
            }
        }
    }

    /**
     * Turns the stored drafts into one String: the draft for conversationId, or an empty string
     * when no user is logged in or no data is stored.
     */
    suspend fun CoroutineScope.getDraftMessageForConversationId(conversationId: String): String {
        return suspendCoroutine { continuation ->
            ContactDataHandler.value.loggedInUser?.let { logedInUser ->
                launch {
                    // The stored drafts are read with the caller's scope, not the one launched here
                    getUserData(this@getDraftMessageForConversationId, logedInUser.userIdentifier, "CHAT_MSG")?.let { chatMessages ->
                        val draftMessageList: Map<String, String>? = try {
                            gson.fromJson<Map<String, String>>(chatMessages, object : TypeToken<Map<String, String>>() {}.type)
                        } catch (ignored: Exception) {
                            null
                        }
                        draftMessageList?.let {
                            val draftMessage =
                                if (draftMessageList.containsKey(conversationId)) draftMessageList[conversationId] ?: "" else ""
                            debug("GetPreservedMessage $draftMessageList]", "getDraftMessageForConversationId", "DraftMessageHandler")
                            continuation.resume(draftMessage)
                        }
                    } ?: continuation.resume("")
                }
            } ?: continuation.resume("")
        }
    }

    /**
     * Adds or replaces one conversation's draft. An empty messageText is kept as an empty entry
     * and does not remove the key.
     */
    fun saveMessageAsDraft(conversationId: String, messageText: String) {
        runIfLoggedIn {
            launchCoroutine {
                draftSaveLock.withLock {
                    // Without a logged-in user nothing is fetched, so the save ends here and the
                    // lock is freed.
                    val mapList = suspendCoroutine<MutableMap<String, String>?> { continuation ->
                        if (!fetchAllDraftMessages { fetched -> continuation.resume(fetched) }) continuation.resume(null)
                    } ?: return@withLock
                    // If {"a":"x"} is stored, saving b with y stores {"a":"x","b":"y"}, while
                    // saving a with z stores {"a":"z"}.
                    mapList.put(conversationId, messageText)
                    // The whole map is written back, so it must be the one freshly fetched under
                    // the lock.
                    setUserDataSuspend(
                        this,
                        it.userIdentifier,
                        "CHAT_MSG",
                        serializeChatMessageList(mapList)
                    )
                }
            }
        }
    }
}
