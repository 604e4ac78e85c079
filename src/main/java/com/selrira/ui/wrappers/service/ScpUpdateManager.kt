/*
 * Applies incoming events to in-memory caches of conversations and contacts, editing the lists the
 * caller passes in and handing the result to a callback. A conversation metadata update fetches
 * the current list entry and matches it by userIdentifier and conversationId. It then either
 * rebuilds the cached wrapper with the same kind and contact, or appends a new one, and sorts
 * newest-first before the callback. Contact-side events (list updates, contact metadata,
 * affiliations added or removed, service versions removed) find entries by userId, ecoId,
 * conversationId or listId and swap in freshly built wrappers. The exceptions are listMembership
 * and conversation contacts, which are edited in place. When a non-null list is given, each
 * callback receives that same list instance, so the caller's list and the callback's list are one
 * object.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.removeAllMatching
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.ui.wrappers.contacts.base.ContactListDetails
import com.selrira.ui.wrappers.contacts.base.ConversationInfo
import com.selrira.ui.wrappers.contacts.base.KsListCategory
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.contacts.service.models.types.UserType as ContactUserType
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.ui.wrappers.conversations.classic.GroupConversationWrapper
import com.selrira.ui.wrappers.conversations.classic.PersonConversationWrapper
import com.selrira.ui.wrappers.conversations.service.ServiceChatConversationWrapper
import com.selrira.ui.wrappers.service.payment.MessageCategory
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchIO
import com.selrira.wrapper.events.ContactAffiliationsAddEvent
import com.selrira.wrapper.events.ContactAffiliationsRemoveEvent
import com.selrira.wrapper.events.ContactMetaDataUpdateEvent
import com.selrira.wrapper.events.ConversationMetaDataUpdateEvent
import com.selrira.wrapper.events.ConversationType
import com.selrira.wrapper.events.ListUpdateEvent
import com.selrira.wrapper.events.ServiceVersionRemovedEvent
import com.selrira.wrapper.events.UserType
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object ScpUpdateManager {

    /**
     * Returns the object itself, so ScpUpdateManager.instance and ScpUpdateManager are the same
     * reference.
     */
    val instance: ScpUpdateManager
        get() = this

    private val mutex: Mutex = Mutex()

    /**
     * Processes an update in conversation meta data
     * This functions takes care of creating a new entry in cache or updating an existing one
     * @param currentConversationsCache Optional current cache, if `null` a new cache is built
     * @param event the conversation meta data update event received
     * @param action optional action where the new conversations cache is returned
     *
     */
    @Synchronized
    fun updateConversationsCacheWithConversationMetaDataUpdate(
        currentConversationsCache: MutableList<BaseConversationWrapper>?,
        event: ConversationMetaDataUpdateEvent,
        action: ((MutableList<BaseConversationWrapper>) -> Unit)?
    ) {
        // The method returns as soon as the coroutine is launched, so the @Synchronized lock
        // covers only the launch itself. The cache edits and the action callback happen later
        // inside the coroutine, possibly after the caller has already made its next call.
        launchIO {
            // withLock releases the mutex in a finally block, so every return@launchIO below still
            // frees it and a skipped event cannot stall the updates queued behind it.
            mutex.withLock {
                // This function must be locked to prevent multiple processing paralleles as this function can be called from for loops or multiple handlers at the same time
                // This can lead to redundant processing or conversation creations (so the cache can have twice the
                // same conversations one from each concurrent processing
                // This function must ensure that as long as one processing is ongoing the others will wait
                // This to ensure that when a processing waits the currentConversationsCache parameter is the
                // already updated cache instead of the one existing before call due to multiple concurrent calls

                if (event.category == MessageCategory.PAYMENT.category) {
                    // Events whose category equals MessageCategory.PAYMENT.category end the
                    // coroutine here, without touching the cache and without invoking action.
                    debug(
                        "ConversationMetaData update event for payment event -> [$event], returning",
                        "updateConversationsCacheWithConversationMetaDataUpdate",
                        "ScpUpdateManager"
                    )
                    return@launchIO
                }

                // An event whose conversationId fails hasContent makes takeIf yield null, so the
                // whole also block is skipped: the cache is not changed and action is never
                // called.
                event.takeIf {
                    it.conversationId.hasContent()
                }?.also { event ->
                    debug(
                        "It is a normal ConversationMetaDataUpdateEvent $event",
                        "updateConversationsCacheWithConversationMetaDataUpdate",
                        "ScpUpdateManager"
                    )

                    // Get the latest update for the updated conversation
                    val latestUpdateEvent =
                        MasterControllerEventManager.getConversationListEntry(
                            conversationId = event.conversationId
                        ) ?: return@launchIO

                    // From here on the event is only a key. The metadata actually cached comes
                    // from the entry returned by getConversationListEntry, and a null result there
                    // has already ended the coroutine without calling action.
                    debug(
                        "GetConversationListEntryResultEvent $latestUpdateEvent",
                        "updateConversationsCacheWithConversationMetaDataUpdate",
                        "ScpUpdateManager"
                    )
                    // Create the ConversationInfo model from the ConversationMetaData model
                    val updatedConversationInfo =
                        ConversationInfo(conversationMetaData = latestUpdateEvent.conversationMetaData)

                    debug(
                        "Updated conversationMetaData :" + "\nContact details : " +
                                "$updatedConversationInfo\n",
                        "updateConversationsCacheWithConversationMetaDataUpdate",
                        "ScpUpdateManager"
                    )

                    // Metadata whose type resolves to UNDEFINED is dropped before the cache is
                    // searched, so neither a replacement nor a new entry is ever built from it.
                    if (updatedConversationInfo.type == ConversationType.UNDEFINED) {
                        info(
                            "Not a valid ConversationMetaDataUpdateEvent, so not updating the cache for the " +
                                    "updated conversation [$event]",
                            "updateConversationsCacheWithConversationMetaDataUpdate",
                            "ScpUpdateManager"
                        )
                        return@launchIO
                    }

                    // Stays -1 when the cache is null or has no match. Together with the isEmpty
                    // check further down, it decides between the in-place replacement below and
                    // the append path.
                    var indexOfConversationFoundInCache = -1
                    // Starts as a fresh list so that a null cache still gives something to append
                    // to and pass to action. When a cache is given, it is replaced by that very
                    // list, so the replacement, append and sort all act on the caller's list.
                    var cache: MutableList<BaseConversationWrapper> = mutableListOf()

                    // Find the index of the matching conversation, it stays -1 if there is none
                    currentConversationsCache?.also { conversations ->
                        cache = conversations
                        // A match needs both userIdentifier and conversationId to be equal. For
                        // example, the same conversationId under a different userIdentifier is
                        // treated as another entry and leads to a new conversation being appended.
                        indexOfConversationFoundInCache =
                            cache.indexOfFirst { currentConversation ->
                                currentConversation.userIdentifier == updatedConversationInfo.userIdentifier
                                        && currentConversation.conversationId == updatedConversationInfo.conversationId
                            }

                        // found the conversation to update in the cache
                        if (indexOfConversationFoundInCache != -1) {
                            val currentCachedConversation =
                                cache[indexOfConversationFoundInCache]
                            debug(
                                "Found the conversation to update in the " +
                                        "ConversationWrapperInterface ${currentCachedConversation::class.java.simpleName}",
                                "updateConversationsCacheWithConversationMetaDataUpdate",
                                "ScpUpdateManager"
                            )
                            // The replacement keeps the kind of the cached entry and, for person
                            // and group wrappers, its contact, and only swaps in the fresh
                            // metadata. A cached entry of any other BaseConversationWrapper
                            // subtype is left exactly as it was, yet still counts as found.
                            when (currentCachedConversation) {
                                is PersonConversationWrapper -> {
                                    // The as cast throws ClassCastException if this person
                                    // conversation's contact is not a PersonContactWrapper. That
                                    // would end the coroutine before action runs, with the mutex
                                    // still released by withLock.
                                    val contactWrapper =
                                        currentCachedConversation.contact
                                    cache[indexOfConversationFoundInCache] = PersonConversationWrapper(
                                        wrapper = contactWrapper as PersonContactWrapper,
                                        conversationMetaData = updatedConversationInfo
                                    )
                                }

                                is GroupConversationWrapper -> {
                                    // Same rule as the person branch: the cached contact is reused
                                    // and must be a GroupContactWrapper for the cast to succeed.
                                    val contactWrapper =
                                        currentCachedConversation.contact
                                    cache[indexOfConversationFoundInCache] = GroupConversationWrapper(
                                        wrapper = contactWrapper as GroupContactWrapper,
                                        conversationMetaData = updatedConversationInfo
                                    )
                                }

                                is ServiceChatConversationWrapper -> {
                                    val updatedServices = arrayListOf<ServiceVersionNode>()

                                    currentCachedConversation.service?.let { service ->
                                        updatedServices.add(service)
                                    }

                                    // The service conversation is rebuilt from the fresh metadata
                                    // alone. When wrapConversationServiceProvider returns null,
                                    // the old entry stays in place unchanged, and because the
                                    // index is not -1 nothing is appended for it either.
                                    ScpConversationsManager.instance.wrapConversationServiceProvider(
                                        conversationMetaData = updatedConversationInfo
                                    )?.also { updatedConversation ->
                                        debug(
                                            "Service conversation found in the cache should update it, " +
                                                    "indexOfConversationFoundInCache = $currentCachedConversation" +
                                                    "\nwill be replaced with\n$updatedConversation",
                                            "updateConversationsCacheWithConversationMetaDataUpdate",
                                            "ScpUpdateManager"
                                        )
                                        cache[indexOfConversationFoundInCache] =
                                            updatedConversation
                                    }
                                }
                            }
                        }
                    }

                    // This lambda is the only place that reaches action. Every early return above
                    // ends the coroutine without the caller hearing back.
                    val saveCacheAndReturn: (MutableList<BaseConversationWrapper>) -> Unit =
                        { cleanedConversations ->
                            debug(
                                "Action will be invoked with [${cleanedConversations.size}] conversations",
                                "updateConversationsCacheWithConversationMetaDataUpdate",
                                "ScpUpdateManager"
                            )
                            if (cleanedConversations.size > 1) {
                                // Sorts the list in place and stably by lastMessage timestamp,
                                // newest first. A null lastMessage gives a null key, which sorts
                                // after every real timestamp. For example, timestamps 5, null, 9
                                // end up as 9, 5, null. Lists of size 0 or 1 are left alone.
                                cleanedConversations.sortByDescending {
                                    it.lastMessage?.timestamp
                                }
                            }

                            action?.invoke(cleanedConversations)
                        }

                    // A new wrapper is built only here. A matched entry was already replaced
                    // above, so for one event the cache gets either a replacement or an append,
                    // never both.
                    if (indexOfConversationFoundInCache == -1 || cache.isEmpty()) {
                        // If here, the conversation did not exist yet, we just add it to the cache
                        debug(
                            "Conversation not found in the cache or the cache is empty, will create new " +
                                    "conversation",
                            "updateConversationsCacheWithConversationMetaDataUpdate",
                            "ScpUpdateManager"
                        )
                        // A null or empty lastMessage.processId selects the normal person or group
                        // path. Any non-empty processId is treated as a service-provider
                        // conversation. For example, metadata with no lastMessage at all has a
                        // null processId and takes the normal path.
                        if (updatedConversationInfo.lastMessage?.processId.isNullOrEmpty()) {
                            // The contact lookup runs inside the coroutine while the mutex is
                            // held, so any other queued conversation update waits until it
                            // returns.
                            val contactWrapper =
                                ScpContactManager.instance.getContactByConversationIdBlocking(
                                    conversationId = updatedConversationInfo.conversationId
                                )

                            // parseNormalConversations takes a map from metadata to its contact.
                            // The contact may be null when the lookup found none, and every
                            // wrapper it returns is appended to the cache unchanged.
                            val map = mutableMapOf<ConversationInfo, BaseContactWrapper?>()
                            map[updatedConversationInfo] = contactWrapper

                            cache.addAll(ScpConversationsManager.instance.parseNormalConversations(map))
                        } else {
                            // The service path wraps a one-element list holding the fresh
                            // metadata, and every wrapper that wrapServiceProviderConversations
                            // returns is appended.
                            debug(
                                "Not an existing service conversation create a new one",
                                "updateConversationsCacheWithConversationMetaDataUpdate",
                                "ScpUpdateManager"
                            )
                            //NOT an existing conversation, create a new one
                            cache.addAll(
                                ScpConversationsManager.instance.wrapServiceProviderConversations(
                                    mutableListOf(updatedConversationInfo)
                                )
                            )
                        }
                    }

                    // Reached only for a non-payment event with content whose list entry exists
                    // and whose type is defined. The same cache goes on whether an entry was
                    // replaced, appended, or, for a service wrapper that returned null, left as it
                    // was.
                    saveCacheAndReturn(cache)
                }
            }
        }
    }

    /**
     * Removes the service associated with the event from Conversations and Contacts caches
     * @param currentContactListCache Optional contacts list, if `null` an empty list is returned
     * @param currentConversationsCache Optional conversations list, if `null` an empty list is returned
     * @param event event associated to the removed service
     * @param action an optional function with the following signature
     *  `(List<BaseContactWrapper>, List<BaseConversationWrapper>) -> Unit`
     *  which returns the `contactList` and `conversationList` caches after the processing.
     */
    @Synchronized
    fun updateServiceVersionRemovedEvent(
        currentContactListCache: MutableList<BaseContactWrapper>?,
        currentConversationsCache: MutableList<BaseConversationWrapper>?,
        event: ServiceVersionRemovedEvent,
        action: ((MutableList<BaseContactWrapper>, MutableList<BaseConversationWrapper>) -> Unit)?
    ) {

        // Remains a new empty list when the contact cache is null or empty, so action always
        // receives two non-null lists even with no caches at all.
        var cleanedContacts: MutableList<BaseContactWrapper> = mutableListOf()
        // For a non-empty cache, removeAllMatching is given a predicate that selects
        // ServiceVersionNode contacts whose serviceVersionUUID equals the event's. The caller's
        // list itself is then handed on as cleanedContacts.
        currentContactListCache?.takeIf { it.isNotEmpty() }?.let { listOfContacts ->
            listOfContacts.removeAllMatching {
                it is ServiceVersionNode &&
                        it.serviceVersionUUID == event.serviceVersionUuid
            }
            cleanedContacts = listOfContacts
        }

        // Same fallback as for contacts: a null or empty conversation cache yields a new empty
        // list for action.
        var cleanedConversations: MutableList<BaseConversationWrapper> = mutableListOf()
        currentConversationsCache?.takeIf {
            it.isNotEmpty()
        }?.also { listOfConversations ->
            for (conversation in listOfConversations.listIterator()) {
                // Conversations flagged isContactMissing are skipped before the type check. The
                // first conversation whose contact is a ServiceVersionNode with the removed UUID
                // gets its contact set to null, and the loop then breaks; the conversation itself
                // stays in the list.
                if (conversation.isContactMissing.not() && conversation.contact is ServiceVersionNode) {
                    if ((conversation.contact as ServiceVersionNode).serviceVersionUUID == event.serviceVersionUuid) {
                        conversation.contact = null
                        break
                    }
                }
            }
            cleanedConversations = listOfConversations
        }
        // Unlike the conversation metadata update, this runs synchronously, so action has been
        // called by the time the method returns.
        action?.invoke(cleanedContacts, cleanedConversations)

    }

    /**
     * Processes a ListUpdateEvent and updates the Contacts cache accordingly
     * @param currentCache list of the current Contacts cache
     * @param listUpdateEvent the ListUpdateEvent for the list that has been updated
     * @param action a function receiving the new cache
     *
     */
    @Synchronized
    fun processListUpdateEvent(
        currentCache: MutableList<BaseContactWrapper>?,
        listUpdateEvent: ListUpdateEvent,
        action: (MutableList<BaseContactWrapper>) -> Unit
    ) {

        debug("Process the list update event for $listUpdateEvent", "processListUpdateEvent", "ScpUpdateManager")

        // With a null cache the method ends after logging and action is not called, so the caller
        // keeps whatever it had.
        if (currentCache == null) {
            error("cache was null", "processListUpdateEvent", "ScpUpdateManager")
            return
        }

        // The wrapped list details pick the branch by category. Each branch edits currentCache in
        // place, and the single action call at the end reports the result.
        val listDetails =
            ContactListDetails(listDetails = listUpdateEvent.listDetails)
        when (listDetails.category) {
            KsListCategory.Person -> {
                debug("Have to update the contact list", "processListUpdateEvent", "ScpUpdateManager")
                // For person lists no contact wrapper is rebuilt; only the ContactListDetails
                // entries inside each contact's listMembership change. For example, a contact in
                // lists [A, B] receiving an update for B ends up with [A, B'] and keeps its own
                // metadata.
                currentCache.forEach { contact ->

                    contact.listMembership.takeIf {
                        it.isNotEmpty()
                    }?.also {
                        // This loop walks the same listMembership it changes, so it stops right
                        // after replacing the matching entry. The other lists the contact belongs
                        // to are kept.
                        for ((memberIndex, member) in contact.listMembership.withIndex()) {
                            // An entry counts as the same list only when both listId and ecoId
                            // match; the same listId under another ecoId is left untouched.
                            if (member.listId == listDetails.listId && member.ecoId == listDetails.ecoId) {
                                contact.listMembership[memberIndex] = listDetails
                                break
                            }
                        }
                    }

                }
            }

            // A group entry is found by conversationId, ecoId and a userId equal to the list's
            // listId, and it must also be a GroupContactWrapper.
            KsListCategory.Group -> {
                debug("Have to update the group details", "processListUpdateEvent", "ScpUpdateManager")
                // find the existing group in the cache
                val indexOfContactFoundInCache = currentCache.indexOfFirst { contactWrapper ->
                    contactWrapper is GroupContactWrapper && contactWrapper.conversationId == listDetails.conversationId && contactWrapper.userId == listDetails.listId && contactWrapper.ecoId == listDetails.ecoId
                }
                if (indexOfContactFoundInCache != -1) {
                    debug(
                        "Group contact found in the cache at index " + indexOfContactFoundInCache + " and " + currentCache + "[" + indexOfContactFoundInCache + "], updating it",
                        "processListUpdateEvent",
                        "ScpUpdateManager"
                    )
                    // If the group contact exists update the details
                    val existingContact = currentCache[indexOfContactFoundInCache]
                    // A group with a null or empty member list only produces a warning and keeps
                    // its old list details; action still runs at the end.
                    if ((existingContact as GroupContactWrapper).groupMembers.isNullOrEmpty()) {
                        warn("group members list is null or empty", "processListUpdateEvent", "ScpUpdateManager")
                    } else {
                        // The existing members are copied unchanged into the new wrapper, so a
                        // list update refreshes the group's details but not its members.
                        val listOfTheGroupMembers = existingContact.groupMembers.toMutableList()

                        debug(
                            "Item found in the group members list, updating it",
                            "processContactMetaDataUpdate",
                            "ScpUpdateManager"
                        )
                        currentCache[indexOfContactFoundInCache] = GroupContactWrapper(
                            listDetails = listDetails, groupMembers = listOfTheGroupMembers
                        )
                    }

                } else {
                    // A missing group only logs; the cache is unchanged but action is still
                    // invoked below.
                    error("Group contact not found in the cache", "processListUpdateEvent", "ScpUpdateManager")
                }
            }

            else -> {
                // Categories other than Person and Group change nothing, yet action still runs
                // with the unchanged cache.
                debug(
                    "Got another category as [" + listDetails.category.name + "]",
                    "processListUpdateEvent",
                    "ScpUpdateManager"
                )
            }
        }
        debug("Updating the contacts cache", "processListUpdateEvent", "ScpUpdateManager")
        // Except when the cache was null, action runs on every path, whether or not anything
        // changed.
        action.invoke(currentCache)

    }

    /**
     * Processes a ContactMetaDataUpdate event and updates the Contacts cache accordingly
     * @param currentCache list of the current Contacts cache
     * @param contactMetaDataUpdateEvent - the ContactMetaDataUpdate Event received
     * @param action action where the new contacts cache is returned
     *
     * This function updates existing person contacts and existing group contact members
     *
     */
    @Synchronized
    fun processContactMetaDataUpdate(
        currentCache: MutableList<BaseContactWrapper>?,
        contactMetaDataUpdateEvent: ContactMetaDataUpdateEvent,
        action: (MutableList<BaseContactWrapper>) -> Unit

    ) {


        // A null cache ends the method after logging, and action is not called.
        if (currentCache == null) {
            error("contacts cache was null", "processContactMetaDataUpdate", "ScpUpdateManager")
            return
        }

        // Built once from the event's contact and then applied for each list in event.lists. An
        // event with no lists changes nothing, but action still runs at the end.
        val updatedContactInfo = ContactInfo(contactMetaDataUpdateEvent.contact)

        contactMetaDataUpdateEvent.lists.forEach { listInfo ->
            currentCache.debug(
                "Processing the contacts in the contact list " + "displayName : " + listInfo.displayName + " ecoId : " + listInfo.ecoId + " " + "category : " + listInfo.category + " and " + "updatedContact = " + updatedContactInfo,
                "processContactMetaDataUpdate",
                "ScpUpdateManager"
            )
            // Each list's category decides whether the top-level person entry or a member inside a
            // group is updated, so one event carrying both kinds of list updates both places.
            val contactList = ContactListDetails(listDetails = listInfo)
            when (contactList.category) {
                KsListCategory.Person -> {
                    currentCache.debug(
                        "Updating the current contact of contact type",
                        "processContactMetaDataUpdate",
                        "ScpUpdateManager"
                    )
                    // A person entry matches on userId, ecoId and conversationId. When the event
                    // names several person lists, the same entry is rebuilt once per list, each
                    // time with identical metadata.
                    val indexOfContactFoundInCache = currentCache.indexOfFirst { contactWrapper ->
                        contactWrapper is PersonContactWrapper && contactWrapper.userId == updatedContactInfo.userId && contactWrapper.ecoId == updatedContactInfo.ecoId && contactWrapper.conversationId == updatedContactInfo.conversationId
                    }
                    if (indexOfContactFoundInCache != -1) {
                        currentCache.debug(
                            "Contact found in the cache, at index " + indexOfContactFoundInCache
                                    + " and\n " + currentCache[indexOfContactFoundInCache].toString(),
                            "processContactMetaDataUpdate",
                            "ScpUpdateManager"
                        )
                        // The existing memberships are carried over into the new wrapper, so this
                        // update changes contact metadata only and never which lists the contact
                        // belongs to.
                        val listOfExistingGroupMemberships =
                            (currentCache[indexOfContactFoundInCache] as PersonContactWrapper).listMembership

                        // replace the existing entry in the cache
                        currentCache[indexOfContactFoundInCache] = PersonContactWrapper(
                            listMembership = listOfExistingGroupMemberships,
                            contactMetaData = updatedContactInfo
                        )

                    } else {
                        currentCache.warn(
                            "Contact not found in the cache",
                            "processContactMetaDataUpdate",
                            "ScpUpdateManager"
                        )
                    }

                }

                KsListCategory.Group -> {

                    currentCache.debug(
                        "Updating the current contact of chat type",
                        "processContactMetaDataUpdate",
                        "ScpUpdateManager"
                    )

                    // The group is looked up by the list's conversationId, listId and ecoId from
                    // listInfo, not by the updated contact's identifiers.
                    val indexOfGroupContactFoundInCache = currentCache.indexOfFirst { contactWrapper ->
                        contactWrapper is GroupContactWrapper && contactWrapper.conversationId == listInfo.conversationId && contactWrapper.userId == listInfo.listId && contactWrapper.ecoId == listInfo.ecoId
                    }

                    if (indexOfGroupContactFoundInCache != -1) {
                        currentCache.debug(
                            "Group contact found in the cache at index " + indexOfGroupContactFoundInCache + " and " + currentCache + "[" + indexOfGroupContactFoundInCache + "], updating it",
                            "processContactMetaDataUpdate",
                            "ScpUpdateManager"
                        )
                        val existingContact = currentCache[indexOfGroupContactFoundInCache]
                        if ((existingContact as GroupContactWrapper).groupMembers.isNullOrEmpty()) {
                            currentCache.warn(
                                "group members list is null or empty",
                                "processContactMetaDataUpdate",
                                "ScpUpdateManager"
                            )
                            // return@forEach moves on to the next list rather than leaving the
                            // method, so the remaining lists are still processed and action still
                            // runs.
                            return@forEach
                        }
                        // A copy of the members is edited and then written back inside a new
                        // GroupContactWrapper, so the old group wrapper's member list is not
                        // modified.
                        val listOfAllTheGroupMembersOfTheContact =
                            existingContact.groupMembers.toMutableList()
                        // Update the specific contact in the group members list of the Group contact

                        // Find if the contact already exists in the group members list
                        val indexOfGroupContactMemberFound =
                            listOfAllTheGroupMembersOfTheContact.indexOfFirst { contactWrapper ->
                                contactWrapper.ecoId == updatedContactInfo.ecoId && contactWrapper.userId == updatedContactInfo.userId && contactWrapper.conversationId == updatedContactInfo.conversationId
                            }

                        // The replacement member's listMembership holds only this group's list,
                        // whatever memberships the old member wrapper had.
                        if (indexOfGroupContactMemberFound != -1) {
                            currentCache.debug(
                                "Item found in the group members list, updating it",
                                "processContactMetaDataUpdate",
                                "ScpUpdateManager"
                            )
                            // replace it in the group members list
                            listOfAllTheGroupMembersOfTheContact[indexOfGroupContactMemberFound] =
                                PersonContactWrapper(
                                    listMembership = mutableListOf(contactList), contactMetaData = updatedContactInfo
                                )

                            // The group is rebuilt with listDetails taken from the event, so its
                            // details are refreshed along with the one changed member.
                            currentCache[indexOfGroupContactFoundInCache] = GroupContactWrapper(
                                listDetails = contactList,
                                groupMembers = listOfAllTheGroupMembersOfTheContact
                            )

                        } else {
                            // A contact that is not already a member is only logged; it is not
                            // added to the group, and the group entry stays as it was.
                            currentCache.error(
                                "Updated contact not found in the group members list",
                                "processContactMetaDataUpdate",
                                "ScpUpdateManager"
                            )
                        }

                    } else {
                        currentCache.error(
                            "Group contact not found in the cache",
                            "processContactMetaDataUpdate",
                            "ScpUpdateManager"
                        )
                    }
                }

                else -> {
                    // Lists of other categories are logged and skipped; processing continues with
                    // the next list.
                    currentCache.debug(
                        "Got different category as " + contactList.category.name,
                        "processContactMetaDataUpdate",
                        "ScpUpdateManager"
                    )
                }
            }

        }

        currentCache.debug("Updating the contacts cache", "processContactMetaDataUpdate", "ScpUpdateManager")
        action.invoke(currentCache)

    }

    /**
     * Processes a ContactAffiliationsRemove  event and updates the Contacts cache accordingly
     * @param currentCache list of the current Contacts cache
     * @param contactListAffiliationsEvent the contact list affiliations event received
     * @param action a function receiving the updated cache
     *
     */
    @Synchronized
    fun processContactListAffiliationsRemoveEvent(
        currentCache: MutableList<BaseContactWrapper>?,
        contactListAffiliationsEvent: ContactAffiliationsRemoveEvent,
        action: (MutableList<BaseContactWrapper>) -> Unit
    ) {
        val className = "ScpUpdateManager"
        val functionName = "processContactListAffiliationsRemoveEvent"

        debug("Is ContactAffiliationsRemoveEvent event $contactListAffiliationsEvent", functionName, className)

        // Only REMOTE events are processed; any other userType returns before the cache is touched
        // and without calling action.
        if (contactListAffiliationsEvent.userType != UserType.REMOTE) {
            return
        }

        val contactListDetails = ContactListDetails(
            listDetails = contactListAffiliationsEvent.listDetails
        )

        // The affiliations are converted before the category is checked, so this work is also done
        // for categories that then return early.
        val listOfAffiliations: MutableList<ContactInfo> =
            contactListAffiliationsEvent.contacts.map {
                ContactInfo(contactMetaData = it)
            }.toMutableList()


        debug("contactAffiliationsRemoveEvent for ${UserType.REMOTE}", functionName, className)
        if (contactListDetails.category == KsListCategory.Group) {

            debug("Has to remove a contact from group", functionName, className)

            // A null cache returns without calling action.
            if (currentCache == null) {
                return
            }

            // The group is identified by a userId equal to the list's listId plus a matching
            // ecoId, and it must be a GroupContactWrapper.
            val indexOfExistingGroupContact = currentCache.indexOfFirst { contactWrapper ->
                contactWrapper.userId == contactListDetails.listId && contactWrapper.ecoId == contactListDetails.ecoId && contactWrapper is GroupContactWrapper
            }
            if (indexOfExistingGroupContact == -1) {
                // If the existing group contact is not found, donot do any operation
                currentCache.error("No matching group is found", functionName, className)
                return
            }

            currentCache.debug(
                "Group contact found in the cache at index " + indexOfExistingGroupContact + " and " + currentCache + "[" + indexOfExistingGroupContact + "], updating it",
                functionName,
                className
            )

            val existingContact = currentCache[indexOfExistingGroupContact]
            // The removals for all affiliations are collected in this copy and written back to the
            // cache only once, after the loop.
            val listOfTheGroupMembers =
                (existingContact as GroupContactWrapper).groupMembers.toMutableList()

            listOfAffiliations.forEach { affiliationToRemoved ->

                currentCache.debug("Looking for $affiliationToRemoved in the group members", functionName, className)

                // checkTheContactAffiliations works on the whole contacts cache, not only on the
                // group's members. It can remove top-level entries from currentCache, which shifts
                // the index found above; that is why the group is located again afterwards.
                checkTheContactAffiliations(
                    listOfContacts = currentCache,
                    contactInfoToDelete = affiliationToRemoved,
                    contactListDetails = contactListDetails
                )

                currentCache.debug("Updating the contacts cache", functionName, className)

                // Within the group, a member matches on userId and ecoId and must be a
                // PersonContactWrapper. Only the first match is removed for each affiliation.
                val indexOfContactFound = listOfTheGroupMembers.indexOfFirst { contactWrapper ->
                    contactWrapper is PersonContactWrapper && contactWrapper.userId == affiliationToRemoved.userId && contactWrapper.ecoId == affiliationToRemoved.ecoId
                }

                // If the affiliation is a group member, remove it from the group members
                if (indexOfContactFound != -1) {
                    listOfTheGroupMembers.removeAt(indexOfContactFound)

                }

            }

            // Found by reference rather than by reusing indexOfExistingGroupContact, because the
            // removals above can shift positions. For example, a group at index 3 moves to index 2
            // if the contact at index 1 was removed. If the group entry itself was removed, the
            // result is -1 and nothing is written back.
            val indexOfGroupAfterRemoval = currentCache.indexOfFirst { it === existingContact }
            if (indexOfGroupAfterRemoval != -1) {
                currentCache[indexOfGroupAfterRemoval] = GroupContactWrapper(
                    listDetails = contactListDetails,
                    groupMembers = listOfTheGroupMembers
                )
            }

            currentCache.debug(
                "Updating the contacts cache after the group members is removed",
                functionName,
                className
            )

        } else if (contactListDetails.category == KsListCategory.Person) {

            // For a person list, each affiliation is removed through checkTheContactAffiliations
            // alone, which either drops the contact or strips this one list from its memberships.
            debug("Has to remove a contact from the contact list", functionName, className)

            // A null cache returns without calling action.
            if (currentCache == null) {
                return
            }

            listOfAffiliations.forEach { affiliationToRemoved ->
                checkTheContactAffiliations(
                    listOfContacts = currentCache,
                    contactInfoToDelete = affiliationToRemoved,
                    contactListDetails = contactListDetails
                )

                debug("Updating the contacts cache", functionName, className)
            }
        } else {
            // Categories other than Group and Person return without calling action.
            return
        }

        // Reached only on the group or person paths after a non-null check, so currentCache is
        // smart-cast to non-null here.
        action.invoke(currentCache)
    }

    /**
     * Walks the cache with an explicit MutableIterator so that updateContactListOfContact can drop
     * the current element through iterator.remove without a ConcurrentModificationException. A
     * null list does nothing.
     */
    private fun checkTheContactAffiliations(
        listOfContacts: MutableList<BaseContactWrapper>?,
        contactInfoToDelete: ContactInfo,
        contactListDetails: ContactListDetails
    ) {
        listOfContacts?.also { cache ->
            val iterator = cache.iterator()
            while (iterator.hasNext()) {

                val contact = iterator.next()

                when (contact) {

                    is ServiceVersionNode -> {
                        // ServiceVersionNode entries are compared by their provider's userId and
                        // ecoId instead of their own. As a result, every service node of the
                        // removed provider reaches updateContactListOfContact.
                        if (contactInfoToDelete.userId != contact.serviceProviderUserId || contactInfoToDelete.ecoId != contact.serviceProviderEcoId) {
                            continue
                        }

                    }

                    else -> {
                        // Any other entry is compared on its own userId and ecoId; both must match
                        // the affiliation.
                        if (contactInfoToDelete.userId != contact.userId || contactInfoToDelete.ecoId != contact.ecoId) {
                            continue
                        }
                    }
                }

                iterator.debug("Contact to remove is $contact", "checkTheContactAffiliations", "ScpUpdateManager")

                // Called for every matching entry, not only the first, so several entries sharing
                // these identifiers are each processed.
                updateContactListOfContact(
                    iterator,
                    contact = contact,
                    contactListDetails = contactListDetails
                )

            }
        }
    }

    // Remove contact from the contactList
    @Synchronized
    private fun updateContactListOfContact(
        iterator: MutableIterator<out BaseContactWrapper>,
        contact: BaseContactWrapper,
        contactListDetails: ContactListDetails
    ) {

        val msg =
            "Removed contact -> " + contact + "\n" + "from contactList -> " + contactListDetails + " "
        val methodName = "updateContactListOfContact"
        val className = "ScpUpdateManager"

        iterator.debug(msg, methodName, className)

        // The whole entry is removed from the cache only when its one and only membership is this
        // exact list. For example, memberships [L1] with event list L1 cause removal, while [L1]
        // with event list L2 leave the contact unchanged.
        if (contact.listMembership.size == 1 && contact.listMembership.firstOrNull()?.listId == contactListDetails.listId && contact.listMembership.firstOrNull()?.ecoId == contactListDetails.ecoId) {
            iterator.debug("Contact is member of only one list, remove it directly", methodName, className)

            iterator.remove()

        } else if (contact.listMembership.size > 1) {

            // With more than one membership the contact stays in the cache and only the matching
            // memberships are dropped. For example, [L1, L2] with event list L1 becomes [L2]. A
            // contact with no memberships takes neither branch and is left untouched.
            iterator.debug("Contact is member of multiple contact lists", methodName, className)
            //  Only remove it from the specifc contact list

            val listIterator = contact.listMembership.iterator()
            // Unlike processListUpdateEvent, this loop does not break, so every membership entry
            // with the same listId and ecoId is removed.
            while (listIterator.hasNext()) {
                val memberListDetail = listIterator.next()
                if (memberListDetail.listId == contactListDetails.listId && memberListDetail.ecoId == contactListDetails.ecoId) {
                    listIterator.debug(
                        "The contact is member of [" + memberListDetail + "] remove it", methodName, className
                    )
                    listIterator.remove()

                }

            }
        }
    }

    /**
     * Processes a ContactAffiliationsAdd event and updates the Contacts cache accordingly
     * @param currentCache list of the current Contacts cache
     * @param contactListAffiliationsEvent the contact list affiliations event received
     * @param action a function receiving the cache with the new affiliations
     *
     */
    @Synchronized
    fun processContactListAffiliationsAddEvent(
        currentCache: MutableList<BaseContactWrapper>?,
        contactListAffiliationsEvent: ContactAffiliationsAddEvent,
        action: (MutableList<BaseContactWrapper>) -> Unit
    ) {

        val className = "ScpUpdateManager"
        val functionName = "processContactListAffiliationsAddEvent"

        debug("Is ContactAffiliationsAddEvent event $contactListAffiliationsEvent", functionName, className)

        // The list details and affiliations are built before the userType check, so they are also
        // computed for events that return right after.
        val contactListDetails = ContactListDetails(
            listDetails = contactListAffiliationsEvent.listDetails
        )

        val listOfAffiliations = contactListAffiliationsEvent.contacts.map {
            ContactInfo(contactMetaData = it)
        }

        // Any userType other than REMOTE returns without touching the cache and without calling
        // action.
        if (contactListAffiliationsEvent.userType != UserType.REMOTE) {
            return
        }

        debug(
            "ContactAffiliationsAddEvent event for ${UserType.REMOTE}",
            functionName,
            className
        )


        when (contactListDetails.category) {
            KsListCategory.Person -> {
                if (currentCache != null) {
                    // A null cache falls to the else branch and returns without calling action.
                    listOfAffiliations.forEach { newContact ->

                        currentCache.debug(
                            "Should add contact -> " + newContact + " \n" + "------\n" + "to contactList -> " + contactListDetails,
                            functionName,
                            className
                        )

                        // Service and ServiceProvider contacts are not inserted here. Instead, a
                        // coroutine reloads all contacts and then issues a list update with null
                        // details. Meanwhile, action below still receives currentCache without
                        // them, and the reload finishes later.
                        if (newContact.userType == ContactUserType.Service || newContact.userType == ContactUserType.ServiceProvider) {
                            currentCache.debug(
                                "USER_TYPE_SERVICE or USER_TYPE_SERVICE_PROVIDER should be added to contact list.",
                                functionName,
                                className
                            )
                            // If the contact event coming is for service
                            // reload the contacts cache
                            launchIO {
                                // The forced reload runs before the list update event is posted,
                                // in that order, inside the same coroutine.
                                ScpContactManager.instance.getAllContacts(forceUpdateCache = true)
                                ScpContactManager.instance.processListUpdateEvent(ListUpdateEvent(null))
                            }
                            // Logged right after the coroutine is launched, not after it finishes,
                            // so the reload may still be pending at this point.
                            currentCache.debug("launchDefault task is over.", functionName, className)

                        } else {
                            // The first contact matching both userId and ecoId gets this list
                            // appended to its listMembership. The chain yields the Boolean from
                            // add, and is null only when no contact matched, in which case a new
                            // PersonContactWrapper holding just this list is appended.
                            val foundContact = currentCache.firstOrNull { contactWrapper ->
                                contactWrapper.userId == newContact.userId && contactWrapper.ecoId == newContact.ecoId
                            }?.listMembership?.add(contactListDetails)
                            if (foundContact == null) {
                                currentCache.add(
                                    PersonContactWrapper(
                                        contactMetaData = newContact,
                                        listMembership = mutableListOf(contactListDetails)
                                    )
                                )
                            }
                        }

                    }
                    currentCache.debug("Updating the contacts cache", functionName, "ScpContactManager")
                } else {
                    return
                }
            }

            KsListCategory.Group -> {
                // If an existing group contact has to be updated/added
                // find the existing group in the cache

                if (currentCache == null) {
                    return
                }

                // The group is identified by a userId equal to the list's listId plus a matching
                // ecoId, and it must be a GroupContactWrapper.
                val indexOfContactFoundInCache = currentCache.indexOfFirst { contactWrapper ->
                    contactWrapper.userId == contactListDetails.listId && contactWrapper.ecoId == contactListDetails.ecoId && contactWrapper is GroupContactWrapper
                }
                if (indexOfContactFoundInCache != -1) {
                    debug(
                        "Group contact found in the cache at index " + indexOfContactFoundInCache + " and " + currentCache + "[" + indexOfContactFoundInCache + "], updating it",
                        functionName,
                        className
                    )
                    // If the group contact exists update the details
                    val existingContact = currentCache[indexOfContactFoundInCache]
                    // Unlike processListUpdateEvent, a group with no members returns here without
                    // calling action.
                    if ((existingContact as GroupContactWrapper).groupMembers.isNullOrEmpty()) {
                        warn("group members list is null or empty", functionName, className)
                        return
                    }
                    val listOfTheGroupMembers = existingContact.groupMembers.toMutableList()

                    // The new contacts are added to the group members
                    listOfAffiliations.forEach { newContact ->

                        debug(
                            "Adding $newContact to group",
                            functionName,
                            className
                        )

                        // Each affiliation becomes a new member whose only membership is this
                        // group's list.
                        listOfTheGroupMembers.add(
                            PersonContactWrapper(
                                contactMetaData = newContact,
                                listMembership = mutableListOf(contactListDetails)
                            )
                        )

                    }
                    // The group is rebuilt with the event's list details and the extended member
                    // list, so both the details and the members change together.
                    currentCache[indexOfContactFoundInCache] =
                        GroupContactWrapper(
                            listDetails = contactListDetails,
                            groupMembers = listOfTheGroupMembers
                        )
                    debug(
                        "Updating the contacts cache after the group members is added",
                        functionName,
                        className
                    )

                } else {
                    // A missing group returns without calling action, so the caller hears nothing
                    // for this event.
                    error("No matching group is found", functionName, className)
                    return
                }
            }

            else -> {
                debug(
                    "Got different category as [" + contactListDetails.category.name + "]",
                    functionName,
                    className
                )
                // Categories other than Person and Group return without calling action.
                return
            }
        }

        // Reached only for the Person path with a non-null cache, or for the Group path after a
        // group with members was rebuilt.
        action.invoke(currentCache)
    }
}
