/*
 * Connects chat screens to the master controller and passes its chat events on to observers of the
 * inherited cache service. Each of the three suspend request methods builds an event, sends it
 * through MasterControllerWrapper and suspends until the reply callback resumes it with the
 * expected result type or null. updateMessageRead refreshes conversation metadata on an IO
 * coroutine, either by refetching every conversation or by patching the cached entry, and then
 * notifies observers with the last message's conversation. Incoming master-controller events are
 * filtered by type and rebroadcast, and deregistration is forwarded on a default-dispatcher
 * coroutine. The shared instance comes from the companion, and each instance subscribes itself as
 * it is built.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.service.payment.MessageCategory
import com.selrira.uihelper.extensions.launchDefault
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.utilities.LazyValue
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.ConversationMetaDataUpdateEvent
import com.selrira.wrapper.events.DateType
import com.selrira.wrapper.events.DeRegisterForConversationEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetConversationEvent
import com.selrira.wrapper.events.GetConversationResultAsyncEvent
import com.selrira.wrapper.events.GetConversationResultEvent
import com.selrira.wrapper.events.MessageIdUpdateEvent
import com.selrira.wrapper.events.MessageReadEvent
import com.selrira.wrapper.events.MessageReadResultEvent
import com.selrira.wrapper.events.MessageStatusUpdateEvent
import com.selrira.wrapper.events.NewMessageEvent
import com.selrira.wrapper.events.NewMissedMessagesEvent
import com.selrira.wrapper.events.NewResponseEvent
import com.selrira.wrapper.events.ResponseIdUpdateEvent
import com.selrira.wrapper.events.ResponseReadEvent
import com.selrira.wrapper.events.ResponseReadResultEvent
import com.selrira.wrapper.events.ResponseStatusUpdateEvent
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ScpChatManager : ScpCacheService() {
    /**
     * The companion is a LazyValue built from the constructor reference, so callers reach one
     * shared instance through the companion rather than constructing their own.
     */
    companion object : LazyValue<ScpChatManager>(::ScpChatManager)
    init {
        /**
         * Runs in init, so the instance is registered through the inherited subscribe before any
         * caller can use it.
         */
        subscribe(this)
    }


    /**
     * Returns null at once without sending anything when there is no controller, and also when the
     * reply is not a GetConversationResultEvent.
     */
    suspend fun getConversation(
        conversationId: String?,
        messageCount: Int,
        messageId: String?,
        dateType: DateType?
    ): GetConversationResultEvent? {
        debug("Called with conversationId = [$conversationId], messageCount = [$messageCount], messageId = [$messageId], dateType = [$dateType]")
        val event = GetConversationEvent(conversationId, messageCount, messageId, dateType, true)

        // The null check happens after the event is built, so a missing controller simply drops
        // the event.
        val controller = controller ?: return null

        // The coroutine stays suspended until the sendEvent callback resumes it; the callback
        // resumes through the OneShotContinuation wrapper rather than the raw continuation.
        return suspendCoroutine { continuation ->
            val safeContinuation = OneShotContinuation(continuation)

            MasterControllerWrapper.sendEvent(controller, event).then {
                debug("Sent event = [${event.javaClass.simpleName}], and received event = [${it.javaClass.simpleName}]")
                // A reply of any other type still resumes the caller, with null, after a warning.
                if (it is GetConversationResultEvent) {
                    safeContinuation.resume(it)
                } else {
                    warn("Unknown type came [$it] from Master Controller [-] sendEvent [-] MasterControllerWrapper")
                    safeContinuation.resume(null)
                }
            }
        }
    }

    /**
     * Same request pattern as getConversation, but it expects a MessageReadResultEvent; it returns
     * null when there is no controller or the reply has another type.
     */
    suspend fun sendMessageReadEvent(messageId: String?): MessageReadResultEvent? {
        debug("Marking message as read for messageId = [$messageId]")
        val event = MessageReadEvent(messageId)

        val controller = controller ?: return null

        return suspendCoroutine { continuation ->
            val safeCont = OneShotContinuation(continuation)
            MasterControllerWrapper.sendEvent(controller, event).then {
                debug("Sent event = [${event.javaClass.simpleName}], and received event = [${it.javaClass.simpleName}]")
                if (it is MessageReadResultEvent) {
                    safeCont.resume(it)
                } else {
                    warn("Unknown type came [$it] from Master Controller [-] sendEvent [-] MasterControllerWrapper")
                    safeCont.resume(null)
                }
            }
        }
    }

    /**
     * Same request pattern for responses: it resumes with the ResponseReadResultEvent, or with
     * null when there is no controller or the reply has another type.
     */
    suspend fun sendResponseReadEvent(responseId: String?): ResponseReadResultEvent? {
        debug("Called for responseId = [$responseId]")

        val event = ResponseReadEvent(responseId)

        val controller = controller ?: return null

        return suspendCoroutine { continuation ->
            val safeCont = OneShotContinuation(continuation)
            MasterControllerWrapper.sendEvent(controller, event).then {
                debug("Sent event = [${event.javaClass.simpleName}], and received event = [${it.javaClass.simpleName}]")
                if (it is ResponseReadResultEvent) {
                    safeCont.resume(it)
                } else {
                    warn("Unknown type came [$it] from Master Controller [-] sendEvent [-] MasterControllerWrapper")
                    safeCont.resume(null)
                }
            }
        }
    }


    /**
     *  Syncs the conversation meta data with the messages in the ScpCacheService:
     *  either pulls all conversations again, or updates the meta data of the cached conversation
     */
    fun updateMessageRead(messagesList: List<BaseMessage>) {
        // messagesList must not be empty, because both branches call last() on it, which throws on
        // an empty list.
        debug("Called for messagesList with size = [${messagesList.size}]")
        launchIO {
            // Held in a lambda so both branches send the same notification, built from the last
            // message's conversationId and its own category.
            val notifyUiAfterUpdatingConversationsBlock = {
                debug("Called notifyUiAfterUpdatingConversationsBlock")
                val message = messagesList.last()
                notifyObservers(
                    ConversationMetaDataUpdateEvent(
                        message.conversationId,
                        message.category.category
                    )
                )

            }
            // A null cache makes isEmpty() yield null, and null != false is true, so a missing,
            // empty or one-entry cache triggers a full refetch. For example, a cache of 3
            // conversations takes the patch branch instead.
            if (cachedConversations?.isEmpty() != false || cachedConversations?.size == 1) {
                debug("The current conversations cache is empty or all the current conversation exists in the cache. Pull all conversations to update cache")
                ScpConversationsManager.value.fetchConversations(forceUpdate = true)
                notifyUiAfterUpdatingConversationsBlock()
            } else {
                debug(
                    "Updating the conversations cache " +
                            "for the conversation " +
                            "${messagesList.last().conversationId} " +
                            "threadId ${messagesList.last().processId}"
                )
                // The cache-update event always carries MessageCategory.CHAT, while the later
                // notification carries the last message's own category. The action saves the cache
                // it is given and only then notifies observers.
                ScpUpdateManager.instance.updateConversationsCacheWithConversationMetaDataUpdate(
                    currentConversationsCache = cachedConversations,
                    event = ConversationMetaDataUpdateEvent(
                        messagesList.last().conversationId,
                        MessageCategory.CHAT.category
                    ),
                    action = {
                        saveConversationsCache(it)
                        notifyUiAfterUpdatingConversationsBlock()
                    }
                )
                debug("Notifying the conversations cache after the conversation meta data is updated")
            }
        }
    }

    override fun handleEventsFromMasterController(event: EventFrameworkEvent) {
        // Only these eight event types are rebroadcast to observers; every other event from the
        // master controller is ignored here.
        if (event is NewMessageEvent ||
            event is NewMissedMessagesEvent ||
            event is NewResponseEvent ||
            event is MessageStatusUpdateEvent ||
            event is ResponseStatusUpdateEvent ||
            event is MessageIdUpdateEvent ||
            event is ResponseIdUpdateEvent ||
            event is GetConversationResultAsyncEvent
        ) {
            debug("Got event = [$event]")
            notifyObservers(event)
        }

    }

    /**
     * Fire-and-forget: it returns at once, and the deregistration is forwarded later on a
     * default-dispatcher coroutine, with no result reported back.
     */
    fun deRegisterFromConversation(conversationId: String) {
        launchDefault {
            debug("Sending DeRegisterForConversationEvent [$conversationId]")
            UiMasterController.value.forwardEvent(DeRegisterForConversationEvent(conversationId))
        }
    }
}
