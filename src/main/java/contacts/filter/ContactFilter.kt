package contacts.filter

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.KsListCategory
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.contacts.classic.ServiceContactWrapper
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.ServiceExternalAppNode
import com.selrira.ui.wrappers.contacts.service.ServiceTWVNode
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.contacts.service.models.types.CommunicationType
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceCategory
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.uihelper.extensions.splitThreadIdByIndex

/**
 * Factory object for basic contacts related business filtering
 */
object ContactFilter {

    /**
     * Adds the contact to the given list if it is a member of lists other than groups
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> checkContactMembershipForGroupOnly(contactWrapper: BaseContactWrapper, list: MutableList<T>) {
        val groupMemberships = contactWrapper.listMembership.filter { it.category == KsListCategory.Group }.toMutableList()
        // The contact is added only if at least one membership is not a Group. A contact with no
        // memberships has equal sizes (0 and 0) and is not added.
        if (groupMemberships.size != contactWrapper.listMembership.size) {
            list.add(contactWrapper as T)
        }
    }

    /**
     * No specific filter - contactList is returned as it is
     * @param  contactList - List of Contacts to be filtered
     * @return the unfiltered input list of Contacts
     */
    @JvmStatic
    fun filterAll(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> = contactList

    /*
     * The provided ContactWrapper category filter settings are applied on the provided contactList
     * @param contactList - The whole list of contacts
     * @param category - ServiceCategory (Partner, Operator)
     * @return Without category - list with the Person2Service ServiceNodes and the normal contacts
     *         With category - list with Person2Service ServiceNodes of the given category only
     */
    private fun filterContactsBasedOnCategory(contactList: List<BaseContactWrapper>, category: ServiceCategory? = null): List<BaseContactWrapper> {
        debug(this, "contactList size = ${contactList.size} with category $category", "filterContactsBasedOnCategory", "ScpContactsFilter")
        // 1.) differentiate between "normal" contacts and versions of a service
        val normalContactsList = contactList.filter { it !is ServiceVersionNode }.toMutableList()
        // This copy holds every ServiceVersionNode. The removals below work on it, never on
        // contactList. minus removes by equality.
        var servicesList = contactList.minus(normalContactsList).toMutableList()
        debug(this, "normalContactsList = [${normalContactsList.size}], servicesList = [${servicesList.size}]", "filterContactsBasedOnCategory", "ScpContactsFilter")


        // 2.) filter out unneeded versions of a service and check if the service matches the given category
        servicesList.iterator().let {
            // This is Unit when a category is given and null otherwise. It gates the check below,
            // so an element already removed by the category check is never removed a second time,
            // which would make the iterator throw IllegalStateException.
            var categoryMatch: Unit? = null
            while (it.hasNext()) {
                val contactWrapper = it.next()
                // only versions of a service are checked
                if (contactWrapper is ServiceVersionNode) {
                    // filter out expired chats
                    if (contactWrapper is ServiceChatNode && contactWrapper.isExpired) {
                        // Expired chats are dropped whatever the category.
                        it.remove()
                    } else {
                        // with a category only Person2Service services of that category are kept
                        categoryMatch = if (category != null) {
                            if (contactWrapper.category != category || contactWrapper.getCommunicationType() != CommunicationType.Person2Service) {
                                it.remove()
                            }
                            Unit
                        } else null

                        // without a category only Person2Service communication is kept
                        if (categoryMatch == null && contactWrapper.getCommunicationType() != CommunicationType.Person2Service) {
                            it.remove()
                        }
                    }
                }
            }
        }

        if (servicesList.size > 1) {
            // The order is descending by version, so versions 1, 3, 2 become 3, 2, 1. Every
            // matching version remains; they are only ordered.
            servicesList.sortWith(VersionComparator())
        }


        // 3.) create new List and leave out the normal contacts if parameter category is set
        val addToList = if (category != null) mutableListOf() else normalContactsList
        // Services come first, then the normal contacts. With a category, the result holds
        // services only.
        val filteredList = servicesList.plus(addToList)
        debug(this, "filteredList size = ${filteredList.size}, normalContactsList = [${normalContactsList.size}], servicesList = [${servicesList.size}]", "filterContactsBasedOnCategory", "ScpContactsFilter")

        return filteredList
    }

    /**
     * Services filter to differentiate between proper services and non-proper entities,
     * the matching services are sorted by descending version number
     *
     * @param contactList contains the list of unfiltered contacts...
     * @return the filtered list of contacts with the Person2Service services
     *         sorted by service version
     */
    fun filterAllVisibleOnlyHighestServiceVersion(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> =
        filterContactsBasedOnCategory(contactList)

    /**
     * Filters the provided contactList for the given conversationId.
     * @param contactList - List of contacts to be filtered
     * @param conversationId - The id of the conversation
     * @return The filtered list of contacts
     */
    fun filterByConversationId(contactList: List<BaseContactWrapper>, conversationId: String): List<BaseContactWrapper> =
        contactList.filter { it.conversationId == conversationId }.toMutableList()


    /**
     * Filters the provided contactList for the given threadId.
     * @param contactList - List of contacts to be filtered
     * @param threadId - The id of the conversation thread
     * @return The filtered list of contacts
     */
    fun filterByThreadId(contactList: List<BaseContactWrapper>, threadId: String): List<BaseContactWrapper> {
        val filteredList = mutableListOf<BaseContactWrapper>()
        val serviceVersionUUID = threadId.splitThreadIdByIndex(index = 1)

        // When the second segment of threadId is empty, the error is logged and an empty list is
        // returned.
        if (serviceVersionUUID.isEmpty()) {
            error(this, "splitting threadId: ($threadId) is corrupt", "filterByThreadId", "ScpContactsFilter")
        } else {
            // 0.) inspect the contactList
            debug(this, "contactList size = ${contactList.size}", "filterByThreadId", "ScpContactsFilter")

            val serviceVersionUUIDList = mutableListOf<BaseContactWrapper>()
            contactList.forEach {
                // Only chat and TWV nodes are compared, so no other wrapper type is ever returned.
                if (it is ServiceChatNode || it is ServiceTWVNode) {
                    serviceVersionUUIDList.add(it)
                }
            }

            // 1.) keep only the services which match the serviceVersionUUID
            serviceVersionUUIDList.forEach { contactWrapper ->
                when (contactWrapper) {
                    is ServiceTWVNode -> if (contactWrapper.serviceVersionUUID == serviceVersionUUID) {
                        // Matches keep the order they have in contactList.
                        filteredList.add(contactWrapper)
                    }

                    is ServiceChatNode -> if (contactWrapper.serviceVersionUUID == serviceVersionUUID) {
                        filteredList.add(contactWrapper)
                    }

                    else -> {}
                }
            }

            debug(this, "filterByThreadList size = ${filteredList.size}", "filterByThreadId", "ScpContactsFilter")
        }
        return filteredList
    }

    /**
     * The provided list is filtered and all ServiceVersionNodes and ServiceContactWrappers are removed.
     * @param contactList - List of contacts
     * @return Returns a filtered list (only regular contacts)
     */
    fun filterOnlyVisibleContacts(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> =
        contactList.filter { it !is ServiceVersionNode && it !is ServiceContactWrapper }.toMutableList()


    /*
     * The provided list is filtered and all non operator related contacts and service versions are removed
     * @param contactList - The whole list of contacts
     * @return list with the Person2Service ServiceNodes of the Operator category
     */
    fun filterOperatorsOnlyHighestServiceVersion(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> =
        filterContactsBasedOnCategory(contactList, ServiceCategory.Operator)

    /**
     * This method filters out anonymous conversations
     * since they appear as part of the Conversation List
     */
    fun filterOutAnonymous(conversationList: List<BaseConversationWrapper>): List<BaseConversationWrapper> =
        conversationList.filter {
            val contact = it.contact
            // Only anonymous-to-service chats are removed. Every other conversation is kept,
            // including one whose contact is of another type.
            !(contact is ServiceChatNode && contact.getCommunicationType() == CommunicationType.Anonymous2Service)
        }.toMutableList()

    /**
     * Keeps only Person2Service services of the Partner category, sorted by descending version.
     * Normal contacts are left out.
     */
    fun filterPartnersOnlyHighestServiceVersion(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> =
        filterContactsBasedOnCategory(contactList, ServiceCategory.Partner)

    fun filterPartnersOperatorsByUsage(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> {

        // Keeps service versions that are not Information and neither Service2Person nor
        // Anonymous2Service, in input order. No sorting is applied.
        return contactList.filter { contactWrapper ->
            contactWrapper is ServiceVersionNode &&
                    (contactWrapper.category != ServiceCategory.Information) &&
                    (contactWrapper.getCommunicationType() != CommunicationType.Service2Person) &&
                    (contactWrapper.getCommunicationType() != CommunicationType.Anonymous2Service)
        }.toMutableList()
    }

    fun filterPartnersOperatorsOnlyHighestServiceVersion(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> {
        val newContactList = mutableListOf<BaseContactWrapper>()
        // This is the same selection as filterPartnersOperatorsByUsage. All versions of a service
        // remain, in input order.
        contactList.forEach { contact ->
            when {

                // keep only services which are not Information and neither Service2Person nor Anonymous2Service
                (contact is ServiceVersionNode) && (contact.category != ServiceCategory.Information) && (contact.getCommunicationType() != CommunicationType.Service2Person) && (contact.getCommunicationType() != CommunicationType.Anonymous2Service) -> newContactList.add(
                    contact
                )
            }
        }
        return newContactList
    }

    /*
     * The provided list is filtered to the recommended services and
     * returned as ordered list by priority
     * @param contactList - The whole list of contacts
     * @return list with ServiceNodes
     */
    fun filterPartnersOperatorsOnlyRecommendedByPriority(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> =
        contactList.filter { contactWrapper ->
            contactWrapper is ServiceVersionNode &&
                    contactWrapper.tags.contains(ServiceCategory.Recommended.type) &&
                    (contactWrapper.category != ServiceCategory.Information) &&
                    (contactWrapper.getCommunicationType() != CommunicationType.Service2Person) &&
                    (contactWrapper.getCommunicationType() != CommunicationType.Anonymous2Service)
        }.sortedWith(PriorityComparator()).toMutableList()


    /**
     * Keeps only the ServiceChatNodes, persons and groups
     * @param contactList - List of contacts to be filtered
     * @return Returns a filtered list
     */
    fun filterPersonsGroupsChatServicesOnly(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> {
        debug(this, "contactList size = ${contactList.size}", "filterPersonsGroupsChatServicesOnly", "ScpContactsFilter")

        val filteredList = contactList.filterTo(mutableListOf()) {
            // Persons, groups and chat services pass; every other wrapper type is dropped.
            it is ServiceChatNode || it is PersonContactWrapper || it is GroupContactWrapper
        }
        debug(this, "filteredList size = ${filteredList.size}]", "filterPersonsGroupsChatServicesOnly", "ScpContactsFilter")

        return filteredList
    }

    /**
     * Returns a list without ServiceContactWrappers and ServiceVersionNodes.
     * The list is not modified if it does not contain ServiceContactWrappers or ServiceVersionNodes
     *
     * @param  contactList List of contacts which might contain ServiceContactWrappers or ServiceVersionNodes
     *
     * @return the entire list if it does not contain ServiceContactWrappers or ServiceVersionNodes
     *         otherwise the list without them
     */
    fun filterPersonsGroupsOnly(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> = contactList.filter {
        // This uses the same predicate as filterOnlyVisibleContacts. A new list is always
        // returned, even when nothing is removed.
        it !is ServiceVersionNode && it !is ServiceContactWrapper
    }.toMutableList()


    /**
     * Returns a list without ServiceTWVNodes, ServiceExternalAppNodes
     * and ServiceChatNodes of type Service2Person or Anonymous2Service
     */
    fun filterPersonsGroupsP2SOnly(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> = contactList.filter { contact ->
        val serviceChatNode = contact as? ServiceChatNode
        // For a contact that is not a ServiceChatNode, the safe cast gives null, and null differs
        // from both communication types, so persons, groups and other wrappers pass.
        contact !is ServiceTWVNode &&
                contact !is ServiceExternalAppNode &&
                serviceChatNode?.getCommunicationType() != CommunicationType.Service2Person &&
                serviceChatNode?.getCommunicationType() != CommunicationType.Anonymous2Service
    }.toMutableList()

    /**
     * Returns only services from given contact list
     *
     * @param contactList List of contacts which may or may not contain ServiceVersionNodes
     *
     * @return List which contains only ServiceVersionNodes
     */
    fun filterServices(contactList: List<BaseContactWrapper>) = contactList.filterIsInstance<ServiceVersionNode>().toMutableList()

    /**
     * The operator services the web start screen lists: the Person2Service services of the
     * Operator category, sorted by descending version
     */
    fun operatorServices(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> =
        filterOperatorsOnlyHighestServiceVersion(contactList)

    /**
     * The partner services the web start screen lists: the Person2Service services of the
     * Partner category, sorted by descending version
     */
    fun partnerServices(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> =
        filterPartnersOnlyHighestServiceVersion(contactList)

    /**
     * The services the web start screen shows as banners: those of the Information category
     */
    fun bannerContacts(contactList: List<BaseContactWrapper>): List<BaseContactWrapper> =
        filterServices(contactList).filter { it.category == ServiceCategory.Information }

    /**
     * Comparator which sorts by descending service version number
     */
    private class VersionComparator<T> : Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            // The arguments are swapped to sort in descending order. compareValues ranks null
            // below any value, so a null version sorts last. An element that is not a
            // BaseContactWrapper throws ClassCastException.
            return compareValues((o2 as BaseContactWrapper).version, (o1 as BaseContactWrapper).version)
        }
    }

    /**
     * Comparator which sorts by descending service priority
     */
    private class PriorityComparator<T> : Comparator<T> {

        override fun compare(o1: T, o2: T): Int {
            // The same swap applies to priority, so priorities 1, 5, 3 sort as 5, 3, 1. sortedWith
            // is stable, so equal priorities keep their input order.
            return compareValues((o2 as BaseContactWrapper).priority, (o1 as BaseContactWrapper).priority)
        }
    }

}
