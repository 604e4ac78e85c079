/*
 * Shows one contact's details as a single list: a contact section with a header plus user-id,
 * phone and email rows, followed by a membership section. onCreate builds the adapter, and
 * onCreateView attaches it and binds either the pending or the active contact from
 * ContactDataHandler, or navigates up if there is neither. Binding stores the ids, renders what is
 * known locally, then calls getContactDetails. Later callbacks rebuild one section each, and
 * updateList joins both sections into allItems for the adapter. The progress bar is shown and
 * hidden through callbacks that post to the UI thread.
 */
package com.selrira.ui.screen.contacts.info.single

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrira.ui.R
import app.ui.binding2.ContactDetailsBinding
import com.google.gson.reflect.TypeToken
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsContactInfoItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsHeaderItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsMembershipItem
import com.selrira.ui.screen.contacts.info.single.details.DetailsAdapter
import com.selrira.ui.screen.contacts.info.single.details2.ContactMemberDetails
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.views.recylerview.LinearLayoutManagerWrapper
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactListDetails
import com.selrira.ui.wrappers.contacts.base.ContactSnapshot
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.runOnUiThread

class ContactDetailsFragment : ContactInfoBaseFragment(), RecyclerItemClickListener<ListDetailsItem> {

    /**
     * Only read by isOptionsMenuEnabled; nothing here assigns it, so that method returns false.
     */
    private var selectionEnabled = false

    /**
     * Assigned in onCreateView, so showLoadingIndicator and onContactDetailsShown need the view to
     * exist first or the lateinit access throws.
     */
    private lateinit var binding: ContactDetailsBinding

    /**
     * Created in onCreate; updateList uses a safe call, so rebuilding sections before then only
     * fills the lists.
     */
    private var adapter: DetailsAdapter? = null

    private val titleRes = R.string.ks_chat_021_chatcontactdetails_title
    private val backButtonEnabled = true

    /**
     * Combined list handed to the adapter, rebuilt by updateList from the two section lists below.
     */
    private val allItems = mutableListOf<ListDetailsItem>()
    /**
     * Kept apart from contactDetailItems so either section can be rebuilt without losing the
     * other.
     */
    private val membershipItems = mutableListOf<ListDetailsItem>()
    private val contactDetailItems = mutableListOf<ListDetailsItem>()

    /**
     * Maps each membership entry to a row with the same icon; for example, two entries become a
     * header plus two rows, three items in all.
     */
    private fun fillMembershipSection(listMembership: List<ContactListDetails>) {
        debug(this, "Called", "fillMembershipSection", "KsContactDetailsFragment")

        val membershipItem = listMembership.map { contactListDetails ->
            ListDetailsMembershipItem(
                R.drawable.ks_contact_details_membership_29,
                contactListDetails
            )
        }.toMutableList()

        // An empty input leaves the previous membership section as it was rather than clearing it.
        if (membershipItem.isNotEmpty()) {
            membershipItems.clear()
            membershipItems.add(ListDetailsHeaderItem(getString(R.string.ks_chat_024_chatcontactinfo_membership_title)))
            membershipItems.addAll(membershipItem)

            // Logged before updateList runs, so this shows the previous combined size.
            debug(this, "defaultSections = ${allItems.size}", "bindDataContactDetails", "KsContactDetailsFragment")
            updateList()
        } else {
            warn(this, "membershipItem was empty", "fillMembershipSection", "KsContactDetailsFragment")
        }
    }

    /**
     * Fragment.getString needs an attached context, hence the early return when the fragment is
     * not added.
     */
    private fun initializeUi(contactData: Any?) {
        if (!isAdded) return

        debug(this, "contactData type is ${contactData?.javaClass?.simpleName}", "initializeUi", "KsContactDetailsFragment")

        // Anything left empty here produces no row below, and the id, phone and email checks rely
        // on these empty defaults.
        var id = ""
        var phoneNumber = ""
        var emailAddress = ""
        var avatar: ByteArray? = null
        var displayName = ""

        //Use the polymorphic ContactWrapper type
        when (contactData) {
            is BaseContactWrapper -> {
                id = contactData.userId
                displayName = contactData.title
                avatar = contactData.avatar
                // Only this branch touches membership; a null list becomes empty, which keeps any
                // earlier membership section.
                fillMembershipSection(contactData.listMembership.orEmpty())

                val member = contactData.member
                val staticAttributesJson = member?.staticAttributesJson

                //Parse the static json
                if (staticAttributesJson != null) {
                    var memberDetails: ContactMemberDetails? = null

                    // Any parse failure is swallowed, so memberDetails stays null and phone and
                    // email stay empty.
                    try {
                        val token = MemberDetailsToken()
                        memberDetails = getGson().fromJson(staticAttributesJson, token.type)
                    } catch (exception: Exception) {
                    }

                    if (memberDetails != null) {
                        phoneNumber = memberDetails.telephone ?: ""
                        emailAddress = memberDetails.email ?: ""
                    }
                }
            }
            is ContactSnapshot -> {
                id = contactData.userId
                displayName = contactData.fullName
                avatar = contactData.avatar

                val member = contactData.member
                val staticAttributesJson = member?.staticAttributesJson

                //Parse the static json
                if (staticAttributesJson != null) {
                    var memberDetails: ContactMemberDetails? = null

                    try {
                        // Uses its own token class, but it resolves to the same
                        // ContactMemberDetails type as the wrapper branch.
                        val token = SnapshotMemberDetailsToken()
                        memberDetails = getGson().fromJson(staticAttributesJson, token.type)
                    } catch (exception: Exception) {
                    }

                    if (memberDetails != null) {
                        phoneNumber = memberDetails.telephone ?: ""
                        emailAddress = memberDetails.email ?: ""
                    }
                }
            }
            is ServiceChatNode -> {
                // Service nodes carry no attribute JSON here, so only the id row can appear for
                // them.
                id = contactData.userId
                displayName = contactData.service.displayName
                avatar = contactData.avatar
            }
            else -> {
                debug(this, "contactData was ${contactData?.javaClass?.simpleName}", "initializeUi", "KsContactDetailsFragment")
            }
        }

        // The section is rebuilt from scratch, with the header at index 0.
        contactDetailItems.clear()
        contactDetailItems.add(ListDetailsHeaderItem(getString(R.string.ks_sc_chat_018_field_contact_name_text)))

        if (id.hasContent()) {
            // Right after the clear the list holds only the header, so index 1 is null and the id
            // is appended.
            if (contactDetailItems.isNotEmpty() && contactDetailItems.getOrNull(1) != null) {
                contactDetailItems[1] = ListDetailsContactInfoItem(
                    R.drawable.ks_contact_details_userid_29,
                    id
                )
            } else {
                contactDetailItems.add(
                    ListDetailsContactInfoItem(
                        R.drawable.ks_contact_details_userid_29,
                        id
                    )
                )
            }
        }

        if (phoneNumber.hasContent()) {
            // At most header and id exist here, so index 2 is null and the phone is appended.
            if (contactDetailItems.isNotEmpty() && contactDetailItems.getOrNull(2) != null) {
                contactDetailItems[2] = ListDetailsContactInfoItem(
                    R.drawable.ks_contact_details_chat_29,
                    phoneNumber
                )
            } else {
                contactDetailItems.add(
                    ListDetailsContactInfoItem(
                        R.drawable.ks_contact_details_chat_29,
                        phoneNumber
                    )
                )
            }
        }

        if (emailAddress.hasContent()) {
            // The list has at most three items here, so index 3 is null and the email is appended;
            // with no phone, for example, it lands at index 2, giving header, id, email.
            if (contactDetailItems.isNotEmpty() && contactDetailItems.getOrNull(3) != null) {
                contactDetailItems[3] = ListDetailsContactInfoItem(
                    R.drawable.ks_contact_details_mail_29,
                    emailAddress
                )
            } else {
                contactDetailItems.add(
                    ListDetailsContactInfoItem(
                        R.drawable.ks_contact_details_mail_29,
                        emailAddress
                    )
                )
            }
        }

        // Pushes the rebuilt contact section together with the current membership section.
        updateList()
    }

    /**
     * Stores the ids first, then renders local data, then calls getContactDetails.
     */
    private fun bindContact(contact: BaseContactWrapper) {
        setUserId(contact.userId)
        setEcoId(contact.ecoId)

        // Only service nodes also carry a service version UUID to store.
        if (contact is ServiceChatNode) {
            debug(contact, "${contact.userId} - ${contact.ecoId} - ${contact.serviceVersionUUID}", "onCreate", "KsContactDetailsFragment")
            setServiceVersionUUID(contact.serviceVersionUUID)
        }

        initializeUi(contact)
        getContactDetails()
    }

    /**
     * Contact rows always come before membership rows; the same allItems instance is passed on
     * every call.
     */
    private fun updateList() {
        debug(this, "listContactDetailItems = ${contactDetailItems.size}", "updateList", "KsContactDetailsFragment")
        debug(this, "listMembershipItems = ${membershipItems.size}", "updateList", "KsContactDetailsFragment")
        allItems.clear()
        allItems.addAll(contactDetailItems)
        allItems.addAll(membershipItems)

        debug(this, "items = ${allItems.size}", "updateList", "KsContactDetailsFragment")
        adapter?.replaceItems(allItems)
    }

    // Gson type tokens for parsing the member's static attributes
    class MemberDetailsToken : TypeToken<ContactMemberDetails>()
    /**
     * Both tokens describe the same target type; Gson reads the generic type from the anonymous
     * subclass.
     */
    class SnapshotMemberDetailsToken : TypeToken<ContactMemberDetails>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * The fragment itself is the click listener, and the adapter is ready before onCreateView
         * attaches it.
         */
        adapter = DetailsAdapter(this)
    }

    override fun displayContactData(contactData: ContactSnapshot) {
        debug(this, "Called", "onContactDataReady", "KsContactDetailsFragment")
        initializeUi(contactData)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater and no container.
        binding = ContactDetailsBinding.inflate(layoutInflater).also {
            it.root.enableHardening()
        }

        binding.recyclerView.apply {
            adapter = this@ContactDetailsFragment.adapter
            layoutManager = LinearLayoutManagerWrapper(requireContext())
        }

        // A pending contact takes priority over the active chat contact.
        val contactWrapper = ContactDataHandler.factory.value.pendingContact
        if (contactWrapper != null) {
            debug(this, "bind with ContactHandler.getSelectedContact $contactWrapper", "onCreateView", "KsContactDetailsFragment")
            bindContact(contactWrapper)
        } else {
            val currentContact = ContactDataHandler.factory.value.activeContact
            if (currentContact != null) {
                debug(this, "bind with ContactHandler.currentContactInChatConversation $currentContact", "onCreateView", "KsContactDetailsFragment")
                bindContact(currentContact)
            } else {
                error(this, "currentContactInChatConversation was null", "onCreateView", "KsContactDetailsFragment")
                // If navigator is null nothing happens, and the empty root view is still returned.
                navigator?.navigateUp()
            }
        }

        return binding.root
    }

    /**
     * A null contact falls into the else branch, leaving the contact section with only its header.
     */
    override fun handleContact(contact: BaseContactWrapper?) {
        debug(this, "Called", "onContactReady", "KsContactDetailsFragment")
        initializeUi(contact)
    }

    override fun displayListDetails(listDetails: List<ContactListDetails>) {
        debug(this, "Called", "onListDetailsReady", "KsContactDetailsFragment")
        // Posted to the UI thread because it changes the section lists and the adapter.
        runOnUiThread {
            fillMembershipSection(listDetails)
        }
    }

    /**
     * A constant answer to the base class, telling it to filter membership.
     */
    override fun shouldFilterMembership(): Boolean {
        return true
    }

    override fun onContactDetailsShown() {
        // Hides the progress bar on the UI thread; showLoadingIndicator below shows it again.
        runOnUiThread {
            binding.progressBar.makeGone()
        }
    }

    /**
     * Always asks the base class to request contact details.
     */
    override fun shouldRequestContactDetails(): Boolean {
        return true
    }

    override fun showLoadingIndicator() {
        runOnUiThread {
            binding.progressBar.makeVisible()
        }
    }

    override fun getToolbarTitle(): Int? {
        return titleRes
    }

    /**
     * Clicks are only logged; rows have no action.
     */
    override fun onItemClick(item: ListDetailsItem, itemView: View, position: Int) {
        debug(this, "item = [$item], itemView = [$itemView], position = [$position]", "onItemClicked", "KsContactDetailsFragment")
    }

    override fun isToolbarBackEnabled(): Boolean {
        return backButtonEnabled
    }

    /**
     * Stays false as shown, since selectionEnabled never changes.
     */
    override fun isOptionsMenuEnabled(): Boolean {
        return selectionEnabled
    }
}
