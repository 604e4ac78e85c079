package com.selrira.ui.wrappers.service

import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ConversationInfo
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.contacts.service.base.ServiceNodeFactory
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionRecord
import com.selrira.ui.wrappers.contacts.service.models.types.UserType
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.ui.wrappers.conversations.classic.GroupConversationWrapper
import com.selrira.ui.wrappers.conversations.classic.PersonConversationWrapper
import com.selrira.ui.wrappers.conversations.service.ServiceChatConversationWrapper
import com.selrira.ui.wrappers.service.payment.MessageCategory
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.extensions.launchDetached
import com.selrira.uihelper.extensions.launchOnce
import com.selrira.uihelper.extensions.splitThreadIdByIndex
import com.selrira.uihelper.managers.profilers.ProfilingManager
import com.selrira.uihelper.utilities.LazyValue
import com.selrira.uihelper.utilities.coroutines.ContinuationWrapper
import com.selrira.wrapper.events.ConversationMetaDataUpdateEvent
import com.selrira.wrapper.events.ConversationType
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.ServiceVersionChangedEvent
import com.selrira.wrapper.events.ServiceVersionRemovedEvent
import com.selrira.wrapper.events.UserIdentifier
import contacts.filter.ContactFilter
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * Conversation cache manager; it subscribes itself to events on creation, so handleEvent runs for
 * the life of the instance.
 */
class ScpConversationsManager: ScpCacheService() {

    init {
        subscribe(this)
    }

    /**
     * Resolves a service version UUID to a ServiceVersionNode, or null when the master controller
     * has no such service version.
     */
    private suspend fun fetchServiceContactByServiceVersionUuid(serviceVersionUuid: String): ServiceVersionNode? = suspendCoroutine { safeContinuation ->
        val continuation = ContinuationWrapper(safeContinuation)

        launchOnce {
            val targetServiceVersion = MasterControllerEventManager.getServiceVersion(serviceVersionUuid)
            if (targetServiceVersion == null) {
                warn(this,
                    "Couldn't fetch Service with processId [$serviceVersionUuid]",
                    "fetchServiceAndUpdateContactCache",
                    "ScpConversationsManager"
                )
                // Returning right after resuming keeps the continuation from being resumed a
                // second time below.
                continuation.resume(null)
                return@launchOnce
            }

            // Generating a ServiceNode
            val serviceVersionObject = targetServiceVersion.serviceVersionObject
            // The node is built fresh from the service version object on each call.
            val service = ServiceVersionRecord(serviceVersionObject)
                .let(ServiceNodeFactory::generateService)

            debug(
                this,
                "Service contact is $service received for serviceVersionUUID [$serviceVersionUuid]",
                "handleEventsFromMasterController",
                "ScpConversationsManager"
            )
            continuation.resume(service)
        }
    }

    // region Conversations Methods
    fun findConversationById(conversationId: String) = cachedConversations?.find { it.conversationId == conversationId }

    /**
     * Empty strings mean "not given". When both provider and version UUIDs are set, only service
     * chat conversations are searched, by processId. Otherwise only group and person conversations
     * are matched, by conversationId. Returns null when the cache is null or empty.
     */
    fun findConversation(
        conversationId: String = "",
        serviceProviderUUID: String = "",
        serviceVersionUUID: String = ""
    ): BaseConversationWrapper? {
        if (hasConversations().not()) {
            return null
        }

        if (serviceVersionUUID.isNotEmpty() && serviceProviderUUID.isNotEmpty()) {
            return this.cachedConversations!!.filterIsInstance<ServiceChatConversationWrapper>().find {
                // Index 0 of processId is compared with the provider UUID and index 1 with the
                // version UUID; a null processId never matches.
                val providerId = it.processId?.splitThreadIdByIndex(0)
                val versionId = it.processId?.splitThreadIdByIndex(1)
                providerId == serviceProviderUUID && versionId == serviceVersionUUID
            }
        }

        return cachedConversations!!.find {
            (it is GroupConversationWrapper && it.conversationId == conversationId) ||
                    (it is PersonConversationWrapper && it.conversationId == conversationId)
        }
    }

    // endregion

    // region Conversations Methods

    /** The conversations, fetched again when forceUpdate is set. */
    suspend fun fetchConversations(forceUpdate: Boolean = false): List<BaseConversationWrapper> =
        getConversationList(forceUpdateCache = forceUpdate)

    suspend fun fetchConversationsSuspend(scope: CoroutineScope?, forceUpdate: Boolean): List<BaseConversationWrapper> =
        getConversationList(scope ?: GlobalScope, forceUpdate)

    /**
     *  AppProfilingState.ConversationsAndThreadFetchingStarted
     *  AppProfilingState.ConversationFetched
     *  AppProfilingState.ConversationDataWrapped
     */
    suspend fun getConversationList(
        scope: CoroutineScope = GlobalScope,
        forceUpdateCache: Boolean = false
    ): List<BaseConversationWrapper> {

        debug(
            this@ScpConversationsManager,
            "Called with forceUpdateCache = [$forceUpdateCache]",
            "getConversationList",
            "ScpConversationsManager"
        )

        return suspendCoroutine { safeContinuation ->
            val continuation = ContinuationWrapper(safeContinuation)
            // There are three outcomes: the cached list unless forced, a full rebuild when forced,
            // or an empty list with no fetch when there is no cache and no force. Without a cache,
            // callers get data only by passing forceUpdateCache = true.
            if (cachedConversations != null && forceUpdateCache.not()) {
                debug(
                    this@ScpConversationsManager,
                    "Returning the cached conversations list",
                    "getConversationList",
                    "ScpConversationsManager"
                )
                continuation.resume(cachedConversations!!)
                return@suspendCoroutine
            } else if (forceUpdateCache) {
                debug(
                    this@ScpConversationsManager,
                    "No caching exists, create conversation list",
                    "getConversationList",
                    "ScpConversationsManager"
                )
                // Work runs on the IO dispatcher of the given scope; the caller stays suspended
                // until the rebuilt list is resumed below.
                scope.launch(Dispatchers.IO) {

                    ProfilingManager.instance.recordState(ProfilingManager.AppProfilingState.ConversationsAndThreadFetchingStarted)

                    val normalConversationsWrapperList = arrayListOf<BaseConversationWrapper>()
                    val serviceConversationWrapperList = arrayListOf<BaseConversationWrapper>()
                    val userIdentifier: UserIdentifier? = MasterControllerEventManager.getLoggedInUserResult()?.userIdentifier
                    val currUserIdentifier = userIdentifier?.let { KsUserIdentifier(it) }
                    ProfilingManager.instance.recordState(ProfilingManager.AppProfilingState.StartConversationFetching)
                    val rawConversations = MasterControllerEventManager.getConversationList(false)
                        ?.conversations
                    // Drops UNDEFINED conversations, those whose last message is a payment, and
                    // the one with the logged-in user. A null result from the master controller
                    // gives an empty list.
                    val allMetaDataList = rawConversations
                        ?.filter {
                            it.type != ConversationType.UNDEFINED &&
                                    (
                                            it.lastMessage?.category != MessageCategory.PAYMENT.category
                                            )
                        }?.map(::ConversationInfo)
                        ?.filter { it.userIdentifier != currUserIdentifier }
                        ?.toMutableList() ?: mutableListOf()
                    debug(
                        this,
                        "Raw conversation from MC size = [${rawConversations?.size}] after filtered size = [${allMetaDataList.size}]",
                        "getConversationList",
                        "ScpConversationsManager"
                    )
                    ProfilingManager.instance.recordStateWithCount(ProfilingManager.AppProfilingState.ConversationFetched, allMetaDataList.size)
                    // An empty processId marks a normal conversation; everything else is treated
                    // as a service conversation.
                    val normalConversationsMetaDataList = allMetaDataList.filter {
                        isEmptyValue(it.processId)
                    }.toMutableList()

                    // List subtraction removes every element equal to one in the normal list, so
                    // the two lists never share an element.
                    val serviceConversationsMetaDataList = (allMetaDataList - normalConversationsMetaDataList).toMutableList()
                    // Person wrapping finishes before service wrapping starts, because each call
                    // suspends until done.
                    normalConversationsWrapperList += wrapPersonConversations(normalConversationsMetaDataList)
                    serviceConversationWrapperList += wrapServiceProviderConversations(
                        serviceConversationsMetaDataList
                    )

                    ProfilingManager.instance.recordStateWithCount(ProfilingManager.AppProfilingState.ConversationDataWrapped, normalConversationsWrapperList.size)
                    ProfilingManager.instance.recordStateWithCount(ProfilingManager.AppProfilingState.ThreadDataWrapped, serviceConversationWrapperList.size)

                    debug(
                        this,
                        "All the co-routines has finished\n" +
                                "normalConversationsWrapperList.size : [${normalConversationsWrapperList.size}]\n" +
                                "serviceConversationWrapperList.size : [${serviceConversationWrapperList.size}]\n" +
                                "userIdentifier = [$currUserIdentifier]",
                        "getConversationList",
                        "ScpConversationsManager"
                    )

                    val allConversations = (normalConversationsWrapperList + serviceConversationWrapperList).toMutableList()

                    // Newest conversations come first; a list of zero or one element is already in
                    // order.
                    if (allConversations.size > 1) {
                        allConversations.sortWith(ConversationDateComparator())
                    }
                    // The cache is saved before resuming, so a later call without force returns
                    // this same list.
                    saveConversationsCache(allConversations)
                    continuation.resume(allConversations)
                }
            } else {
                warn(
                    this@ScpConversationsManager,
                    "Conversation list is empty, ignoring the call",
                    "getConversationList",
                    "ScpConversationsManager"
                )
                continuation.resume(arrayListOf())
            }
        }
    }

    /**
     * Sums unread messages across all cached conversations, not the number of conversations. For
     * counts 2, 0 and 5 the result is 7. It returns 0 when nothing is cached.
     */
    suspend fun getUnreadMessagesCount() = suspendCoroutine<Int> { safeContinuation ->
        val continuation = ContinuationWrapper(safeContinuation)
        if (cachedConversations == null) {
            continuation.resume(0)
            return@suspendCoroutine
        }

        val contactsWhoHasUnreadMessages = cachedConversations!!.sumOf { it.unreadMessagesCount }
        debug(
            this@ScpConversationsManager,
            "contactsWhoHasUnreadMessages = [$contactsWhoHasUnreadMessages]",
            "getUnreadMessagesCountOfConversations",
            "ScpConversationsManager"
        )
        continuation.resume(contactsWhoHasUnreadMessages)
    }

    /**
     * False both when nothing is cached and when the cached list is empty.
     */
    fun hasConversations(): Boolean {
        return if (cachedConversations == null) {
            false
        } else {
            cachedConversations?.isNotEmpty() == true
        }
    }

    /**
     * Maps each conversation to a wrapper. The checks run in this order: a Person contact gives a
     * person conversation, a Service contact gives a service chat, and a CHAT type gives a group,
     * even with no contact. Any other entry is kept as a person conversation only when its last
     * message has a non-null, empty processId.
     */
    fun parseNormalConversations(conversationMetaDataMap: Map<ConversationInfo, BaseContactWrapper?>): List<BaseConversationWrapper> {
        debug(
            this@ScpConversationsManager,
            "conversationMetaDataMap = [${conversationMetaDataMap.size}]",
            "parserNormalConversations",
            "ScpConversationsManager"
        )

        val tempConversationsList = mutableListOf<BaseConversationWrapper>()
        for (metaDataEntry in conversationMetaDataMap.entries) {
            // This lookup yields the same value as metaDataEntry.value.
            val contact = conversationMetaDataMap[metaDataEntry.key]
            val normalConversation = if (contact?.userType == UserType.Person) {
                debug(
                    this@ScpConversationsManager,
                    "step 1",
                    "parserNormalConversations",
                    "ScpConversationsManager"
                )
                // A safe cast yields a null contact when the wrapper is not a
                // PersonContactWrapper; the conversation is still built.
                PersonConversationWrapper(contact as? PersonContactWrapper,metaDataEntry.key)
            } else if (contact?.userType == UserType.Service) {
                debug(
                    this@ScpConversationsManager,
                    "step 2",
                    "parserNormalConversations",
                    "ScpConversationsManager"
                )
                ServiceChatConversationWrapper(contact as? ServiceVersionNode,metaDataEntry.key)
            } else if (metaDataEntry.key.type == ConversationType.CHAT) {
                debug(
                    this@ScpConversationsManager,
                    "step 3",
                    "parserNormalConversations",
                    "ScpConversationsManager"
                )
                GroupConversationWrapper(contact as? GroupContactWrapper, metaDataEntry.key)
            } else {
                debug(
                    this@ScpConversationsManager,
                    "step 4",
                    "parserNormalConversations",
                    "ScpConversationsManager"
                )

                if (metaDataEntry.key.lastMessage != null
                    && metaDataEntry.key.lastMessage!!.processId != null
                    && metaDataEntry.key.lastMessage!!.processId!!.isEmpty()
                ) {
                    // Last message without a process id: treated as a person conversation
                    PersonConversationWrapper(contact as? PersonContactWrapper,metaDataEntry.key)
                } else {
                    // Any other conversation is skipped
                    continue
                }
            }

            tempConversationsList.add(normalConversation)
        }

        debug(
            this@ScpConversationsManager,
            "tempConversationsList = [${tempConversationsList.size}], " +
                    "tempConversationsList = [${tempConversationsList.joinToString {
                        "${it.contact?.title}${it.lastMessage?.message?.messageText}"
                    }}]",
            "parserNormalConversations",
            "ScpConversationsManager"
        )
        return tempConversationsList
    }

    /**
     * Requires a non-null processId, since the !! throws otherwise. Index 1 is used as the service
     * version UUID. A wrapper is always returned, holding a null service when the lookup fails.
     */
    suspend fun wrapConversationServiceProvider(conversationMetaData: ConversationInfo) = suspendCoroutine<BaseConversationWrapper?> { continuation ->
        launchDetached {
            val serviceProviderId = conversationMetaData.processId!!.splitThreadIdByIndex(1)
            val service = fetchServiceContactByServiceVersionUuid(serviceProviderId)

            debug(
                this,
                "Returning service = [${service?.contactMetaData?.conversationId ?: ""}] with conversationMetaData = [${conversationMetaData.conversationId}]",
                "wrapConversationServiceProvider",
                "ScpConversationsManager"
            )

            val serviceConversation = ServiceChatConversationWrapper(service, conversationMetaData)
            continuation.resume(serviceConversation)
        }
    }

    /**
     * Conversations are wrapped one after another, then anonymous ones are removed by
     * ContactFilter before resuming.
     */
    suspend fun wrapServiceProviderConversations(conversationMetaDataList: MutableList<ConversationInfo>) = suspendCoroutine<List<BaseConversationWrapper>> { continuation ->
        launchDetached {
            val serviceConversation = conversationMetaDataList.mapNotNull {
                wrapConversationServiceProvider(it)
            }.toMutableList()

            ContactFilter.filterOutAnonymous(serviceConversation).also {
                debug(
                    this,
                    "There were [${conversationMetaDataList.size}] conversations for services, filtered services size is [${it.size}]",
                    "wrapServiceProviderConversations",
                    "ScpConversationsManager"
                )
                continuation.resume(it)
            }
        }
    }

    /**
     * Finds the contact for a conversation; only PERSON and CHAT conversations get one, and all
     * other types resume with null.
     */
    private suspend fun wrapPersonConversationAsync(conversationMetaData: ConversationInfo) = suspendCoroutine<BaseContactWrapper?> { safeContinuation ->
        val continuation = ContinuationWrapper(safeContinuation)
        launchOnce {
            debug(
                this,
                "conversationMetaData = [$conversationMetaData]",
                "wrapPersonConversationAsync",
                "ScpConversationsManager"
            )

            if (conversationMetaData.type != ConversationType.PERSON && conversationMetaData.type != ConversationType.CHAT) {
                debug(
                    this,
                    "Contact of a type we don't need to wrap, returning null",
                    "wrapPersonConversationAsync",
                    "ScpConversationsManager"
                )
                continuation.resume(null)
                return@launchOnce
            }

            // This is a blocking lookup, run inside the launched coroutine rather than on the
            // caller.
            var contactWrapper = ScpContactManager.instance.getContactByConversationIdBlocking(conversationMetaData.conversationId)
            contactWrapper = when (conversationMetaData.type) {
                ConversationType.PERSON -> {
                    contactWrapper as? PersonContactWrapper ?: contactWrapper
                }
                ConversationType.CHAT -> {
                    contactWrapper as? GroupContactWrapper ?: contactWrapper
                }
                else -> {
                    contactWrapper
                }
            }
            debug(
                this,
                "conversationMetaData = [$conversationMetaData]\nis attached to contact\n[$contactWrapper]",
                "wrapPersonConversationAsync",
                "ScpConversationsManager"
            )
            continuation.resume(contactWrapper)
        }
    }

    private suspend fun wrapPersonConversations(conversationMetaDataList: MutableList<ConversationInfo>) = suspendCoroutine<List<BaseConversationWrapper>> { safeContinuation ->
        val continuation = ContinuationWrapper(safeContinuation)

        launchDetached {
            debug(
                this,
                "Conversations wrapped started",
                "wrapPersonConversations",
                "ScpConversationsManager"
            )

            // The map is keyed by ConversationInfo, so equal metadata entries collapse into one.
            // Its order follows completion order, not input order; the final order comes from the
            // date sort.
            val resultMap = mutableMapOf<ConversationInfo, BaseContactWrapper?>()

            conversationMetaDataList.map { conversationMetaData ->
                asyncIO {
                    val contactWrapper = wrapPersonConversationAsync(conversationMetaData)
                    resultMap[conversationMetaData] = contactWrapper }
            }.awaitAll()

            // Parsing waits for awaitAll, so every lookup result is already in the map.
            parseNormalConversations(resultMap).also {
                debug(
                    this,
                    "Conversations wrapped ended | personConversations = [${it.size}]",
                    "wrapPersonConversations",
                    "ScpConversationsManager"
                )
                continuation.resume(it)
            }
        }
    }

    // endregion

    // region Companion
    companion object : LazyValue<ScpConversationsManager>(::ScpConversationsManager) {
        /** The shared instance's provider, under the name callers use. */
        val factory: Companion
            get() = this

        fun create(): ScpConversationsManager = getValue()
    }
    // endregion

    @Synchronized
    override fun handleEvent(event: EventFrameworkEvent) {
        if (event is ConversationMetaDataUpdateEvent) {
            // Merges the update into the cached list; the callback saves the result and then
            // notifies observers with the original event.
            ScpUpdateManager.updateConversationsCacheWithConversationMetaDataUpdate(cachedConversations, event) {
                debug(
                    this@ScpConversationsManager,
                    "Received conversations size = [${it.size}]",
                    "handleEventsFromMasterController",
                    "ScpConversationsManager"
                )
                saveConversationsCache(it)
                notifyObservers(event)
            }
        } else if (event is ServiceVersionChangedEvent) {
            debug(
                this@ScpConversationsManager,
                "Service version with UUID[${event.serviceVersionUuid}] has been changed",
                "handleEventsFromMasterController",
                "ScpConversationsManager"
            )
            // A changed service version is fetched again by its UUID.
            launchOnce {
                asyncIO {
                    fetchServiceContactByServiceVersionUuid(event.serviceVersionUuid)
                }.await()
            }
        } else if (event is ServiceVersionRemovedEvent) {
            debug(
                this@ScpConversationsManager,
                "${event.serviceVersionUuid} is removed from serviceVersionsMap",
                "handleEventsFromMasterController",
                "ScpConversationsManager"
            )
            // A removed service version is looked up by its UUID in the same way as a change.
            launchOnce {
                asyncIO {
                    fetchServiceContactByServiceVersionUuid(event.serviceVersionUuid)
                }.await()
            }
        }
    }
}
