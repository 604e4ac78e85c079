/*
 * Turns the callback-based requests to a controller into suspend functions and records profiling
 * states for service-category fetches. Most methods follow one path: get a sender from
 * ScpConversationsManager.factory.get() or ScpContactManager.get(), build an event, and hand the
 * event to controller.sendEvent. The callback passed to sendEvent is a OneShotContinuation wrapped
 * around the current coroutine's continuation. The caller stays suspended until that callback is
 * resumed, so a request whose callback is never invoked never returns. When the sender has no
 * controller, the methods return null, or skip the call, without sending anything.
 */
package com.selrira.ui.wrappers.service

import androidx.core.os.bundleOf
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.ui.wrappers.contacts.base.ContactSnapshot
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceCategory
import com.selrira.uihelper.managers.profilers.ProfilingManager
import com.selrira.uihelper.utilities.analytics.AnalyticsLogger
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.ContactMetaData
import com.selrira.wrapper.events.GetContactByIdEvent
import com.selrira.wrapper.events.GetContactByIdResultEvent
import com.selrira.wrapper.events.GetContactDetailsEvent
import com.selrira.wrapper.events.GetContactDetailsResultEvent
import com.selrira.wrapper.events.GetContactListFilteredEvent
import com.selrira.wrapper.events.GetContactListFilteredResultEvent
import com.selrira.wrapper.events.GetContactsForConversationIdEvent
import com.selrira.wrapper.events.GetContactsForConversationIdResultEvent
import com.selrira.wrapper.events.GetConversationListEntryEvent
import com.selrira.wrapper.events.GetConversationListEntryResultEvent
import com.selrira.wrapper.events.GetConversationListEvent
import com.selrira.wrapper.events.GetConversationListResultEvent
import com.selrira.wrapper.events.GetListDetailsForListIdEvent
import com.selrira.wrapper.events.GetListDetailsForListIdResultEvent
import com.selrira.wrapper.events.GetLoggedInUserEvent
import com.selrira.wrapper.events.GetLoggedInUserResultEvent
import com.selrira.wrapper.events.GetServiceVersionEvent
import com.selrira.wrapper.events.GetServiceVersionResultEvent
import com.selrira.wrapper.events.ServiceOrderType
import com.selrira.wrapper.events.SetServiceUsageEvent
import com.selrira.wrapper.events.SetServiceUsageResultEvent

import java.util.BitSet

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Kotlin object, so every caller shares one instance; it holds no mutable fields of its own, and
 * all state lives in the managers it reaches.
 */
object MasterControllerEventManager {

    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: MasterControllerEventManager
        get() = this

    /** Records the fetch state of the given service categories (see trackContactsProfiling). */
    fun reportProfilingState(manager: MasterControllerEventManager, categories: List<Set<String?>?>, count: Int?, state: Int) =
        manager.trackContactsProfiling(categories.map { it.orEmpty().filterNotNull().toSet() }, count, state)

    // state: 1 = fetch started, 2 = fetched, anything else = wrapped
    private fun trackContactsProfiling(categories: List<Set<String>>?, count: Int? = null, state: Int) {
        // Read before the null check, so the manager is fetched even when nothing ends up being
        // recorded.
        val profilingManager = ProfilingManager.instance

        // A null list records nothing.
        if (categories == null) {
            return
        }
        // The profiling state depends on the list size and then on the state code. For example,
        // categories = [setOf(ServiceCategory.Partner.type)] with state 2 gives size 1; it misses
        // the Information branch and matches the Partner branch, so ContactsDataPartnerFetched is
        // recorded.
        val description = when (categories.size) {
            1 -> {
                val informationCategory = setOf(ServiceCategory.Information.type)
                // contains compares whole sets by equality. A set holding Information together
                // with any other type does not match here.
                if (categories.contains(informationCategory)) {
                    when (state) {
                        1 -> ProfilingManager.AppProfilingState.StartContactDataInformationFetch
                        2 -> ProfilingManager.AppProfilingState.ContactsDataInformationFetched
                        else -> ProfilingManager.AppProfilingState.ContactsDataInformationWrapped
                    }
                } else {
                    val partnerCategory = setOf(ServiceCategory.Partner.type)
                    if (categories.contains(partnerCategory)) {
                        when (state) {
                            1 -> ProfilingManager.AppProfilingState.StartContactDataPartnerFetch
                            2 -> ProfilingManager.AppProfilingState.ContactsDataPartnerFetched
                            else -> ProfilingManager.AppProfilingState.ContactsDataPartnerWrapped
                        }
                    } else {
                        val operatorCategory = setOf(ServiceCategory.Operator.type)
                        if (categories.contains(operatorCategory)) {
                            when (state) {
                                1 -> ProfilingManager.AppProfilingState.StartContactDataOperatorFetch
                                2 -> ProfilingManager.AppProfilingState.ContactsDataOperatorFetched
                                else -> ProfilingManager.AppProfilingState.ContactsDataOperatorWrapped
                            }
                        } else {
                            // A single set that is none of the three one-type sets returns early,
                            // so no state is recorded.
                            return
                        }
                    }
                }
            }
            // Two sets map to the partner-and-operator states.
            2 -> {
                val singleCategories = listOf(
                    setOf(ServiceCategory.Operator.type),
                    setOf(ServiceCategory.Partner.type)
                )
                // Only one of the two sets has to equal a single Operator or Partner set; the
                // other one is not inspected. For example, [{Operator}, {anything}] still matches.
                if (categories.any { set -> singleCategories.contains(set) }) {
                    when (state) {
                        1 -> ProfilingManager.AppProfilingState.StartContactDataPartnerAndOperatorFetch
                        2 -> ProfilingManager.AppProfilingState.ContactsDataPartnerAndOperatorFetched
                        else -> ProfilingManager.AppProfilingState.ContactsDataPartnerAndOperatorWrapped
                    }
                } else {
                    // Neither set is a single Operator or Partner set, so nothing is recorded.
                    return
                }
            }
            // Three sets map to the partner, operator and information states.
            3 -> {
                val singleCategories = listOf(
                    setOf(ServiceCategory.Operator.type),
                    setOf(ServiceCategory.Partner.type),
                    setOf(ServiceCategory.Information.type)
                )
                // As with two sets, it is enough for any one set to equal one of the three
                // single-type sets.
                if (categories.any { set -> singleCategories.contains(set) }) {
                    when (state) {
                        1 -> ProfilingManager.AppProfilingState.StartContactDataPartnerOperatorAndInformationFetch
                        2 -> ProfilingManager.AppProfilingState.ContactDataPartnerOperatorAndInformationFetched
                        else -> ProfilingManager.AppProfilingState.ContactDataPartnerOperatorAndInformationWrapped
                    }
                } else {
                    // No set matched, so nothing is recorded. Lists of any size other than 1 to 3
                    // also record nothing.
                    return
                }
            }
            else -> return
        }
        // count is passed as given, so the start-of-fetch call from getServiceVersions records a
        // null count.
        profilingManager.recordState(description, count)
    }

    /**
     * Returns null if there is no controller, if the result event is null, or if it carries no
     * contact details.
     */
    suspend fun getContactDetails(contactInfo: ContactInfo): ContactSnapshot? {
        // The sender comes from the conversations manager's factory on each call, so a controller
        // that was replaced is picked up on the next request.
        val sender = ScpConversationsManager.factory.get()

        // Copies five fields of ContactInfo into the metadata in the order the ContactMetaData
        // constructor takes them.
        val getContactDetailsEvent = GetContactDetailsEvent(
            ContactMetaData(
                contactInfo.userId,
                contactInfo.ecoId,
                contactInfo.conversationId,
                contactInfo.displayIcon,
                contactInfo.member
            )
        )
        // Checked before suspending, so a missing controller never leaves the caller suspended.
        val controller = sender.controller ?: return null
        val request: (OneShotContinuation<GetContactDetailsResultEvent?>) -> Unit = { callback ->
            controller.sendEvent(getContactDetailsEvent, callback)
        }
        // The coroutine suspends here until the controller invokes the callback.
        val fetchFromController = suspendCoroutine<GetContactDetailsResultEvent?> { continuation ->
            request(OneShotContinuation(continuation))
        }
        // A null result event and a null contactDetails both end in null.
        val result = fetchFromController?.contactDetails ?: return null
        return ContactSnapshot(result)
    }

    /**
     * Returns the raw result event, or null when there is no controller or the controller answers
     * with null.
     */
    suspend fun getContactForConversationId(conversationId: String): GetContactsForConversationIdResultEvent? {
        debug(
            this,
            "conversationId = [${conversationId}]",
            "getContactForConversationId",
            "MasterControllerEventManager"
        )
        val sender = ScpConversationsManager.factory.get()
        val getContactsForConversationIdEvent = GetContactsForConversationIdEvent(conversationId)
        val controller = sender.controller ?: return null
        val request: (OneShotContinuation<GetContactsForConversationIdResultEvent?>) -> Unit = { callback ->
            controller.sendEvent(getContactsForConversationIdEvent, callback)
        }
        return suspendCoroutine<GetContactsForConversationIdResultEvent?> { continuation ->
            request(OneShotContinuation(continuation))
        }
    }

    /**
     * Returns the raw filtered-list result, or null when there is no controller.
     */
    suspend fun getContactListFiltered(): GetContactListFilteredResultEvent? {
        debug(this, "Called", "getContactListFiltered", "MasterControllerEventManager")
        val sender = ScpConversationsManager.factory.get()
        // The filter bitset has bits 0 and 1 set. The order of the two set calls makes no
        // difference to the bitset sent.
        val typeBitset = BitSet()
        typeBitset.set(1)
        typeBitset.set(0)
        val getContactListFilteredEvent = GetContactListFilteredEvent(typeBitset)
        val controller = sender.controller ?: return null
        val request: (OneShotContinuation<GetContactListFilteredResultEvent?>) -> Unit = { callback ->
            controller.sendEvent(getContactListFilteredEvent, callback)
        }
        return suspendCoroutine<GetContactListFilteredResultEvent?> { continuation ->
            request(OneShotContinuation(continuation))
        }
    }

    /**
     * Resolves a user identifier to ContactInfo; returns null if there is no controller, no result
     * event, or no contact in it.
     */
    suspend fun getContactMetaDataById(userIdentifier: KsUserIdentifier): ContactInfo? {
        debug(
            this,
            "userIdentifier = [${userIdentifier}]",
            "getContactMetaDataById",
            "MasterControllerEventManager"
        )
        val sender = ScpConversationsManager.factory.get()
        // Only userId and tenantId of the identifier go into the event.
        val getContactByIdEvent = GetContactByIdEvent(
            userIdentifier.userId,
            userIdentifier.tenantId
        )
        val controller = sender.controller ?: return null
        val request: (OneShotContinuation<GetContactByIdResultEvent?>) -> Unit = { callback ->
            controller.sendEvent(getContactByIdEvent, callback)
        }
        val fetchFromController = suspendCoroutine<GetContactByIdResultEvent?> { continuation ->
            request(OneShotContinuation(continuation))
        }
        // The result event and its contact are both nullable, and either one being null gives
        // null.
        val contact = fetchFromController?.contact ?: return null
        return ContactInfo(contact)
    }

    /**
     * isRefreshList is passed straight into the event; the result is returned unchanged.
     */
    suspend fun getConversationList(isRefreshList: Boolean): GetConversationListResultEvent? {
        val sender = ScpConversationsManager.factory.get()
        val getConversationListEvent = GetConversationListEvent(isRefreshList)
        val controller = sender.controller ?: return null
        val request: (OneShotContinuation<GetConversationListResultEvent?>) -> Unit = { callback ->
            controller.sendEvent(getConversationListEvent, callback)
        }
        return suspendCoroutine<GetConversationListResultEvent?> { continuation ->
            request(OneShotContinuation(continuation))
        }
    }

    /**
     * includeContacts defaults to false, so callers must opt in to receive contacts with the
     * entry.
     */
    suspend fun getConversationListEntry(
        conversationId: String,
        includeContacts: Boolean = false
    ): GetConversationListEntryResultEvent? {
        debug(
            this,
            "conversationId = [${conversationId}], includeContacts = [${includeContacts}]",
            "getConversationListEntry",
            "MasterControllerEventManager"
        )
        val sender = ScpConversationsManager.factory.get()
        val getConversationListEntryEvent = GetConversationListEntryEvent(
            conversationId,
            includeContacts
        )
        val controller = sender.controller ?: return null
        val request: (OneShotContinuation<GetConversationListEntryResultEvent?>) -> Unit = { callback ->
            controller.sendEvent(getConversationListEntryEvent, callback)
        }
        return suspendCoroutine<GetConversationListEntryResultEvent?> { continuation ->
            request(OneShotContinuation(continuation))
        }
    }

    /**
     * Returns the list-details result, or null when there is no controller.
     */
    suspend fun getListDetailsForListId(listId: String, ecoId: String): GetListDetailsForListIdResultEvent? {
        debug(
            this,
            "listId = [${listId}] ecoId = [${ecoId}]",
            "getListDetailsForListId",
            "MasterControllerEventManager"
        )
        val sender = ScpConversationsManager.factory.get()
        // The event constructor takes ecoId first and listId second, the reverse of this method's
        // parameter order.
        val getListDetailsForListId = GetListDetailsForListIdEvent(
            ecoId,
            listId
        )
        val controller = sender.controller ?: return null
        val request: (OneShotContinuation<GetListDetailsForListIdResultEvent?>) -> Unit = { callback ->
            controller.sendEvent(getListDetailsForListId, callback)
        }
        return suspendCoroutine<GetListDetailsForListIdResultEvent?> { continuation ->
            request(OneShotContinuation(continuation))
        }
    }

    /**
     * Takes no input; the event carries no fields.
     */
    suspend fun getLoggedInUserResult(): GetLoggedInUserResultEvent? {
        debug(this, "Called", "getLoggedInUserResult", "MasterControllerEventManager")
        val sender = ScpConversationsManager.factory.get()
        val getLoggedInUserEvent = GetLoggedInUserEvent()
        val controller = sender.controller ?: return null
        val request: (OneShotContinuation<GetLoggedInUserResultEvent?>) -> Unit = { callback ->
            controller.sendEvent(getLoggedInUserEvent, callback)
        }
        return suspendCoroutine<GetLoggedInUserResultEvent?> { continuation ->
            request(OneShotContinuation(continuation))
        }
    }

    /**
     * Sends entityId as given; there is no local validation.
     */
    suspend fun getServiceVersion(entityId: String): GetServiceVersionResultEvent? {
        val sender = ScpConversationsManager.factory.get()
        val getServiceVersionEvent = GetServiceVersionEvent(entityId)
        val controller = sender.controller ?: return null
        val request: (OneShotContinuation<GetServiceVersionResultEvent?>) -> Unit = { callback ->
            controller.sendEvent(getServiceVersionEvent, callback)
        }
        return suspendCoroutine<GetServiceVersionResultEvent?> { continuation ->
            request(OneShotContinuation(continuation))
        }
    }

    /**
     * Does not go through the controller. It runs ScpContactManager's fetchServices in a coroutine
     * launched in scope, which defaults to GlobalScope, and suspends until that coroutine resumes
     * the continuation. limit defaults to -1 and type to PRIORITY, and both are forwarded
     * unchanged.
     */
    suspend fun getServiceVersions(
        scope: CoroutineScope = GlobalScope,
        categories: List<Set<String>>,
        serviceIds: List<String>? = null,
        type: ServiceOrderType = ServiceOrderType.PRIORITY,
        limit: Int = -1,
        filter: String? = null
    ): List<BaseContactWrapper> {
        // Records the fetch-start state (1) before anything is launched, with no count.
        trackContactsProfiling(categories, null, 1)
        val fetchServiceVersions: (OneShotContinuation<List<BaseContactWrapper>>) -> Unit = { callback ->
            scope.launch {
                // A Throwable from fetchServices resumes the caller with that exception.
                // return@launch then skips the fetched state and the normal resume.
                val services = try {
                    ScpContactManager.get().fetchServices(categories, serviceIds, type, limit, filter)
                } catch (e: Throwable) {
                    callback.resumeWithException(e)
                    return@launch
                }
                // The fetched state (2) is recorded with the number of services returned, for
                // example 12 services gives count 12, before the caller is resumed.
                trackContactsProfiling(categories, services.size, 2)
                // On success the caller receives the list exactly as fetchServices returned it.
                callback.resume(services)
            }.invokeOnCompletion { cause ->
                if (cause != null) callback.resumeWithException(cause)
            }
        }
        return suspendCoroutine<List<BaseContactWrapper>> { continuation ->
            fetchServiceVersions(OneShotContinuation(continuation))
        }
    }

    /**
     * Suspends until searchServices invokes the callback it is given; the callback is resumed by
     * ScpContactManager, not here.
     */
    suspend fun getServicesBySearchQuery(localisation: String, query: String): List<BaseContactWrapper> {
        debug(
            this,
            "Starting to search for '$query' with localisation '${localisation}'",
            "getServicesBySearchQuery",
            "MasterControllerEventManager"
        )
        // The wrapped continuation is passed straight to searchServices, which is responsible for
        // resuming it with the matching services.
        val searchServices: (OneShotContinuation<List<BaseContactWrapper>>) -> Unit = { callback ->
            ScpContactManager.get().searchServices(localisation, query, callback)
        }
        return suspendCoroutine<List<BaseContactWrapper>> { continuation ->
            searchServices(OneShotContinuation(continuation))
        }
    }

    /**
     * Sends a service-usage event for serviceId, refreshes and saves the contacts when the
     * controller answers, and always logs an analytics event.
     */
    suspend fun updateServiceVersionUpdate(serviceId: String) {
        debug(
            this,
            "Update service for ${serviceId}",
            "updateServiceVersionUpdate",
            "MasterControllerEventManager"
        )
        // Uses the contact manager's controller, not the conversations manager's controller used
        // by the other requests.
        val sender = ScpContactManager.get()

        val setServiceUsageEvent = SetServiceUsageEvent(serviceId)
        val controller = sender.controller
        // With no controller, result stays null and no request is sent; execution continues to the
        // analytics step.
        val result = if (controller == null) null else {
            val request: (OneShotContinuation<SetServiceUsageResultEvent?>) -> Unit = { callback ->
                controller.sendEvent(setServiceUsageEvent, callback)
            }
            // Suspends until the controller invokes the callback with the usage result.
            suspendCoroutine<SetServiceUsageResultEvent?> { continuation ->
                request(OneShotContinuation(continuation))
            }
        }
        // Contacts are fetched and saved only when a non-null result came back, so a null reply
        // leaves the stored contacts as they are.
        if (result != null) {
            // The contacts are fetched again before being saved; the order matters because
            // saveContacts writes what fetchContacts returned.
            val contacts = sender.fetchContacts()
            sender.saveContacts(contacts)
        }
        // Logged on every call, whether or not the controller existed or answered, with serviceId
        // under the key uuid.
        AnalyticsLogger().logEvent(
            "ServiceUsage",
            bundleOf("uuid" to serviceId)
        )
    }
}
