/*
 * Keeps the contact and service list that the inherited cache holds, and answers lookups by
 * conversation id, by eco and user id, or by service version from cachedContacts. When the cache
 * cannot answer, it asks MasterControllerEventManager or the controller. Events enter through
 * handleEvent. List and contact changes are first applied to the cache by dispatchUpdateEvent
 * through ScpUpdateManager. A debounced refresh is then scheduled by update, which hands the
 * observer notification to ScpContactManagerUpdateLambda as its callback. A full reload goes
 * through getAllContacts with forceUpdateCache, which suspends the caller until ContactListLoader
 * resumes the continuation it was given.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.api.ast.callback.ContactCallback
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.ui.wrappers.contacts.base.ContactListDetails
import com.selrira.ui.wrappers.contacts.base.KsListCategory
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.ServiceTWVNode
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.contacts.service.models.types.CommunicationType
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceCategory
import com.selrira.ui.wrappers.contacts.service.models.types.UserType
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.cancelIfAlive
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.launchWithDelay
import com.selrira.uihelper.extensions.orEmpty
import com.selrira.uihelper.extensions.runLogged
import com.selrira.uihelper.extensions.splitThreadIdByIndex
import com.selrira.uihelper.utilities.LazyValue
import com.selrira.uihelper.utilities.coroutines.ContinuationWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.ChatInitialisedEvent
import com.selrira.wrapper.events.ContactAffiliationsAddEvent
import com.selrira.wrapper.events.ContactAffiliationsRemoveEvent
import com.selrira.wrapper.events.ContactMetaData
import com.selrira.wrapper.events.ContactMetaDataUpdateEvent
import com.selrira.wrapper.events.ErrorType
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetServicePictureEvent
import com.selrira.wrapper.events.GetServicePictureResultEvent
import com.selrira.wrapper.events.ListDetails
import com.selrira.wrapper.events.ListUpdateEvent
import com.selrira.wrapper.events.ServiceAttributesModifiedEvent
import com.selrira.wrapper.events.ServiceAttributesRemovedEvent
import com.selrira.wrapper.events.ServiceOrderType
import com.selrira.wrapper.events.ServiceVersionChangedEvent
import com.selrira.wrapper.events.ServiceVersionRemovedEvent
import contacts.filter.ContactFilter
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ScpContactManager : ScpCacheService() {

    /**
     * The companion is a LazyValue built from a factory that constructs a ScpContactManager, and
     * callers reach the manager through it.
     */
    companion object : LazyValue<ScpContactManager>({ ScpContactManager() })

    /**
     * Holds the pending delayed refresh so that the next call to update can cancel it before
     * starting its own.
     */
    private var updateJob: Job? = null

    init {
        // Registers the manager during construction so that events are routed to handleEvent.
        // Kotlin runs initializers in declaration order, so contactsMap below is assigned only
        // after this block has run.
        subscribe(this)
    }

    /**
     * Memo of contact metadata, keyed by KsUserIdentifier.toString() and filled by
     * getContactMetaDataBlocking. The code here only adds entries to it.
     */
    val contactsMap = mutableMapOf<String, ContactInfo>()

    @Synchronized
    private fun dispatchUpdateEvent(event: EventFrameworkEvent) = when (event) {
        is ContactMetaDataUpdateEvent -> ScpUpdateManager.instance.processContactMetaDataUpdate(
                cachedContacts,
                event,
                action = { saveContactsCache(it) })

        is ListUpdateEvent -> ScpUpdateManager.instance.processListUpdateEvent(cachedContacts, event,
                action = { saveContactsCache(it) })

        is ContactAffiliationsAddEvent -> ScpUpdateManager.instance.processContactListAffiliationsAddEvent(cachedContacts, event,
                action = { saveContactsCache(it) })

        is ContactAffiliationsRemoveEvent -> ScpUpdateManager.instance.processContactListAffiliationsRemoveEvent(cachedContacts, event,
                action = { saveContactsCache(it) })
        else -> Unit // Do nothing
    }

    /**
     * Debounces refreshes. The previous job is cancelled if it is still alive, and a new one waits
     * before running updateContacts. If several events arrive within the delay, only the last
     * call's forceUpdate flag and callback survive, so earlier notifications are dropped with
     * their cancelled jobs. The method returns at once without waiting for the refresh.
     */
    private fun update(
        forceUpdate: Boolean,
        callback: (() -> Unit)?): Unit = with(updateJob) {
        // Inside with(updateJob), this is the previous job, or null when no refresh was ever
        // scheduled.
        cancelIfAlive(this)
        // Each refresh runs in a fresh IO scope, and the job is kept so that a later call can
        // cancel it.
        updateJob = CoroutineScope(Dispatchers.IO).launchWithDelay(duration = 5) {
            updateContacts(forceUpdate, callback)
        }
    }

    /**
     * Turns raw list data into wrappers, one list entry at a time. Person lists are merged into
     * one list of unique contacts, each group list becomes one GroupContactWrapper, and lists of
     * any other category are dropped. A null map gives an empty list.
     */
    private fun buildContactWrappers(contacts: Map<ListDetails, List<ContactMetaData>>?): List<BaseContactWrapper> {
        val contactWrapperList = mutableListOf<BaseContactWrapper>()
        // Map iteration order decides which person list seeds the result and which wrapper
        // instance is kept for a contact that appears in several lists.
        contacts?.forEach { (listDetails, contactDataList) ->
            val listDetailsWrapper = ContactListDetails(listDetails)
            // Each ContactMetaData is wrapped as ContactInfo before the wrapper is chosen.
            contactDataList.map { it.let { ContactInfo(it) } }
                    .map {
                        // Person users get a PersonContactWrapper and every other user type a
                        // plain BaseContactWrapper, each starting with this list as its only
                        // membership.
                        when (it.userType) {
                            UserType.Person -> {
                                PersonContactWrapper(it, mutableListOf(listDetailsWrapper))
                            }
                            else -> {
                                BaseContactWrapper(it, mutableListOf(listDetailsWrapper))
                            }
                        }
                    }.let { contactList ->
                        when (listDetailsWrapper.category) {
                            // The first person list, met while the result is still empty, is taken
                            // as it is, and return@forEach moves on to the next map entry.
                            KsListCategory.Person -> {
                                if (contactWrapperList.isEmpty()) {
                                    contactWrapperList.addAll(contactList)
                                    return@forEach
                                }

                                // intersect keeps the elements of the existing list that compare
                                // equal to a new wrapper, so the commonContacts are the wrappers
                                // that are already stored.
                                val commonContacts = contactWrapperList.intersect(contactList)
                                // union keeps the existing wrappers first and appends only the new
                                // ones that are not equal to any of them. Example: lists A = [X,
                                // Y] and B = [Y, Z] give [X, Y, Z], with Y's memberships becoming
                                // [A, B], as long as the two Y wrappers compare equal.
                                contactWrapperList.union(contactList).toMutableList().let { uniqueContacts ->
                                    commonContacts.forEach { contact ->
                                        uniqueContacts.forEach { uniqueContact ->
                                            if (contact.userId == uniqueContact.userId
                                                    && contact.ecoId == uniqueContact.ecoId
                                                    && !uniqueContact.listMembership.contains(listDetailsWrapper)) {
                                                // Matching is by userId and ecoId. The contains
                                                // check keeps a list from being recorded twice in
                                                // the same wrapper's listMembership.
                                                uniqueContact.listMembership.add(listDetailsWrapper)
                                            }
                                        }
                                    }
                                    // union returned a new collection, so its content replaces the
                                    // accumulator in place.
                                    contactWrapperList.clear()
                                    contactWrapperList.addAll(uniqueContacts)
                                }

                            }

                            // Group members are not merged with the person entries. A contact in a
                            // group and in a person list appears both inside the group wrapper and
                            // as its own entry.
                            KsListCategory.Group -> {
                                contactWrapperList.add(GroupContactWrapper(listDetailsWrapper, contactList))
                            }

                            else -> {
                                // Do nothing
                            }
                        }
                    }
        }
        // The result may hold person, base and group wrappers mixed together.
        return contactWrapperList
    }

    /**
     * Keeps only ServiceVersionNode entries whose category equals type, in their original order.
     * All other wrapper kinds are dropped.
     */
    fun filterServiceNodesByCategory(contactList: List<BaseContactWrapper>, type: ServiceCategory): List<BaseContactWrapper>{
        return contactList.filterIsInstance<ServiceVersionNode>()
                .filter { it.category == type }
                .toMutableList()
    }

    /**
     * Returns the first cached contact whose conversationId equals the argument. A ServiceChatNode
     * also matches when its provider and version UUIDs equal parts 0 and 1 of the id split by
     * splitThreadIdByIndex. A null cache gives null.
     */
    fun getContactByConversationId(conversationId: String): BaseContactWrapper? {
        val contactWrapper = cachedContacts?.firstOrNull {
            it.conversationId == conversationId
                    || (it is ServiceChatNode
                    && it.serviceProviderUUID == conversationId.splitThreadIdByIndex(0)
                    && it.serviceVersionUUID == conversationId.splitThreadIdByIndex(1))
        }
        // A match with an empty conversation id is completed from the conversations manager, which
        // changes the cached wrapper in place.
        if (contactWrapper?.conversationId.isEmptyValue()) {
            debug(obj = this,
                    message = "Contact doesn't have a proper conversation id, it might be s2p.",
                    methodName = ::getContactByConversationId.name,
                    component = "ScpContactManager")
            // The first argument is passed empty, and only the two UUID parts of the id select the
            // conversation.
            val serviceVersionNode =
                    ScpConversationsManager.value.findConversation(
                            "",
                            conversationId.splitThreadIdByIndex(0),
                            conversationId.splitThreadIdByIndex(1)
                    )
            // When no conversation is found, the wrapper is returned unchanged.
            serviceVersionNode?.let {
                // Replaces the wrapper's metadata with the user, eco and conversation ids of the
                // service version node. Because the cached object itself changes, later lookups
                // see these values.
                contactWrapper?.contactMetaData = ContactInfo(
                        serviceVersionNode.userId.orEmpty(),
                        serviceVersionNode.ecoId.orEmpty(),
                        serviceVersionNode.conversationId.orEmpty(),
                        null,
                        null
                )
                // Chat nodes also carry the conversation id separately as serviceConversationId.
                if (contactWrapper is ServiceChatNode){
                    contactWrapper.serviceConversationId = serviceVersionNode.conversationId.orEmpty()
                }
            }
        }
        return contactWrapper
    }

    /**
     * Asks MasterControllerEventManager instead of the cache. forceUpdateCache is only logged.
     * Exactly one returned contact gives a PersonContactWrapper with no memberships. Any other
     * count, zero included, is treated as a group whose list details are fetched with the
     * logged-in user's eco id.
     */
    suspend fun getContactByConversationIdBlocking(conversationId: String?,
                                                   forceUpdateCache: Boolean = false): BaseContactWrapper? {
        debug(this, "conversationId = [$conversationId], forceUpdateCache = [$forceUpdateCache]",
                ::getContactByConversationIdBlocking.name, "ScpContactManager")
        val eventResult = MasterControllerEventManager.instance.getContactForConversationId(conversationId.orEmpty())
        return eventResult?.let {
            when {
                it.contacts.size == 1 -> PersonContactWrapper(
                        contactMetaData = ContactInfo(it.contacts.first()),
                        listMembership = mutableListOf()
                )
                else -> {
                    // Must be a KSCP Group
                    val loggedInUser = ContactDataHandler.value.loggedInUser
                    // Without a logged-in user, the list lookup is made with an empty eco id.
                    val ownEcoId = loggedInUser?.ecoId ?: ""
                    // A null list result makes the whole lookup return null, even when contacts
                    // were found.
                    val listResult = MasterControllerEventManager.instance.getListDetailsForListId(conversationId.orEmpty(),
                            ownEcoId)
                    listResult?.let { listEvent ->
                        GroupContactWrapper(
                                listDetails = ContactListDetails(listEvent.list),
                                groupMembers = it.contacts.map { contact ->
                                    PersonContactWrapper(
                                            contactMetaData = ContactInfo(contact),
                                            listMembership = mutableListOf()
                                    )
                                }.toMutableList()
                        )
                    }
                }
            }
        }.also {
            // Logs a warning for either null source: no event result, or no list details for a
            // group.
            if (it == null) {
                warn(this, "Got unexpected event", ::getContactByConversationIdBlocking.name,
                        "ScpContactManager")
            }
        }
    }

    /**
     * Returns null when both ids are empty. If only one is empty, the search still runs and needs
     * an exact match on both ids. The first cached match wins, and a null cache gives null.
     */
    fun getContactByEcoIdAndUserId(ecoId: String, userId: String): BaseContactWrapper? {
        val contact = if (ecoId.isEmptyValue() && userId.isEmptyValue()) null
        else {
            cachedContacts?.firstOrNull { (it.ecoId == ecoId && it.userId == userId) }
        }
        debug(this, "Found contact is = [$contact]", ::getContactById.name, "ScpContactManager")
        return contact
    }

    /**
     * Reads the list through getAllContacts with its defaults: the cache filtered by
     * ContactFilter::filterAll, no forced reload, and an empty list when no cache exists. Every
     * entry is checked, so the last match overwrites earlier ones.
     */
    suspend fun getContactById(
            ecoId: String?,
            userId: String?,
            serviceUuid: String?): BaseContactWrapper? {
        val allContacts = getAllContacts()
        var contactToBeSelected: BaseContactWrapper? = null
        if (allContacts.isNotEmpty()) {
            // The last matching contact is the one selected
            allContacts.forEach {
                debug(this, "contact = [$it]", ::getContactById.name, "ScpContactManager")
                when (it) {
                    is ServiceChatNode -> {
                        // Chat nodes need exact eco and user ids. When serviceUuid is given, the
                        // version UUID must match as well. Otherwise any chat node with those ids
                        // qualifies, and the last one in the list wins.
                        if (it.ecoId == ecoId && it.userId == userId) {
                            if (serviceUuid != null){
                                if (it.serviceVersionUUID == serviceUuid){
                                    contactToBeSelected = it
                                }
                            } else {
                                contactToBeSelected = it
                            }
                        }
                    }
                    else -> {
                        // by its tenant, or by the identifier the app names it with (without the tenant in a single-tenant app)
                        if ((it.ecoId == ecoId || it.userIdentifier.tenantId == ecoId) && it.userId == userId && serviceUuid.isEmptyValue()) {
                            // Non-chat contacts match only when no service UUID was asked for.
                            contactToBeSelected = it
                        }
                    }
                }
            }

            debug(this, "Found contact ${contactToBeSelected?.toString() ?: ""}",
                    ::getContactById.name, "ScpContactManager")
        }
        return contactToBeSelected
    }

    /**
     * Returns right after launchIO, and the callback is called from the launched block. A miss
     * reports SCP_ERROR_RETRIEVING_CONTACT_DATA with code -1 and the three ids in the message.
     */
    fun getContactByIdAsync(
            ecoId: String,
            userId: String,
            serviceUuid: String? = null,
            contactMetaDataCallable: ContactCallback) {
        launchIO {
            val contact = getContactById(ecoId, userId, serviceUuid)
            if (contact != null) {
                contactMetaDataCallable.onContactSelected(contact)
            } else {
                contactMetaDataCallable.onError(
                        ErrorType.SCP_ERROR_RETRIEVING_CONTACT_DATA,
                        "Contact with details " +
                                "ecoId = [$ecoId], userId = [$userId], " +
                                "serviceUUID = [$serviceUuid]\n can not be found",
                        -1)
            }
        }
    }

    /**
     * Runs synchronously against the cache and does not suspend. It returns the first
     * ServiceVersionNode with that version UUID, or null when none matches or the cache is null.
     */
    fun getContactByServiceVersionUUIDBlocking(serviceVersionUUID: String): ServiceVersionNode? {
        debug(this, "Looking for contact with $serviceVersionUUID in the contact list",
                ::getContactByServiceVersionUUIDBlocking.name, "ScpContactManager")
        val serviceInstance = cachedContacts?.filterIsInstance<ServiceVersionNode>()
                ?.firstOrNull { it.serviceVersionUUID == serviceVersionUUID }
        debug(this, "Got serviceInstance = [$serviceInstance]",
                ::getContactByServiceVersionUUIDBlocking.name, "ScpContactManager")
        return serviceInstance
    }

    /**
     * Suspends until the continuation is resumed. There are three paths: a cache without a forced
     * reload returns the filtered cache, a forced reload fetches the list anew, and no cache
     * without a forced reload returns an empty list.
     */
    suspend fun getAllContacts(
            scope: CoroutineScope = GlobalScope,
            filterFunction: (contactList: List<BaseContactWrapper>) -> List<BaseContactWrapper> = ContactFilter::filterAll,
            forceUpdateCache: Boolean = false): List<BaseContactWrapper> {
        // The block runs inside suspendCoroutine. cachedContacts is read once, so the null check
        // and the filter use the same snapshot.
        val block: (ContinuationWrapper<List<BaseContactWrapper>>) -> Unit = { continuation ->
            val cachedContactList = cachedContacts
            debug(this, "forceUpdateCache = [$forceUpdateCache], " +
                    "filterFunction = [$filterFunction], " +
                    "return cache? = [${cachedContactList != null && !forceUpdateCache}]",
                    ::getAllContacts.name, "ScpContactManager")
            if (cachedContactList != null && !forceUpdateCache) {
                // The filter is applied to every cached read, so callers see the filtered view,
                // not the stored list.
                val filteredContacts = filterFunction(cachedContactList)
                debug(this, "Returning the cached contact list " +
                        "cachedContacts = [${cachedContactList.size}], " +
                        "filteredContacts = [${filteredContacts.size}]",
                        ::getAllContacts.name, "ScpContactManager")
                // The result is returned before suspendCoroutine returns, so the caller continues
                // without really suspending.
                continuation.resume(value = filteredContacts)
            } else {
                // A forced reload ignores any cache that already exists.
                if (forceUpdateCache) {
                    debug(this, "Fetching the contact list new", ::getAllContacts.name,
                            "ScpContactManager")
                    // The caller stays suspended until ContactListLoader resumes the wrapped
                    // continuation. The loading starts on the Main dispatcher within the given
                    // scope.
                    scope.launch(Dispatchers.Main) {
                        fetchContactListNew(scope, cbClearContactListUI = null, filterFunction, continuation)
                    }
                } else {
                    warn(this, "Contact list is empty, ignoring the call",
                            ::getAllContacts.name, "ScpContactManager")
                    // A missing cache without a forced reload never triggers a fetch.
                    continuation.resume(value = mutableListOf())
                }
            }
        }
        // The continuation is handed over wrapped
        return suspendCoroutine { block(ContinuationWrapper(it)) }
    }

    /**
     * Memoizes metadata by identifier string. A hit is read from contactsMap. A miss runs the
     * blocking fetch, and its result is stored only when it is not null, so a failed lookup is
     * tried again on the next call.
     */
    fun getContactMetaDataBlocking(userIdentifier: KsUserIdentifier): ContactInfo? {
        return if (contactsMap.containsKey(userIdentifier.toString()))
            runLogged(this, action = { contactsMap[userIdentifier.toString()] },
                    methodName = "getContactMetaDataById -> contactsMap")
        else
            runLogged(this, action = {
                fetchContactMetaData(userIdentifier)
            }, methodName = "getContactMetaDataById -> getContactMetaDataBlocking")?.also {
                // The key is the same toString() form that the containsKey check uses.
                contactsMap[userIdentifier.toString()] = it
            }
    }

    /**
     * Looks up each id in turn. Because every asyncIO result is awaited before the next id starts,
     * the lookups run one after another. Ids that resolve to null are skipped, and input order is
     * kept.
     */
    suspend fun getContactsByConversationIds(
            conversationIds: List<String>
    ): List<BaseContactWrapper> {
        val contactList = mutableListOf<BaseContactWrapper>()
        conversationIds.forEach { conversationId ->
            asyncIO {
                getContactByConversationIdBlocking(conversationId)
            }.await()?.let { contactList.add(it) }
        }
        // Returns a copy, not the list that was built.
        return contactList.toMutableList()
    }

    /**
     * Asks for operator and partner services of the person-to-service communication type, ordered
     * by recent use. Services with usage of 0 or less are dropped, and a null answer gives an
     * empty list.
     */
    suspend fun getRecentlyUsedServices(scope: CoroutineScope = GlobalScope): List<BaseContactWrapper> {
        // Each set in this list is one category group passed to getServiceVersions.
        val categoryList = mutableListOf(mutableSetOf(ServiceCategory.Operator.type),
                mutableSetOf(ServiceCategory.Partner.type))
        return MasterControllerEventManager.instance.getServiceVersions(
                scope,
                categoryList,
                filter = CommunicationType.Person2Service.type,
                type = ServiceOrderType.RECENTLY_USED)?.filter {
            it.usage > 0
        }?.toMutableList() ?: mutableListOf()
    }

    /**
     * Asks for at most 8 recommended person-to-service services, ordered by priority. A null
     * answer becomes an empty list.
     */
    suspend fun getRecommendedServices(scope: CoroutineScope = GlobalScope): List<BaseContactWrapper> {
        val categories = mutableListOf(mutableSetOf(ServiceCategory.Recommended.type))
        return MasterControllerEventManager.instance.getServiceVersions(
                scope,
                categories,
                filter = CommunicationType.Person2Service.type,
                type = ServiceOrderType.PRIORITY,
                limit = 8).orEmpty()
    }

    /**
     * Returns the first cached service TWV node or service chat node whose provider eco id, user
     * id and name all match, ignoring case. The return inside forEach leaves the whole method.
     */
    fun getServiceContactById(
            serviceEcoId: String,
            serviceUserId: String,
            serviceName: String): BaseContactWrapper? {
        // forEach yields Unit, so the error log after ?: runs only when the cache is null. A miss
        // in an existing cache returns null without logging.
        cachedContacts?.forEach {
            when (it) {
                is ServiceTWVNode -> {
                    if (it.serviceProviderEcoId.equals(serviceEcoId, ignoreCase = true) &&
                            it.serviceProviderUserId.equals(serviceUserId, ignoreCase = true) &&
                            it.provider.name.equals(serviceName, ignoreCase = true)) {
                        debug(this, "Found a service TWV node, returning it",
                                ::getServiceContactById.name, "ScpContactManager")
                        return it
                    }
                }
                is ServiceChatNode -> {
                    if (it.serviceProviderEcoId.equals(serviceEcoId, ignoreCase = true) &&
                            it.serviceProviderUserId.equals(serviceUserId, ignoreCase = true) &&
                            it.provider.name.equals(serviceName, ignoreCase = true)) {
                        debug(this, "Found a service node, returning it",
                                ::getServiceContactById.name, "ScpContactManager")
                        return it
                    }
                }
            }
        } ?: error(this, "Didn't find the contact or contacts cache is empty, returning null",
                ::getServiceContactById.name, "ScpContactManager")
        return null
    }

    /**
     * Collects every ServiceVersionNode whose provider eco and user ids match, ignoring case, in
     * list order. An empty eco id or user id returns an empty list at once.
     */
    suspend fun getServiceContactList(ecoId: String?, userId: String?): List<BaseContactWrapper> {
        val contactNodeList = mutableListOf<BaseContactWrapper>()
        if (ecoId.isEmptyValue() || userId.isEmptyValue()) {
            error(this, "Provided ecoId or userId is null or empty",
                    ::getServiceContactList.name, "ScpContactManager")
            debug(this, "List of found service contact $contactNodeList",
                    ::getServiceContactList.name, "ScpContactManager")
            return contactNodeList
        }
        debug(this, "Looking for contact with ecoId => $ecoId & userOd => $userId " +
                "in the contact list",
                ::getServiceContactList.name, "ScpContactManager")
        // Uses getAllContacts defaults, so only the filtered cache is searched, and no cache gives
        // no matches.
        getAllContacts()
                .also { debug(this, "All Contacts List size ${it.size}", ::getServiceContactList.name, "ScpContactManager") }
                .forEach {
                    if (it is ServiceVersionNode) {
                        if (it.serviceProviderEcoId.equals(ecoId, ignoreCase = true) &&
                                it.serviceProviderUserId.equals(userId, ignoreCase = true)) {
                            contactNodeList.add(it)
                        }
                    }
                }
        debug(this, "List of found service contact $contactNodeList",
                ::getServiceContactList.name, "ScpContactManager")
        return contactNodeList
    }

    /**
     * Sends a GetServicePictureEvent to the controller and suspends until a
     * GetServicePictureResultEvent comes back. It returns null when no result arrives, and logs
     * the elapsed milliseconds.
     */
    suspend fun getServicePicture(serviceUuid: String): ByteArray? {
        debug(this, "serviceUuid = [$serviceUuid]", ::getServicePicture.name, "ScpContactManager")
        val start = System.currentTimeMillis()
        val picture = sendEventAndAwait<GetServicePictureResultEvent>(
                controller, GetServicePictureEvent(serviceUuid))?.picture
        debug(this, "Fetched service picture for serviceUuid = [$serviceUuid] " +
                "Took = [${System.currentTimeMillis() - start}]",
                ::getServicePicture.name, "ScpContactManager")
        return picture
    }

    /**
     * False both when the cache has never been set and when it is empty.
     */
    fun hasContacts() = cachedContacts?.isNotEmpty() ?: false

    /**
     * Routes each event. Some changes are patched into the cache first, followed by a non-forced
     * refresh. Changes made by the own user, and service changes, skip the patch and force a
     * refresh. ChatInitialisedEvent only notifies. Every refresh goes through the debounced
     * update, so the notification attached to a cancelled refresh is lost.
     */
    override fun handleEvent(event: EventFrameworkEvent) {
        // Callback handed to the next update, stays null for categories without a notification
        var notifyBlock: (() -> Unit)? = null
        when (event) {
            is ContactMetaDataUpdateEvent -> {
                // The cache is patched synchronously before the refresh is scheduled, so lookups
                // see the change at once.
                dispatchUpdateEvent(event)
                // Each metadata update notifies observers once its refresh runs.
                update(false) { notifyObservers(event) }
            }

            is ContactAffiliationsAddEvent -> when (event.userType) {
                // For the own user's affiliation changes, the cache is not patched and a forced
                // refresh reloads it.
                com.selrira.wrapper.events.UserType.OWN -> {
                    // Observers are told only about person or group list changes. Other list
                    // categories still refresh, with a null callback.
                    if (event.listDetails.category == KsListCategory.Group.type || event.listDetails.category == KsListCategory.Person.type) {
                        notifyBlock = { notifyObservers(event) }
                    }
                    update(true, notifyBlock)
                }

                // For remote users, the cache is patched first and the refresh is not forced.
                com.selrira.wrapper.events.UserType.REMOTE -> {
                    dispatchUpdateEvent(event)
                    if (event.listDetails.category == KsListCategory.Group.type || event.listDetails.category == KsListCategory.Person.type) {
                        notifyBlock = { notifyObservers(event) }
                    }
                    update(false, notifyBlock)
                }
                else -> {
                    // Do nothing
                }
            }

            is ContactAffiliationsRemoveEvent -> when (event.userType) {
                // This mirrors the add case: the own user's removals force a reload without a
                // local patch.
                com.selrira.wrapper.events.UserType.OWN -> {
                    if (event.listDetails.category == KsListCategory.Group.type || event.listDetails.category == KsListCategory.Person.type) {
                        notifyBlock = { notifyObservers(event) }
                    }
                    update(true, notifyBlock)
                }

                // Remote removals are patched into the cache and then refreshed without forcing.
                com.selrira.wrapper.events.UserType.REMOTE -> {
                    dispatchUpdateEvent(event)
                    if (event.listDetails.category == KsListCategory.Group.type || event.listDetails.category == KsListCategory.Person.type) {
                        notifyBlock = { notifyObservers(event) }
                    }
                    update(false, notifyBlock)
                }
                else -> {
                    // Do nothing
                }
            }

            is ListUpdateEvent -> {
                // Every list update patches the cache, but only person and group lists notify.
                dispatchUpdateEvent(event)
                when (event.listDetails.category) {
                    KsListCategory.Person.type, KsListCategory.Group.type -> {
                        notifyBlock = { notifyObservers(event) }
                    }
                    else -> {
                        // Do nothing
                    }
                }
                update(false, notifyBlock)
            }

            is ServiceAttributesModifiedEvent -> {
                // Service attribute changes are not patched locally, so a forced reload brings the
                // new state.
                update(true) { notifyObservers(event) }
            }

            is ServiceVersionChangedEvent -> {
                // A changed service version is also reloaded in full before observers are told.
                update(true) { notifyObservers(event) }
            }

            is ServiceVersionRemovedEvent -> {
                // Both caches are saved before the refresh is scheduled. The observer notification
                // is attached only inside the callback, so no update is scheduled unless action
                // is invoked.
                ScpUpdateManager.instance.updateServiceVersionRemovedEvent(
                        cachedContacts, cachedConversations,
                        event,
                        action = { modifiedContacts, modifiedConversations ->
                            saveContactsCache(modifiedContacts)
                            saveConversationsCache(modifiedConversations)
                            notifyBlock = { notifyObservers(event) }
                            update(false, notifyBlock)
                        })
            }

            is ServiceAttributesRemovedEvent -> {
                // Removed attributes are handled like modified ones: a forced reload, then the
                // notification.
                update(true) { notifyObservers(event) }
            }
            is ChatInitialisedEvent->{
                // Notifies observers straight away, with no cache change and no refresh.
                notifyObservers(event)
            }
            else -> { // Do nothing
            }
        }
    }

    // region Forms the other services call

    /** The wrappers of the contacts in the given lists. */
    internal fun wrap(contacts: Map<ListDetails, List<ContactMetaData>>?): List<BaseContactWrapper> = buildContactWrappers(contacts)

    /**
     * Patches the cache with a list update through the synchronized path, without scheduling a
     * refresh and without notifying observers.
     */
    fun processListUpdateEvent(event: ListUpdateEvent) = dispatchUpdateEvent(event)

    /**
     * Has the same effect on the cached wrapper as getContactByConversationId, including the
     * metadata rewrite.
     */
    fun contactByConversationId(conversationId: String): BaseContactWrapper? = getContactByConversationId(conversationId)

    /**
     * A ContactMetaDataBlockingCall is built for each call. In this class its only caller is
     * getContactMetaDataBlocking.
     */
    private fun fetchContactMetaData(userIdentifier: KsUserIdentifier): ContactInfo? = ContactMetaDataBlockingCall(userIdentifier).invoke()

    /**
     * Declared on CoroutineScope so that the refresh lambda runs in the debounced job's scope,
     * with this manager and both flags passed along.
     */
    private suspend fun CoroutineScope.updateContacts(forceUpdate: Boolean, callback: (() -> Unit)?) =
        ScpContactManagerUpdateLambda(forceUpdate, callback, this@ScpContactManager).invoke(this)

    /** Loads all contacts again: the user's lists and the partner, operator and information services. */
    private suspend fun fetchContactListNew(
        scope: CoroutineScope,
        cbClearContactListUI: (() -> Unit)?,
        filterFunction: (List<BaseContactWrapper>) -> List<BaseContactWrapper>,
        continuation: ContinuationWrapper<List<BaseContactWrapper>>
    ) {
        // The UI clear callback runs before loading starts. getAllContacts passes null here.
        cbClearContactListUI?.invoke()
        // ContactListLoader receives the continuation, so resuming the caller of getAllContacts is
        // its job.
        with(ContactListLoader(scope, this, filterFunction, continuation)) { scope.loadAllContacts() }
    }

    /**
     * A null scope becomes GlobalScope and a null filter becomes ContactFilter::filterAll, before
     * getAllContacts is called.
     */
    suspend fun fetchContactsSuspend(
        scope: CoroutineScope?,
        filterFunction: ((List<BaseContactWrapper>) -> List<BaseContactWrapper>)?,
        forceUpdateCache: Boolean
    ): List<BaseContactWrapper> =
        getAllContacts(scope ?: GlobalScope, filterFunction ?: ContactFilter::filterAll, forceUpdateCache)

    /**
     * Always forces a reload, so it takes the fetchContactListNew path even when a cache exists.
     */
    suspend fun fetchContacts(): List<BaseContactWrapper> = fetchContactsSuspend(null, null, true)

    /**
     * Replaces the stored cache directly, without building wrappers and without notifying
     * observers.
     */
    fun saveContacts(contacts: List<BaseContactWrapper>) = saveContactsCache(contacts)

    /**
     * The services of the given categories, as MasterControllerEventManager.getServiceVersions asks:
     * serviceIds names one service version, filter one communication type, limit the count (-1 all).
     */
    suspend fun fetchServices(
        categories: List<Set<String>>,
        serviceIds: List<String>?,
        type: ServiceOrderType,
        limit: Int,
        filter: String?
    ): List<BaseContactWrapper> = suspendCoroutine { continuation ->
        ServiceVersionsFetcher(GlobalScope, limit, serviceIds?.firstOrNull(), categories, listOfNotNull(filter), type)
            .fetchServiceVersions(OneShotContinuation(continuation))
    }

    /**
     * Runs the search in an IO coroutine and suspends until SearchServicesBlock resumes. The
     * callback is resumed once, with an empty list when the search gives null.
     */
    fun searchServices(localisation: String, query: String, callback: OneShotContinuation<List<BaseContactWrapper>>) {
        launchIO {
            val found = suspendCoroutine<List<BaseContactWrapper>?> {
                SearchServicesBlock(localisation, query).runSearchQuery(OneShotContinuation(it))
            }
            callback.resume(found.orEmpty())
        }
    }

    // endregion
}
