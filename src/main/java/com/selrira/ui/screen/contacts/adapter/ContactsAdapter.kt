/*
 * Fills a RecyclerView with contacts from the shared contact manager, choosing, narrowing and
 * ordering them according to the screen type. Creating the adapter registers it as an observer on
 * that singleton manager, and contact-related events reach accept, which calls loadContactList.
 * loadContactList does nothing until the first contact fetch has finished; once it has, a
 * coroutine builds the list, hands it to setItems and tells the listener. Text search builds a new
 * filter over the full item list on each call and writes the result back as filtered items. Sticky
 * headers and fast-scroll section names both use the uppercase first character of each trimmed
 * title, and the registration lasts until unregisterObservers is called.
 */
package com.selrira.ui.screen.contacts.adapter

import android.view.ViewGroup
import android.widget.Filter

import androidx.recyclerview.widget.RecyclerView

import com.selrira.ui.R
import app.events.ContactChangedEvent
import contacts.filter.ContactFilter as ContactListFilters

import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.api.mc.service.filter.EventFilter
import com.selrira.ui.screen.contacts.adapter.filter.ContactFilter
import com.selrira.ui.screen.contacts.adapter.filter.ContactsFilterListener
import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.screen.contacts.adapter.holders.ContactViewHolder
import com.selrira.ui.screen.contacts.adapter.holders.HeaderViewHolder
import com.selrira.ui.screen.contacts.adapter.listener.ContactsAdapterListener
import com.selrira.ui.screen.contacts.adapter.listener.ContactsSearchListener
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.managers.DeviceManager
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.views.recylerview.StickyHeaderDecoration.HeaderAdapter
import com.selrira.ui.views.recylerview.base.KsBaseRecyclerViewAdapter
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.ui.views.recylerview.fastscroll.FastScrollRecyclerView
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.inflate
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.wrapper.events.ContactAffiliationsAddEvent
import com.selrira.wrapper.events.ContactAffiliationsRemoveEvent
import com.selrira.wrapper.events.ContactMetaDataUpdateEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.ListUpdateEvent
import com.selrira.wrapper.events.ServiceAttributesModifiedEvent
import com.selrira.wrapper.events.ServiceAttributesRemovedEvent

import java.text.Collator

/**
 * screenType decides the contact filter, the sort order and the row layout, while
 * currentContactInChatConversation only affects the result on the ADD_SIGNER screen.
 */
class ContactsAdapter(
    private val screenType: ScreenType,
    private val multiSelectionEnabled: Boolean = false,
    private val contactDataListener: ContactsAdapterListener? = null,
    private val clickListener: ((BaseContactWrapper) -> Unit)? = null,
    private val contactSelectionListener: ContactsSearchListener? = null,
    private var currentContactInChatConversation: String? = null
) : KsBaseRecyclerViewAdapter<BaseContactWrapper, RecyclerItemClickListener<BaseContactWrapper>, ContactViewHolder>(), EventFilter,
    FastScrollRecyclerView.SectionNameProvider, HeaderAdapter {

    init {
        debug {
            "screenType = $screenType," +
                    "\n isMultiSelectionEnabled = $multiSelectionEnabled," +
                    "\n contactDataListener = ${contactDataListener == null}," +
                    "\n  clickListener = ${clickListener == null}," +
                    "\n contactSelectionListener = ${contactSelectionListener == null}," +
                    "\n currentContactInChatConversation = ${currentContactInChatConversation ?: ""}\n"
        }
        // Selection mode is set through ContactViewHolder itself rather than this instance, so it
        // is shared state; it is reset here and again in unregisterObservers.
        ContactViewHolder.setSelectionMode(false)
        // The adapter stays registered with the singleton manager until unregisterObservers
        // removes it.
        ScpContactManager.instance.addServiceObserver(this)
        isFilteringEnabled = true
    }

    private fun createFilter(): Filter {
        // The source list is taken from getItems(true) at the moment the filter is built, which is
        // why applyTextFilter builds a new filter on every call.
        return ContactFilter(
            originalList = getItems(true),
            callback = object : ContactsFilterListener {
                // The filtered list replaces what is shown, its size goes to
                // onSelectionCountChanged, and the whole list is redrawn.
                override fun onFilterApplied(filteredList: List<BaseContactWrapper>) {
                    setFilteredItems(filteredList, false)
                    contactDataListener?.onSelectionCountChanged(filteredList.size)
                    notifyDataSetChanged()
                }
            }
        )
    }

    /**
     * Each screen type maps to one function from contacts.filter.ContactFilter, imported under
     * another name so it does not clash with the adapter's own ContactFilter; FORWARD, IMPORT and
     * NEW_CHAT share the persons-and-groups filter.
     */
    private fun getFilterMethod(): (List<BaseContactWrapper>) -> List<BaseContactWrapper> {
        debug { "Screen type : $screenType" }
        return when (screenType) {
            ScreenType.RECENTLY_USED -> ContactListFilters::filterPartnersOperatorsByUsage
            ScreenType.RECOMMENDED -> ContactListFilters::filterPartnersOperatorsOnlyRecommendedByPriority
            ScreenType.PARTNERS -> ContactListFilters::filterPartnersOnlyHighestServiceVersion
            ScreenType.OPERATORS -> ContactListFilters::filterOperatorsOnlyHighestServiceVersion
            ScreenType.ADD_SIGNER -> ContactListFilters::filterOnlyVisibleContacts
            ScreenType.FORWARD -> ContactListFilters::filterPersonsGroupsOnly
            ScreenType.IMPORT -> ContactListFilters::filterPersonsGroupsOnly
            ScreenType.NEW_ACTIVITY -> ContactListFilters::filterAllVisibleOnlyHighestServiceVersion
            ScreenType.NEW_CHAT -> ContactListFilters::filterPersonsGroupsOnly
            ScreenType.ALL_SERVICES -> ContactListFilters::filterPartnersOperatorsOnlyHighestServiceVersion
        }
    }

    /**
     * A title of " anna" gives 'A'; a blank title makes first() throw NoSuchElementException.
     */
    private fun getInitial(wrapper: BaseContactWrapper): Char {
        return wrapper.title.trim().first().uppercaseChar()
    }

    /**
     * The lock covers only the state check and the coroutine launch, because the list is built
     * later inside the coroutine.
     */
    @Synchronized
    fun loadContactList() {
        // RECENTLY_USED and RECOMMENDED keep the order the manager returns; every other screen is
        // sorted by title.
        val alphabeticalOrder = when (screenType) {
            ScreenType.RECENTLY_USED -> false
            ScreenType.RECOMMENDED -> false
            else -> true
        }
        debug { "screenType = $screenType, alphabeticalOrder = $alphabeticalOrder" }
        // If the first fetch has not finished, the call returns without loading; a later event
        // calls this method again.
        if (StateManager.instance.isInState(AppState.ScpContactFetchRequest, ActionState.Done)) {
            launchCoroutine {
                val contactList = when (screenType) {
                    ScreenType.RECENTLY_USED -> ScpContactManager.instance.getRecentlyUsedServices()
                    else -> ScpContactManager.instance.getAllContacts(filterFunction = getFilterMethod())
                }
                debug { contactList.size }
                // On ADD_SIGNER with a conversation id, the list is rebuilt from contacts whose
                // userId matches. A matching group adds its members with duplicates skipped, a
                // matching person adds only that contact, and no match leaves the list empty.
                val resultContactList = arrayListOf<BaseContactWrapper>().apply {
                    addAll(contactList)
                    // When adding a signer, offer only the contact of the current conversation (or its group members)
                    if (screenType == ScreenType.ADD_SIGNER && !currentContactInChatConversation.isNullOrEmpty()) {
                        clear()
                        debug { "currentContactInChatConversation $currentContactInChatConversation" }
                        contactList.forEach {
                            if (it.userId == currentContactInChatConversation) {
                                if (it is GroupContactWrapper) {
                                    it.groupMembers.forEach { contactItem ->
                                        if (!contains(contactItem)) {
                                            add(contactItem)
                                        }
                                    }
                                } else {
                                    if (!contains(it)) {
                                        add(it)
                                    }
                                }
                            }
                        }
                    }
                }
                debug { "resultContactList = ${resultContactList.size}" }
                if (alphabeticalOrder) {
                    // Titles are uppercased and compared by the device locale's collation rules
                    // rather than by character code. For example, "ÉMILE" sorts before "EVA"
                    // because É and E tie at the first level and M comes before V, whereas by
                    // character code É (0xC9) would come after V.
                    val collator = Collator.getInstance(DeviceManager.supportedLocale)
                    val sortedResult = resultContactList.sortedWith { contact1, contact2 ->
                        collator.compare(contact1.title.uppercase(), contact2.title.uppercase())
                    }.toMutableList()
                    debug { "sortedResult = ${sortedResult.size}" }
                    // The listener receives the same list that was just handed to setItems.
                    setItems(sortedResult)
                    contactDataListener?.onContactsLoaded(sortedResult)
                } else {
                    setItems(resultContactList)
                    contactDataListener?.onContactsLoaded(resultContactList)
                }
            }
        } else {
            debug { "Waiting for the first call for contacts fetching get finished" }
        }
    }

    // Items sharing the same initial share a sticky header
    override fun getHeaderId(position: Int): Long {
        // The header id is the initial's character code, so 'A' gives 65 and every title starting
        // with A shares one header; a position with no item gives -1.
        return getItem(position)?.let { getInitial(it).code.toLong() } ?: -1
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return HeaderViewHolder(parent.inflate(R.layout.ks_layout_item_header))
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on header holders coming from onCreateHeaderViewHolder.
        val titleTextView = (holder as HeaderViewHolder).getTitleView()
        val letter: Char? = getItem(position)?.let { getInitial(it) }
        // The header text is left empty when no item exists at the position.
        titleTextView.text = letter?.toString() ?: ""
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        // When no item exists at the position, the holder keeps whatever it was bound to before.
        val item = getItem(position)
        if (item != null)
            holder.bind(item)
    }

    override fun accept(abstractService: AbstractService, update: EventFrameworkEvent): Boolean {
        debug { "abstractService = [$abstractService], update = [$update]" }
        // The listed event types reload the list and return true; any other type is logged as an
        // error and returns false.
        when (update) {
            is ContactMetaDataUpdateEvent,
            is ContactAffiliationsAddEvent,
            is ContactAffiliationsRemoveEvent,
            is ListUpdateEvent,
            is ServiceAttributesModifiedEvent,
            is ServiceAttributesRemovedEvent,
            is ContactChangedEvent -> {
                debug { "Get contact list" }
                loadContactList()
                return true
            }
            else -> {
                error { "Unexpected type of ${update::class.simpleName}" }
                return false
            }
        }
    }

    override fun getSectionName(position: Int): String {
        // A negative position returns an empty name without calling getItem.
        if (position < 0)
            return ""

        return getItem(position)?.let { getInitial(it).toString() } ?: ""
    }

    override fun replaceItems(newItems: List<BaseContactWrapper>) {
        // Replacement goes through setItems, the same path loadContactList uses.
        setItems(newItems)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        // The five service screens use the service row layout, and all other screens use the
        // circle layout.
        val layoutId = when (screenType) {
            ScreenType.RECENTLY_USED,
            ScreenType.RECOMMENDED,
            ScreenType.PARTNERS,
            ScreenType.OPERATORS,
            ScreenType.ALL_SERVICES -> R.layout.ks_item_contact_service

            else -> R.layout.ks_item_contact_circle
        }

        return ContactViewHolder(
            parent.inflate(layoutId),
            parent.context, multiSelectionEnabled, clickListener, contactSelectionListener
        )
    }

    fun applyTextFilter(filterText: String) {
        // Android's Filter runs the filtering on a worker thread and publishes the result on the
        // main thread, so the list changes after this call returns.
        createFilter().filter(filterText)
    }

    fun unregisterObservers() {
        debug { "scpService.removeObserver" }
        // The selection mode is reset before the observer is removed so that the shared flag does
        // not outlive this adapter.
        ContactViewHolder.setSelectionMode(false)
        ScpContactManager.instance.removeServiceObserver(this)
    }

    /**
     * The search covers getItems(true) and returns the first contact whose conversationId matches,
     * or null if none does.
     */
    fun findByConversationId(conversationId: String) = getItems(true).find { it.conversationId == conversationId }
}
