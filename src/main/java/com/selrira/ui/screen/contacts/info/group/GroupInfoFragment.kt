/*
 * Shows a group contact's name, avatar and sorted member list, and opens a member's details when
 * that member is tapped. onCreateView reads the active contact from ContactDataHandler, which must
 * be a GroupContactWrapper. It stores the contact's ids, draws the header from the wrapper, and
 * calls getContactDetails. The member rows come later through handleContact, which rebuilds the
 * adapter's items on the UI thread. The progress bar is shown and hidden by the base fragment's
 * loading callbacks. This screen does not use the list-details and snapshot callbacks or the
 * contact-details request.
 */
package com.selrira.ui.screen.contacts.info.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrira.ui.R
import app.ui.binding2.ContactInfoBinding
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.contacts.info.single.ContactInfoBaseFragment
import com.selrira.ui.screen.contacts.info.single.adapter.model.ContactParticipantItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsHeaderItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsItem
import com.selrira.ui.screen.contacts.info.single.details.DetailsAdapter
import com.selrira.ui.utils.extensions.ContactType
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.showAvatar
import com.selrira.ui.views.recylerview.LinearLayoutManagerWrapper
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.ui.wrappers.contacts.base.ContactListDetails
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactSnapshot
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.uihelper.extensions.getInitials
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.runOnUiThread
import java.util.Locale

class GroupInfoFragment : ContactInfoBaseFragment(), RecyclerItemClickListener<ListDetailsItem> {

    companion object {
        private const val TAG = "KsGroupInfoFragment"
    }

    /**
     * This is never set to true here, so isOptionsMenuEnabled always reports the options menu as
     * off.
     */
    private var searchEnabled = false

    private lateinit var binding: ContactInfoBinding
    private var adapter: DetailsAdapter? = null
    private val titleResId = R.string.ks_chat_025_chatgroup_view_titel
    private val backEnabled = true
    private val items = ArrayList<ListDetailsItem>()

    override fun shouldFilterMembership(): Boolean {
        return false
    }

    /**
     * A null wrapper logs a message and leaves the screen through navigateUp. An empty title hides
     * the name label, while the avatar is still drawn.
     */
    private fun bindContactDetails(groupContactWrapper: GroupContactWrapper?) {
        debug(this, "Called", "bindDataContactDetails", TAG)
        groupContactWrapper?.let { contactDetails ->
            if (contactDetails.title.hasContent()) {
                binding.contactNameLabel.run {
                    text = contactDetails.title
                    makeVisible()
                }
            } else {
                binding.contactNameLabel.run {
                    makeGone()
                }
            }
            binding.avatarImage.showAvatar(
                contactDetails.avatar,
                title = contactDetails.title,
                contactType = ContactType.GROUP
            )
        } ?: run {
            debug(this, "baseSingleContactWrapper was null", "bindDataContactDetails", TAG)
            navigator?.navigateUp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created once per fragment instance and is attached to each new list view
        // in onCreateView, so the items it holds outlive a rebuilt view.
        adapter = DetailsAdapter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is assigned here, before any other method touches it. The progress-bar callbacks
        // and bindContactDetails rely on it being initialised.
        ContactInfoBinding.inflate(layoutInflater).run {
            root.enableHardening()
            binding = this
            detailsList.run {
                adapter = this@GroupInfoFragment.adapter
                layoutManager = LinearLayoutManagerWrapper(baseActivity)
            }
        }

        // If no active contact is set, the error is only logged, and the inflated view is returned
        // without a name, avatar or members. Any non-null value is cast to GroupContactWrapper.
        val currentContactInChatConversation: BaseContactWrapper? = ContactDataHandler.getInstance().activeContact
        if (currentContactInChatConversation == null) {
            error(this, "currentContactInChatConversation was null", "onCreate", TAG)
        } else {
            val groupContactWrapper = currentContactInChatConversation as GroupContactWrapper
            // The ids are stored before getContactDetails is called on the next lines.
            setUserId(groupContactWrapper.userId)
            setEcoId(groupContactWrapper.ecoId)

            bindContactDetails(groupContactWrapper)
            getContactDetails()
        }

        return binding.root
    }

    override fun handleContact(contact: BaseContactWrapper?) {
        if (contact != null) {
            debug(this, "contact $contact ${contact::class.java.simpleName}", "onContactReady", TAG)
            // Non-group contacts are silently ignored, so the existing rows stay as they are.
            if (contact is GroupContactWrapper) {
                val groupMembers = contact.groupMembers
                // Members are ordered by lowercase title. Titles "bob", null and "Alice" sort as
                // null, "Alice", "bob", because compareValues puts null before any string.
                val participantItems = groupMembers.map(::ContactParticipantItem).sortedWith(ParticipantTitleComparator()).toList()

                // The list is cleared first, so a repeated handleContact call replaces the rows
                // instead of appending to them. The header sits at position 0 and counts only
                // members: three members give "3 Participants" followed by three rows.
                // The lookup answers on a worker thread; the list is changed on the UI thread.
                runOnUiThread {
                    items.clear()
                    items.add(ListDetailsHeaderItem("${participantItems.size} Participants"))
                    items.addAll(participantItems)

                    adapter?.replaceItems(items)
                }
            }
        } else {
            error(this, "contact was null", "onContactReady", TAG)
        }
    }

    /**
     * Compares titles without regard to case, using the default locale, so "alice" and "Alice"
     * count as equal and keep their original relative order in the stable sort.
     */
    internal class ParticipantTitleComparator : Comparator<ContactParticipantItem> {
        override fun compare(o1: ContactParticipantItem, o2: ContactParticipantItem): Int {
            return compareValues(
                o1.contact.title?.lowercase(Locale.getDefault()),
                o2.contact.title?.lowercase(Locale.getDefault())
            )
        }
    }

    /**
     * Does nothing on this screen. Only handleContact fills the list.
     */
    override fun displayListDetails(listDetails: List<ContactListDetails>) {
        // Do nothing
    }

    override fun displayContactData(contactData: ContactSnapshot) {
        // Do nothing
    }

    /**
     * The progress bar is changed on the UI thread because the callback may come from another
     * thread.
     */
    override fun onContactDetailsShown() = runOnUiThread {
        binding.progressBar.makeGone()
    }

    /**
     * A value of false tells the base fragment not to request further contact details for this
     * screen.
     */
    override fun shouldRequestContactDetails() = false

    override fun showLoadingIndicator() = runOnUiThread {
        binding.progressBar.makeVisible()
    }

    override fun getToolbarTitle() = titleResId

    override fun isToolbarBackEnabled() = backEnabled

    override fun isOptionsMenuEnabled() = searchEnabled

    override fun onItemClick(item: ListDetailsItem, itemView: View, position: Int) {
        debug(this, "item = [$item], itemView = [$itemView], position = [$position]", "onItemClicked", TAG)
        // Only participant rows react to a tap. A tap on the header row does nothing. The tapped
        // member is stored as the pending contact before openContactInfo is called, so the next
        // screen can read it.
        when (item) {
            is ContactParticipantItem -> {
                debug(this, item.contact.toString(), "onItemClicked", TAG)
                ContactDataHandler.getInstance().pendingContact = item.contact
                navigator?.openContactInfo(true)
            }
        }
    }
}
