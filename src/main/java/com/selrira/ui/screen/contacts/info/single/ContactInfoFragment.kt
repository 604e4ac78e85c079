/*
 * Shows one contact's info screen: a name label, an avatar, a description line, a progress bar and
 * a list of section items drawn by DetailsAdapter. In onCreateView the fragment takes the pending
 * contact from ContactDataHandler, falls back to the active contact, and navigates up if neither
 * exists. bindContactInfo hands the contact's ids to the base fragment, binds the header and then
 * calls getContactDetails. The overridden hooks update the last-seen text and the progress bar.
 * The shared items list is edited in place and re-sent whole to the adapter after each change. The
 * pending contact is cleared when the view is destroyed.
 */
package com.selrira.ui.screen.contacts.info.single

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrira.ui.R
import app.ui.binding2.ContactInfoBinding
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsItemType
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsSectionDescriptionItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsSectionItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsTextItem
import com.selrira.ui.screen.contacts.info.single.details.DetailsAdapter
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.navigation.NavigationEventHandler
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.formatDate
import com.selrira.ui.utils.extensions.parseIso
import com.selrira.ui.utils.extensions.showAvatar
import com.selrira.ui.views.recylerview.LinearLayoutManagerWrapper
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactListDetails
import com.selrira.ui.wrappers.contacts.base.ContactSnapshot
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeInvisible
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.wrapper.events.EventFrameworkEvent

class ContactInfoFragment : ContactInfoBaseFragment(), RecyclerItemClickListener<ListDetailsItem>,
    NavigationEventHandler {
    /**
     * Set only in onCreateView; every view write below, including those posted with runOnUiThread,
     * assumes it is already initialised.
     */
    private lateinit var binding: ContactInfoBinding
    /**
     * Built in onCreate so that it exists before onCreateView attaches it to the list; while it is
     * null, refreshAdapter does nothing.
     */
    private var adapter: DetailsAdapter? = null

    override fun getToolbarTitle(): Any? = R.string.ks_chat_024_chatcontactinfo_title
    override fun isToolbarBackEnabled() = true
    override fun isOptionsMenuEnabled() = false

    /**
     * Backing list for the adapter. The contact-details section is inserted at the front and the
     * read-only CHAT_INFO section is appended at the end.
     */
    private var items: MutableList<ListDetailsItem> = mutableListOf()

    /**
     * Posts all work to the UI thread because it touches views. A null wrapper leaves the header
     * as it was but still forces the read-only section on.
     */
    private fun bindContactDetails(baseSingleContactWrapper: BaseContactWrapper?) {
        debug(
            this,
            "Called baseSingleContactWrapper $baseSingleContactWrapper",
            "bindDataContactDetails",
            "KsContactInfoFragment"
        )
        runOnUiThread {
            baseSingleContactWrapper?.run {
                // orEmpty makes a null title and an empty title behave the same, so the label is
                // hidden rather than shown blank.
                if (title.orEmpty().isNotEmpty()) {
                    binding.contactNameLabel.text = title
                    binding.contactNameLabel.makeVisible()
                } else {
                    binding.contactNameLabel.makeGone()
                }
                binding.avatarImage.showAvatar(avatar, title)
                bindContact(this)
                // Only ServiceVersionNode contacts get this text, and it is never hidden here.
                // bindContactData writes to the same descriptionLabel, so whichever runs later
                // wins.
                if (this is ServiceVersionNode) {
                    if (getDescription().isNotEmpty()) {
                        binding.descriptionLabel.text = getDescription()
                        binding.descriptionLabel.makeVisible()
                    }
                }
            } ?: run {
                debug(
                    this,
                    "baseSingleContactWrapper was null",
                    "bindDataContactDetails",
                    "KsContactInfoFragment"
                )
            }
            // A null wrapper passes true, so CHAT_INFO is added whatever the navigation argument
            // says.
            updateReadOnlySection(baseSingleContactWrapper == null)
            refreshAdapter()
        }
    }

    /**
     * Inserts at index 0 because onItemClick treats a section item at position 0 as the
     * contact-details entry.
     */
    private fun bindContact(contact: BaseContactWrapper) {
        // if the contact details section is already there, do nothing, because it was already created
        val sectionType = ListDetailsItemType.CONTACT_DETAILS
        if (!hasSectionOfType(sectionType)) {
            val item = ListDetailsSectionItem(
                getString(R.string.ks_chat_024_chatcontactinfo_view_button_contactdetails),
                contact,
                sectionType
            )
            items.add(0, item)
        }
    }

    /**
     * Searches only ListDetailsTextItem entries and returns the first whose type matches, or null
     * if none does.
     */
    private fun findSectionOfType(sectionType: ListDetailsItemType): ListDetailsTextItem? {
        return items.filterIsInstance<ListDetailsTextItem>().find {
            it.type == sectionType
        }
    }

    private fun hasSectionOfType(sectionType: ListDetailsItemType) = findSectionOfType(sectionType) != null

    private fun updateReadOnlySection(shouldShowReadOnlySection: Boolean) {
        // No arguments bundle, or no such key, gives false.
        val intentCondition = arguments?.getBoolean("NAVIGATOR_ARG_CONTACT_READ_ONLY", false) ?: false
        // Example: the contact is present (false) but the argument is true, so the result is true
        // and the section is shown.
        val condition = shouldShowReadOnlySection || intentCondition
        debug(
            this,
            "shouldShowReadOnlySection = $shouldShowReadOnlySection condition = $condition intentCondition = $intentCondition",
            "removeOrAddReadOnlySection",
            "KsContactInfoFragment"
        )
        val sectionType = ListDetailsItemType.CHAT_INFO
        if (condition) {
            if (!hasSectionOfType(sectionType)) {
                val listDetailsSectionDescriptionItem =
                    ListDetailsSectionDescriptionItem("Chat Info", null, "read only", sectionType)
                // Added with a hard-coded title and text, after any contact section already in the
                // list.
                items.add(listDetailsSectionDescriptionItem)
            } else {
                debug(
                    this,
                    "section was already in the list, no need to re-add it",
                    "removeOrAddReadOnlySection",
                    "KsContactInfoFragment"
                )
            }
        } else if (hasSectionOfType(sectionType)) {
            debug(
                this,
                "CHAT_INFO section exists",
                "removeOrAddReadOnlySection",
                "KsContactInfoFragment"
            )
            // The list is scanned again here after hasSectionOfType already found a match.
            val section = findSectionOfType(sectionType)
            section?.let {
                debug(
                    this,
                    "CHAT_INFO section found, will be deleted!",
                    "removeOrAddReadOnlySection",
                    "KsContactInfoFragment"
                )
                items.remove(it)
            }
        } else {
            debug(
                this,
                "Section doesn't exists in the list",
                "removeOrAddReadOnlySection",
                "KsContactInfoFragment"
            )
        }
        // When this is called from bindContactDetails, the adapter receives setItems twice: once
        // here and once right after.
        refreshAdapter()
    }

    private fun refreshAdapter() {
        adapter?.setItems(items)
    }

    /**
     * Goes through the same header-binding path that bindContactInfo uses.
     */
    override fun handleContact(contact: BaseContactWrapper?) {
        debug(
            this,
            "Called with contact = $contact",
            "onContactReady",
            "KsContactInfoFragment"
        )

        bindContactDetails(contact)
    }

    /**
     * Returns false for every event; this screen consumes none.
     */
    override fun handleEvent(event: EventFrameworkEvent) = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment passes itself as the adapter's item click listener, which routes clicks to
        // onItemClick.
        adapter = DetailsAdapter(this)
    }

    override fun shouldRequestContactDetails() = true
    override fun showLoadingIndicator() {
        runOnUiThread {
            binding.progressBar.makeVisible()
        }
    }

    override fun onContactDetailsShown() {
        runOnUiThread {
            binding.progressBar.makeGone()
        }
    }

    override fun shouldFilterMembership() = true

    override fun displayListDetails(listDetails: List<ContactListDetails>) {
        debug(
            this,
            "Called with listDetails = $listDetails",
            "onListDetailsReady",
            "KsContactInfoFragment"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with baseActivity's inflater and no parent container; enableHardening is
        // applied to the root view.
        binding = ContactInfoBinding.inflate(LayoutInflater.from(baseActivity)).also {
            it.root.enableHardening()
        }

        binding.detailsList.apply {
            // The qualified this is needed because inside apply, adapter would resolve to the
            // RecyclerView's own property.
            adapter = this@ContactInfoFragment.adapter
            layoutManager = LinearLayoutManagerWrapper(baseActivity)
        }
        // The pending contact takes precedence over the contact that is active in the
        // conversation.
        val selectedContact = ContactDataHandler.getInstance().pendingContact
        if (selectedContact != null) {
            debug(
                this,
                "bind with ContactDataHandler.getInstance().getSelectedContact() = [$selectedContact]",
                "onCreateView",
                "KsContactInfoFragment"
            )
            bindContactInfo(selectedContact)
        } else {
            ContactDataHandler.getInstance().activeContact?.let {
                debug(this, "bind with ContactHandler.currentContactInChatConversation", "onCreateView", "KsContactInfoFragment")
                bindContactInfo(it)
            } ?: error(this, "currentContactInChatConversation was null", "onCreateView", "KsContactInfoFragment").also {
                navigator?.navigateUp()
            }
        }

        return binding.root
    }

    @SuppressLint("StringFormatInvalid")
    override fun displayContactData(contactData: ContactSnapshot) {
        bindContactData(contactData)
    }

    /**
     * A non-empty lastSeenOnline is formatted with a prefix. If parseIso returns null, time 0L is
     * formatted instead. An empty value makes the label invisible, so it keeps its space, unlike
     * the makeGone calls elsewhere.
     */
    private fun bindContactData(contactData: ContactSnapshot) {
        debug(
            this,
            "Called with contactData = $contactData",
            "bindDataContactDetails",
            "KsContactInfoFragment"
        )
        when {
            contactData.lastSeenOnline.isNotEmpty() -> {

                binding.descriptionLabel.makeVisible().also {
                    binding.descriptionLabel.text =
                        String.format(
                            getString(R.string.ks_chat_024_chatcontactinfo_view_label_lasttimeonline_android),
                            (contactData.lastSeenOnline.parseIso()?.time ?: 0L).formatDate(
                                context = baseActivity,
                                withPrefix = true
                            )
                        )

                }

            }

            else -> binding.descriptionLabel.makeInvisible()
        }

    }

    /**
     * Order: user, eco and, for ServiceChatNode only, service version ids are set first; then the
     * header is bound; only then are the details requested.
     */
    private fun bindContactInfo(contact: BaseContactWrapper) {
        debug(contact, "contact = $contact", "bind", "KsContactInfoFragment")
        setUserId(contact.userId)
        setEcoId(contact.ecoId)

        if (contact is ServiceChatNode) {
            setServiceVersionUUID(contact.serviceVersionUUID)
        }
        bindContactDetails(contact)
        getContactDetails()
    }

    @SuppressLint("MissingSuperCall")
    override fun canNavigateBack(): Boolean {
        navigator?.navigateUp()
        return false
    }

    override fun onResume() {
        // Registers this fragment as the navigation callback on each resume, only when the host is
        // a NavigationActivity; other hosts are skipped without notice.
        super.onResume()
        (baseActivity as? NavigationActivity)?.setNavigationCallbackListener(this)
    }

    /**
     * Only a ListDetailsSectionItem at position 0 opens contact details; every other item and
     * position is ignored.
     */
    override fun onItemClick(item: ListDetailsItem, itemView: View, position: Int) {
        if (item is ListDetailsSectionItem) {
            if (position == 0) {
                navigator?.openContactDetails()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the pending contact means the next time this screen is opened, it falls back to
        // the active contact unless a new pending one is set.
        ContactDataHandler.getInstance().clearPendingContact()
    }
}
