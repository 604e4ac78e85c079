/*
 * Builds the complete contact list by fetching three sources at once: the logged-in user, the
 * filtered contact list, and partner, operator and information service versions. Each async block
 * writes its result into a local variable, and those variables are read only after awaitAll, so no
 * reads race with the writes. The merged list is then cleaned of the user's own entry, has
 * matching service contacts replaced by service wrappers, is saved to the manager's cache, is
 * filtered, and finally resumes the one-shot continuation.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.ServiceContactWrapper
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.models.types.UserType
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceCategory
import com.selrira.uihelper.managers.profilers.ProfilingManager
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.resume

internal class ContactListLoader(
    private val scope: CoroutineScope,
    private val manager: ScpContactManager,
    private val filterFunction: (List<BaseContactWrapper>) -> List<BaseContactWrapper>,
    private val continuation: OneShotContinuation<List<BaseContactWrapper>>
) {

    /**
     * The jobs run on the constructor's scope, while the receiver scope only serves as the `this`
     * passed to debug logging.
     */
    suspend fun CoroutineScope.loadAllContacts() {
        // Stays null if no logged-in user result arrives, so the self-removal filter below then
        // compares every contact's identifier against null.
        var loggedInUserIdentifier: KsUserIdentifier? = null
        // The empty defaults matter: a null filtered contact list or a missing service list simply
        // adds nothing to the merge.
        var normalContacts: List<BaseContactWrapper> = listOf()
        var partnerServicesList: List<BaseContactWrapper> = listOf()

        // Profiling states follow a fixed order: this start state, then fetched and wrapped states
        // inside the second job, then ContactDataWrappedAll after all jobs finish.
        ProfilingManager.shared.recordState(ProfilingManager.AppProfilingState.StartContactsDataFetching)

        // The three lookups run in parallel on the captured scope
        val allJobs = listOf(
            scope.async(Dispatchers.Default) {
                val loggedInUser =
                    MasterControllerEventManager.getLoggedInUserResult()

                loggedInUserIdentifier =
                    loggedInUser?.let {
                        KsUserIdentifier(it.userIdentifier)
                    }
            },

            scope.async(Dispatchers.Default) {
                MasterControllerEventManager.getContactListFiltered()
                    ?.let { contactListFiltered ->
                        ProfilingManager.shared.recordState(
                            ProfilingManager.AppProfilingState.ContactsDataNormalFetched
                        )

                        normalContacts = manager.wrap(contactListFiltered.contacts)

                        ProfilingManager.shared.recordState(
                            ProfilingManager.AppProfilingState.ContactsDataNormalWrapped,
                            normalContacts.size
                        )
                    }
            },

            scope.async(Dispatchers.Default) {
                // Each category is passed as its own single-element set, so three category groups
                // are requested, all sharing the loader's scope.
                partnerServicesList =
                    MasterControllerEventManager.getServiceVersions(
                        scope = scope,
                        categories = listOf(
                            setOf(ServiceCategory.Partner.type),
                            setOf(ServiceCategory.Operator.type),
                            setOf(ServiceCategory.Information.type)
                        )
                    )
            }
        )

        debug(
            this,
            message = "Waiting for the all co-routines to finish",
            methodName = "getAllContacts",
            className = "ScpContactManager"
        )

        // If any job fails, awaitAll rethrows that failure, and nothing below runs, including the
        // continuation resume.
        allJobs.awaitAll()


        ProfilingManager.shared.recordState(
            ProfilingManager.AppProfilingState.ContactDataWrappedAll
        )

        debug(
            this,
            message = "loggedInUserIdentifier = $loggedInUserIdentifier, normalContacts = [${normalContacts.size}], partnerServicesList = [${partnerServicesList.size}]]",
            methodName = "getAllContacts",
            className = "ScpContactManager"
        )

        // Removing contact with same userIdentifier as of logged in
        // user from normalContacts

        normalContacts = normalContacts.filter { contact ->
            contact.userIdentifier != loggedInUserIdentifier
        }

        // A service contact of the user's lists stands for the chat service whose user it is.
        normalContacts = normalContacts.map { contact ->
            partnerServicesList.filterIsInstance<ServiceChatNode>()
                .firstOrNull {
                    // A contact is replaced only if it is of service type, a ServiceChatNode has
                    // the same userId, and that node's tenantId equals the contact's ecoId; for
                    // example, userId "a" with ecoId "t1" matches a node with userId "a" and
                    // tenantId "t1". The first such node wins, and the wrapper keeps the contact's
                    // metadata and list membership.
                    contact.userType == UserType.Service && it.serviceUserIdentifier.userId == contact.userId &&
                        it.serviceUserIdentifier.tenantId == contact.ecoId
                }
                ?.let { ServiceContactWrapper(it, contact.contactMetaData, contact.listMembership) } ?: contact
        }

        // Adding partner services
        val allContacts = normalContacts + partnerServicesList

        debug(
            this,
            "Final combined contact list size ${allContacts.size}",
            "getAllContacts",
            "ScpContactManager"
        )

        // The cache receives the full merged list before filtering, so only the continuation's
        // result is narrowed by filterFunction, which works on the list that saveContactsCache
        // returns.
        val savedList = manager.saveContactsCache(allContacts.toList())
        val filteredList = filterFunction.invoke(savedList)

        debug(
            this,
            "Contact list size is = [${savedList.size}], filtered list size is = [${filteredList.size}]",
            "getAllContacts",
            "ScpContactManager"
        )

        continuation.resume(filteredList)
    }
}
