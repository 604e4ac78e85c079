/*
 * Tracks the chat partner of one open conversation and pushes its title, member subtitle and
 * read-only state to a ChatRepositoryActions callback. start stores the conversation key,
 * registers an event filter with ScpContactManager and launches a lookup, and each accepted
 * contact or service event launches the same lookup again. fetchOrUpdateContact resolves either a
 * regular contact by conversation id or a service version node by a UUID taken from the thread id.
 * It passes the result on only if the key still matches the stored one.
 * updateStateAndContactsProgressData then records the active contact in ContactDataHandler, picks
 * read-only states by contact type and refreshes the toolbar, while reset unregisters the filter
 * and clears all state.
 */
package com.selrira.ui.screen.chat.repository

import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.api.mc.service.filter.EventFilter
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.joinMembers
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.base.ServiceNodeFactory
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionRecord
import com.selrira.ui.wrappers.service.MasterControllerEventManager
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.ScpConversationsManager
import com.selrira.uihelper.extensions.launchWithDefaultStart
import com.selrira.uihelper.extensions.splitThreadIdByIndex
import com.selrira.wrapper.events.ContactAffiliationsAddEvent
import com.selrira.wrapper.events.ContactAffiliationsRemoveEvent
import com.selrira.wrapper.events.ContactMetaDataUpdateEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.ListUpdateEvent
import com.selrira.wrapper.events.ServiceAttributesModifiedEvent
import com.selrira.wrapper.events.ServiceAttributesRemovedEvent
import kotlinx.coroutines.Job

class ChatPartnerManager {
    /**
     * Null before the first start and after reset, so every callback below goes through a safe
     * call and does nothing once the manager is reset.
     */
    var chatInterface: ChatRepositoryActions? = null
        private set

    private var eventListener: EventFilter? = null
    private var isService: Boolean = false
    /**
     * Together with threadId and isService this forms the key of the current chat, which
     * fetchOrUpdateContact compares against its own arguments before it applies a result.
     */
    private var conversationId: String = ""
    var threadId: String = ""
        private set


    /**
     * Runs inside a coroutine from launchWithDefaultStart, so the blocking lookups below stay off
     * the caller's path. The returned Job is not used by any caller here.
     */
    private fun fetchOrUpdateContact(
            conversationId: String,
            threadId: String?,
            isService: Boolean
    ): Job = launchWithDefaultStart {
        debug(
            this,
            "enter updateStateAndContacts On ChatcontactManager for conversationId = [$conversationId], threadId = [$threadId], isService = [$isService], currentUserId = ${ContactDataHandler.factory.value.loggedInUser?.userIdentifier}",
            "fetchOrUpdateContact",
            "ChatPartnerManager"
        )
        val contactMetaData: BaseContactWrapper?
        if (!isService) {
            contactMetaData = ScpContactManager.getInstance().getContactByConversationIdBlocking(
                    conversationId,
                forceUpdateCache = ContactDataHandler.factory.value.hasLoggedInUser()
            )
        } else {
            // Takes the part of the thread id at index 1 as the service version UUID. A null
            // threadId gives a null uuid, so no lookup happens and the partner is treated as
            // missing.
            val uuid = threadId?.splitThreadIdByIndex(1)

            var serviceVersionNode: ServiceVersionNode? = null
            if (uuid != null) {
                serviceVersionNode = ScpContactManager.getInstance().getContactByServiceVersionUUIDBlocking(uuid)
                // On a cache miss this falls back to MasterControllerEventManager. If that also
                // returns no serviceVersionObject, the node stays null.
                if (serviceVersionNode == null) {
                    debug(
                        this,
                        "Could not find service in cache. Trying to get info from MCW",
                        "fetchOrUpdateContact",
                        "ChatPartnerManager"
                    )
                    serviceVersionNode = MasterControllerEventManager
                        .getServiceVersion(uuid)
                        ?.serviceVersionObject?.let {
                            ServiceNodeFactory.generateService(ServiceVersionRecord(it))
                        }
                }
            }
            contactMetaData = serviceVersionNode
        }
        debug(
            this,
            "Got contact $contactMetaData for conversationId $conversationId",
            "fetchOrUpdateContact",
            "ChatPartnerManager"
        )
        // The lookup is asynchronous, so start or reset may have replaced the key meanwhile. For
        // example, if start(A) is followed by start(B) before A's lookup returns, A's
        // conversationId no longer equals the stored one and A's result is dropped. After reset
        // the fields are empty, so a non-empty key fails the check.
        if (conversationId == this@ChatPartnerManager.conversationId &&
            threadId == this@ChatPartnerManager.threadId &&
            isService == this@ChatPartnerManager.isService
        ) {
            updateStateAndContactsProgressData(conversationId, contactMetaData)
        }
    }

    /**
     * A null id is searched as an empty string. If no conversation matches, nothing is set.
     */
    private fun readOnlyChatProgressing(conversationId: String?) {
        debug(
            this@ChatPartnerManager,
            "Enter read only chat progressing with conversationId $conversationId",
            "readOnlyChatProgressing",
            "ChatPartnerManager"
        )
        ScpConversationsManager.factory.value.findConversationById(conversationId ?: "")
            ?.let { conversation ->
                debug(
                    this@ChatPartnerManager,
                    "Found conversation by conversationId $conversation and threadId $threadId, \nsupportActionBar will be title = $conversation",
                    "call | readOnlyChatProgressing",
                    "ChatPartnerManager"
                )
                debug(
                    this@ChatPartnerManager,
                    "Calling setToolbarTitle with = [${conversation.title}]",
                    "call | readOnlyChatProgressing",
                    "ChatPartnerManager"
                )
                chatInterface?.setToolbarTitle(conversation.title)
            }
    }

    /**
     * Reads the partner from ContactDataHandler rather than taking it as a parameter, so it must
     * run after activeContact has been assigned or cleared. If activeContact is null, the whole
     * block is skipped.
     */
    private fun requestContactsAndConversationPartnerName() {
        debug(
            this@ChatPartnerManager,
            "KsEventParameter enter requestContacts On KsAbstractBaseChatActivity",
            "requestContactsAndConversationPartnerName",
            "ChatPartnerManager"
        )
        ContactDataHandler.factory.value.activeContact?.let { contactMetaData ->
            debug(
                this@ChatPartnerManager,
                "contactMetaData was not null,  ${contactMetaData.userIdentifier}",
                "requestContactsAndConversationPartnerName",
                "ChatPartnerManager"
            )

            val newTitle = if (contactMetaData is ServiceVersionNode) {
                contactMetaData.title
            } else {
                // Only groups get a subtitle, built from the member list sorted by TitleComparator
                // and joined with joinMembers.
                if (contactMetaData is GroupContactWrapper) {
                    val memberNames = contactMetaData.groupMembers.sortedWith(
                            TitleComparator()
                        ).toList().joinMembers()
                    chatInterface?.setToolbarSubtitle(memberNames)
                }
                contactMetaData.title
            }

            // The error branch runs when the safe call yields null, which includes the case where
            // chatInterface has been cleared by reset.
            chatInterface?.setToolbarTitle(newTitle) ?: error(
                this@ChatPartnerManager,
                "contactMetaData was null",
                "setChatConversationActionBarMetaData",
                "ChatPartnerManager"
            )
        }
    }

    /**
     * Always sends two setReadOnlyChat calls in a fixed order, first Hidden or Disabled and then
     * Enabled. Persons and groups get Hidden and Enabled(false). A ServiceChatNode gets Disabled
     * when the user may not send new messages, otherwise Hidden, then Enabled(false). Any other
     * non-null type gets Disabled and Enabled(true), and a null partner gets Disabled and
     * Enabled(false).
     */
    private fun updateStateAndContactsProgressData(
        conversationId: String,
        contactMetaData: BaseContactWrapper?
    ) {
        // Conversation partner exists
        if (contactMetaData != null) {
            debug(
                this@ChatPartnerManager,
                "enter updateStateAndContactsProgressData with contact: [$contactMetaData]",
                "updateStateAndContactsProgressData",
                "ChatPartnerManager"
            )
            chatInterface?.onContactSelected(contactMetaData)
            // Must be assigned before requestContactsAndConversationPartnerName at the end, which
            // reads the title from this value.
            ContactDataHandler.factory.value.activeContact = contactMetaData
            if (contactMetaData is PersonContactWrapper) {
                chatInterface?.setReadOnlyChat(ChatItemState.Hidden)
                chatInterface?.setReadOnlyChat(ChatItemState.Enabled(false))
            } else if (contactMetaData is ServiceChatNode) {
                debug(
                    this@ChatPartnerManager,
                    "Service2PersonModel, isChatAllowed ?: (${contactMetaData.isAllowNewMessagesByUser})",
                    "updateStateAndContactsProgressData",
                    "ChatPartnerManager"
                )
                // The service does not allow new messages from the user
                if (!contactMetaData.isAllowNewMessagesByUser) {
                    chatInterface?.setReadOnlyChat(ChatItemState.Disabled)
                } else {
                    chatInterface?.setReadOnlyChat(ChatItemState.Hidden)
                }
                chatInterface?.setReadOnlyChat(ChatItemState.Enabled(false))
            } else if (contactMetaData is GroupContactWrapper) {
                chatInterface?.setReadOnlyChat(ChatItemState.Hidden)
                chatInterface?.setReadOnlyChat(ChatItemState.Enabled(false))
            } else {
                chatInterface?.setReadOnlyChat(ChatItemState.Disabled)
                chatInterface?.setReadOnlyChat(ChatItemState.Enabled(true))
            }
        } else {
            error(
                this@ChatPartnerManager,
                "Conversation partner does not exist chat should be changed to read only for conversation = [$conversationId]",
                "updateStateAndContactsProgressData",
                "ChatPartnerManager"
            )
            // With no partner, the toolbar title comes from the conversation record through
            // readOnlyChatProgressing. The call at the end still runs afterwards.
            ContactDataHandler.factory.value.clearActiveContact()
            chatInterface?.setReadOnlyChat(ChatItemState.Disabled)
            chatInterface?.setReadOnlyChat(ChatItemState.Enabled(false))
            readOnlyChatProgressing(conversationId)
        }
        requestContactsAndConversationPartnerName()
    }


    /**
     * The filter is removed from ScpContactManager before the reference is dropped, because this
     * field is the only handle that can unregister it. Clearing the key fields makes any in-flight
     * lookup fail the match check.
     */
    fun reset() {
        debug(
            this@ChatPartnerManager,
            "Called",
            "reset",
            "ChatPartnerManager"
        )
        eventListener?.let {
            ScpContactManager.getInstance().removeServiceObserver(it)
        }
        eventListener = null
        isService = false
        conversationId = ""
        threadId = ""
        chatInterface = null
    }

    /**
     * Calls reset first so the filter of a previous chat stops firing. The key fields are stored
     * before the filter is registered and the first fetch starts, so the match check sees the new
     * key.
     */
    fun start(chatInterface: ChatRepositoryActions, conversationId: String, threadId: String, isService: Boolean) {
        debug(
            this@ChatPartnerManager,
            "chatInterface = [$chatInterface], conversationId = [$conversationId], threadId = [$threadId], isService = [$isService]",
            "start",
            "ChatPartnerManager"
        )
        reset()
        this@ChatPartnerManager.chatInterface = chatInterface
        this@ChatPartnerManager.isService = isService
        this@ChatPartnerManager.threadId = threadId
        this@ChatPartnerManager.conversationId = conversationId
        // The filter captures start's parameters rather than the fields, so every event refetches
        // this start's key. After a later start, the match check drops those results.
        eventListener = object : EventFilter {
            override fun accept(
                abstractService: AbstractService,
                event: EventFrameworkEvent
            ): Boolean {
                // Any event of these six types triggers a refetch, whichever contact it concerns.
                // accept returns true as soon as the coroutine is launched, without waiting for
                // the result. Other types are logged and rejected with false.
                when (event) {
                    is ContactMetaDataUpdateEvent,
                    is ContactAffiliationsAddEvent,
                    is ContactAffiliationsRemoveEvent,
                    is ListUpdateEvent,
                    is ServiceAttributesModifiedEvent,
                    is ServiceAttributesRemovedEvent -> {
                        fetchOrUpdateContact(conversationId, threadId, isService)
                    }
                    else -> {
                        warn(
                            this,
                            "Unexpected type of ${event::class.simpleName}",
                            "onMasterControllerEventReceived",
                            "ChatPartnerManager"
                        )
                        return false
                    }
                }
                return true
            }
        }
        eventListener?.let {
            ScpContactManager.getInstance().addServiceObserver(it)
        }
        // The first lookup runs immediately instead of waiting for an event.
        fetchOrUpdateContact(conversationId, threadId, isService)
    }

    /**
     * Casts both elements to BaseContactWrapper, so it only works on lists of that type. Titles
     * are compared lowercased: "alice" sorts before "Bob", where a plain compare would put "Bob"
     * first because 'B' is below 'a'.
     */
    private class TitleComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            return (first as BaseContactWrapper).title.lowercase().compareTo(
                (second as BaseContactWrapper).title.lowercase()
            )
        }
    }

}
