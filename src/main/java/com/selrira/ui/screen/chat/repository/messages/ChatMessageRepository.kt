/*
 * Keeps an in-memory list of chat messages and applies every read and write inside one actor
 * coroutine, so only one loop ever touches the list. Public suspend methods wrap their arguments
 * in ChatMessageCommand objects. Fire-and-forget commands go through sendCommand. Commands that
 * need an answer go through awaitResult, which attaches a CompletableDeferred that the actor
 * completes. Commands are handled in the order they are sent. Status, id and request updates put a
 * cloneMessage copy in place of the cached entry, while updateResponseId sets ids directly on the
 * cached objects.
 */
package com.selrira.ui.screen.chat.repository.messages

import android.text.TextUtils
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.BaseResponse
import com.selrira.ui.wrappers.models.request.ChoiceRequestEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.request.TextEntryRequestEntity
import com.selrira.ui.wrappers.models.response.ChoiceResponseEntity
import com.selrira.ui.wrappers.models.response.SignatureResponseEntity
import com.selrira.ui.wrappers.models.response.TextEntryResponseEntity
import com.selrira.uihelper.extensions.hasContent
import com.selrira.wrapper.events.BoxInfo
import com.selrira.wrapper.events.MessageStatus
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

/**
 * Each instance owns its own actor and list, and nothing is shared between instances.
 */
class ChatMessageRepository {

    // All access to the cached message list is serialized through this actor.
    private val messageRepoActor: SendChannel<ChatMessageCommand> by lazy {
        // Created on first use. UNLIMITED capacity means send never suspends. Runs in GlobalScope,
        // so it is not tied to any screen's lifetime. On IO: callers on Default threads block them
        // (runBlocking) until it answers, and with all of those blocked it would never run.
        GlobalScope.actor<ChatMessageCommand>(Dispatchers.IO, capacity = Channel.UNLIMITED) {

            // Only this coroutine holds items. Results hand out copies of the list, but the
            // message objects in those copies are the same instances.
            val items = ArrayList<BaseMessage>()

            // Takes one command at a time, in send order, and fully handles it before taking the
            // next, until the channel is closed.
            for (msg in channel) {
                debug(this, msg::class.java.name, "messageRepoActor", "ChatMessageCache")

                when (msg) {
                    is ChatMessageItem -> {
                        // Appends without any duplicate check, unlike AddMessages.
                        items.add(msg.message)
                    }
                    is AddMessages -> {
                        // A cached copy of a message (the history and a new-message event can
                        // both bring it) goes first, in this one step, so it is listed once.
                        items.removeAll { old -> old.messageId.hasContent() && msg.messages.any { it.messageId == old.messageId } }
                        items.addAll(msg.messages)
                        // sort() orders by BaseMessage's own compareTo. Without the flag, new
                        // messages stay at the end in the order given.
                        if (msg.sortAfterAdd) items.sort()
                    }
                    is MessagePosition -> {
                        // Overwrites by index with no id check, so position must lie in 0 until
                        // size.
                        items[msg.position] = msg.message
                    }
                    is MessageCountResult -> {
                        msg.response.complete(items.size)
                    }
                    is MessageListResult -> {
                        // ArrayList(items) is a shallow copy: later commands do not change the
                        // returned list, but the message objects in it are shared.
                        msg.response.complete(ArrayList(items))
                    }
                    is MessageRange -> {
                        // start is inclusive and end exclusive, and both must lie in 0..size with
                        // start <= end. The range is copied because a subList view would follow
                        // later changes to items.
                        msg.response.complete(ArrayList(items.subList(msg.start, msg.end)))
                    }
                    is MessageIndexResult -> {
                        // index must lie in 0 until size.
                        msg.response.complete(items[msg.index])
                    }
                    is UpdateMessageId -> {
                        updateMessageId(msg.fromId, msg.toId, items)
                    }
                    is SendMessageRequest -> {
                        // fromId is the response id to look for, toId is its new id, and messageId
                        // is the id of the request message, matching updateResponseId's
                        // parameters.
                        msg.response.complete(updateResponseId(msg.fromId, msg.toId, msg.messageId, items))
                    }
                    is MessageResult -> {
                        msg.response.complete(updateRequest(msg.messageResponse, items))
                    }
                    is MessageStatusUpdate -> {
                        msg.response.complete(updateMessageStatus(msg.messageId, msg.status, items))
                    }
                    is RemoveMessage -> {
                        // remove uses BaseMessage equality and drops only the first equal entry.
                        // If none matches, nothing happens.
                        items.remove(msg.message)
                    }
                    is NewMessages -> {
                        msg.response.complete(mergeMessages(msg.newMessages, items))
                    }
                    else -> {
                        // Commands of any other type are logged, and the loop goes on to the next
                        // one.
                        error(this, "Unhandled message. Some implementation was missed.", "messageCacheActor", "ChatMessageCache")
                    }
                }
            }
        }
    }

    /**
     * Replaces, in a response list, the last entry whose non-null responseId equals item's, and
     * reports whether it did. Example: ids [a, null, a] with an item of id a: the scan starts at
     * index 2 and replaces only that entry. A null item.responseId never matches, because null ids
     * are skipped.
     */
    private fun replaceResponseById(items: MutableList<BaseResponse>, item: BaseResponse): Boolean {
        for (index in (items.indices).reversed()) {
            val responseItem = items[index]
            if (responseItem.responseId != null) {
                if (responseItem.responseId == item.responseId) {
                    items[index] = item
                    return true
                }
            }
        }
        return false
    }

    /**
     * Searches from the end, so only the last entry with messageId fromId changes. That entry is
     * swapped for a clone with messageId toId and status SENT. Entries with null or empty ids are
     * skipped, and nothing happens if no id matches.
     */
    private fun updateMessageId(fromId : String , toId : String , items: MutableList<BaseMessage>) {
        for (index in (items.indices).reversed()) {
            val messageItem = items[index]
            if (TextUtils.isEmpty(messageItem.messageId).not()) {
                if (messageItem.messageId == fromId) {
                    debug(
                        this,
                        "Message index = [$index] will be updated! Old messageId = ${messageItem.messageId}, event messageId = $fromId",
                        "updateMessageIdHandler",
                        "ChatMessageCache"
                    )
                    val updatedModel = messageItem.cloneMessage()
                    updatedModel.messageId = toId
                    updatedModel.messageStatus = MessageStatus.SENT
                    items[index] = updatedModel
                    return
                }
            }
        }
    }

    /**
     * Unlike updateMessageId, this scans from the start and stops at the first match, returning
     * true. false means no entry had an id that passes hasContent and equals messageId.
     */
    private fun updateMessageStatus(messageId: String, status: MessageStatus, items: MutableList<BaseMessage>): Boolean {
        items.forEachIndexed { index, messageItem ->
            val messageItemId: String? = messageItem.messageId
            if (messageItemId.hasContent()) {
                if (messageItemId.equals(messageId)) {
                    messageItem.cloneMessage().let {
                        it.messageStatus = status
                        items[index] = it
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Puts each new message in place of every cached entry with the same id and returns the new
     * messages that matched nothing, without caching them. Example: cached [A(id 1)] and new
     * [A'(id 1), C(id 3)]: the cache becomes [A'] and [C] is returned.
     */
    private fun mergeMessages(newMessages: List<BaseMessage>, currentMessages: MutableList<BaseMessage>): List<BaseMessage> {
        val newItems = ArrayList<BaseMessage>()
        newItems.addAll(newMessages)
        
        newMessages.forEach { newMessage ->
            currentMessages.forEachIndexed { index, messageItem ->
                if (messageItem.messageId.hasContent() && messageItem.messageId == newMessage.messageId) {
                    currentMessages[index] = newMessage
                    // Drops the first element of newItems equal to newMessage, so matched messages
                    // are left out of the result.
                    newItems.remove(newMessage)
                }
            }
        }
        return newItems
    }
    /**
     * Attaches the response to its request message and returns the updated copy, or null if no request matched.
     */
    private fun updateRequest(message: BaseResponse, items: MutableList<BaseMessage>): BaseMessage? {
        // Each branch considers only entries whose message is the matching request type. It
        // compares messageIdOfRequest with their messageId through TextUtils.equals, which also
        // counts two nulls as equal. The first such entry in list order wins.
        when(message.message) {
            is ChoiceResponseEntity -> {
                debug(this, "response = [$message] ChoiceResponseWrapper", "updateRequestHandler", "ChatMessageCache")
                items.forEachIndexed { index, item ->

                    if ((item.message is ChoiceRequestEntity)) {
                        // Here a clone is made for every choice request before the id check, but
                        // only the matching one is stored.
                        val model = item.cloneMessage()
                        if (TextUtils.equals(model.messageId, message.messageIdOfRequest)) {
                            model.addResponse(message)
                            items[index] = model
                            return model
                        }
                    }
                }
            }
            is SignatureResponseEntity -> {
                debug(this, "response = [$message] SignatureResponseEntity", "updateRequestHandler", "ChatMessageCache")
                items.forEachIndexed { index, item ->
                    if (item.message is SignatureRequestEntity) {
                        if (TextUtils.equals(message.messageIdOfRequest, item.messageId)) {
                            val model = item.cloneMessage()
                            // A signature response whose responseId is already stored replaces the
                            // stored one instead of being added a second time.
                            if (replaceResponseById(model.responses, message).not()) {
                                model.addResponse(message)
                            }
                            // Runs after the response list is final, so every signee with a
                            // response in it is marked.
                            updateSignatureModels(model)
                            items[index] = model
                            return model
                        }
                    }
                }
            }
            is TextEntryResponseEntity -> {
                debug(this, "response = [$message] TextEntryResponseWrapper", "updateRequestHandler", "ChatMessageCache")
                items.forEachIndexed { index, item ->
                    if (item.message is TextEntryRequestEntity) {
                        if (TextUtils.equals(message.messageIdOfRequest, item.messageId)) {
                            debug(this, "index = [$index], item = [$item] will be updated", "updateRequestHandler", "ChatMessageCache")
                            item.cloneMessage().let {
                                it.addResponse(message)
                                items[index] = it
                                return it
                            }
                        }
                    }
                }
            }
            else -> {
                // Nothing
            }
        }
        // Unhandled response types, or no request matched.
        return null
    }

    /**
     * Walks the whole list from the end without stopping. Any BaseResponse entry whose
     * messageIdOfRequest equals oldId gets messageId newId. For each entry whose messageId equals
     * oldId, every response with that responseId gets newId. A null oldId matches null ids.
     * Returns the last response changed, which, given the backwards walk, belongs to the matching
     * entry nearest the start of the list. Returns null if no response changed.
     */
    private fun updateResponseId(responseId: String, newId: String, oldId: String?, items: MutableList<BaseMessage>): BaseResponse? {
        var response: BaseResponse? = null
        for (index in (items.indices).reversed()) {
            val item = items[index]

            if (item is BaseResponse) {
                if (item.messageIdOfRequest == oldId) {
                    debug(this, "Response message was updated by new messageId = $newId", "updateResponseIdHandler", "ChatMessageCache")
                    item.messageId = newId
                }
            }

            if (item.messageId == oldId) {
                debug(this, "MessageWrapper found with Id = $oldId", "updateResponseIdHandler", "ChatMessageCache"
                )
                val responseItems = item.responses
                if (responseItems.isNotEmpty()) {
                    responseItems.forEach {
                        if (it.responseId == responseId) {
                            debug(this,
                                "Response found with Id = [$responseId] and will be replaced with Id = [$newId]", "updateResponseIdHandler", "ChatMessageCache")
                            try {
                                it.responseId = newId
                                response = it
                            } catch (ex: Exception) {
                                error(this, "Got exception ${ex.message}", "updateResponseIdHandler", "ChatMessageCache")
                            }
                        }
                    }
                }
            }
        }
        return response
    }

    /**
     * Marks as signed each signature field whose signee ecoId and userId both equal some
     * response's fromEcoId and fromUserId. Fields are never set back to unsigned. The only caller
     * is the SignatureResponseEntity branch of updateRequest, after item.message was checked to be
     * a SignatureRequestEntity.
     */
    private fun updateSignatureModels(model: BaseMessage) {
        debug(this, "Called", "updateSignatureModels" , "ScpChatManager")
        val message = model.message as SignatureRequestEntity
        model.responses.forEach { responseWrapper ->
            message.signatureFieldData.forEach { data ->
                if (data.signee.ecoId == responseWrapper.fromEcoId && data.signee.userId == responseWrapper.fromUserId) {
                    data.isSigned = true
                }
            }
        }
    }

    /**
     * Fire-and-forget: with the UNLIMITED channel, send does not wait for the actor, so the change
     * may not be applied when this returns. A later awaitResult from the same coroutine is queued
     * behind it and sees the change.
     */
    private suspend fun sendCommand(msg: ChatMessageCommand) {
        messageRepoActor.send(msg)
    }

    private suspend fun <T> awaitResult(msg: DeferredCommand<T>): T {
        val completableDeferred = CompletableDeferred<T>()
        // The deferred is set before send, so the actor never reads the lateinit response before
        // it is initialized.
        msg.response = completableDeferred
        messageRepoActor.send(msg)
        // Suspends until the actor reaches and handles this command.
        return completableDeferred.await()
    }

    suspend fun addMessages(messages : List<BaseMessage>, sortAfterAdd: Boolean) {
        sendCommand(AddMessages(messages, sortAfterAdd))
    }

    /**
     * Returns a snapshot copy taken when the actor handles the request.
     */
    suspend fun getMessages() : List<BaseMessage> {
        return awaitResult(MessageListResult())
    }

    /** Received messages not yet read. */
    suspend fun getUnreadCount(): Int =
        getMessages().count { it.boxInfo == BoxInfo.INBOX && it.messageStatus != MessageStatus.READ }

    suspend fun getMessageCount() : Int {
        return awaitResult(MessageCountResult())
    }

    /**
     * Same bounds as subList: start inclusive, end exclusive.
     */
    suspend fun getMessagesRange(start : Int, end : Int) : List<BaseMessage> {
        return awaitResult(MessageRange(start, end))
    }

    /**
     * Does not wait, and does not report whether any message had fromId.
     */
    suspend fun changeMessageId(fromId : String , toId : String) {
        sendCommand(UpdateMessageId(fromId, toId))
    }

    /**
     * true if an entry with that id was found and replaced by a copy with the new status.
     */
    suspend fun setMessageStatus(messageId: String, status: MessageStatus) : Boolean {
        return awaitResult(MessageStatusUpdate(messageId, status))
    }

    /**
     * Cached entries with matching ids are replaced in place. The returned list holds the given
     * messages that matched nothing, and those are not added.
     */
    suspend fun replaceMessages(newMesages : List<BaseMessage>) : List<BaseMessage> {
        return awaitResult(NewMessages(newMesages))
    }

    /** The cached copy of [message] (the one with its message id), if any. */
    suspend fun findFromTheAlreadyLoadedMessages(message: BaseMessage): BaseMessage? =
        getMessages().lastOrNull { it.messageId == message.messageId }

    /**
     * Does not wait for the removal, and a message with no equal entry is ignored.
     */
    suspend fun removeMessage(message: BaseMessage) {
        sendCommand(RemoveMessage(message))
    }

    /**
     * Returns the updated request copy, or null for response types other than choice, signature
     * and text entry, or when no request matches.
     */
    suspend fun addResponse(response: BaseResponse): BaseMessage? {
        return awaitResult(MessageResult(response))
    }

    /**
     * Returns the response whose id changed to toId, or null if none was found under
     * requestMessageId.
     */
    suspend fun updateResponseIdAsync(fromId : String , toId : String , requestMessageId : String): BaseResponse? {
        return awaitResult(SendMessageRequest(fromId, toId, requestMessageId))
    }

}
