/*
 * Shows a selectable contact list, sorted by title, inside the forward selection flow built on
 * BaseSelectionFragment. onCreate builds the adapter once, and setupSelectionTracker, getAdapter
 * and onFilterTextChanged all hand their work to it. getItems loads contacts from
 * ScpContactManager in a coroutine, but only after the app state records the first contact fetch
 * as done; accept calls it again whenever a contact-related event arrives. On the add-signer
 * screen the list narrows to the members of the active contact's conversation, and an extra
 * control lets users add their own signature, which is reported back through fragment results
 * before navigating up. onSelectionConfirmed turns the selected keys into conversation ids for
 * setResult.
 */
package com.selrira.ui.screen.forward.contact

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.selection.SelectionTracker

import app.shared.core.R
import app.events.ContactChangedEvent

import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.pdf.signature.SignatureValidator
import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.screen.forward.BaseSelectionFragment
import com.selrira.ui.screen.forward.ForwardHelper
import com.selrira.ui.screen.forward.contact.adapter.ContactSelectionAdapter
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.managers.DeviceManager
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.utils.navigation.KsNavigator
import com.selrira.ui.views.recylerview.base.KsBaseRecyclerViewAdapter
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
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
import java.util.Locale

internal class ContactSelectionFragment : BaseSelectionFragment<BaseContactWrapper>() {
    /**
     * Assigned in onCreate, so it must not be touched before onCreate has run.
     */
    private lateinit var contactSelectionAdapter: ContactSelectionAdapter

    /**
     * Hands the tracker to the adapter built in onCreate.
     */
    override fun setupSelectionTracker(selectionTracker: SelectionTracker<Long>) {
        contactSelectionAdapter.setSelectionTracker(selectionTracker)
    }

    override fun accept(
        abstractService: AbstractService,
        event: EventFrameworkEvent
    ): Boolean {
        // Any of these seven contact-related events reloads the list and returns true; every other
        // event returns false with no reload. The reload can still be skipped by getItems while
        // the first contact fetch is unfinished.
        if (event is ContactMetaDataUpdateEvent
            || event is ContactAffiliationsAddEvent
            || event is ContactAffiliationsRemoveEvent
            || event is ListUpdateEvent
            || event is ServiceAttributesModifiedEvent
            || event is ServiceAttributesRemovedEvent
            || event is ContactChangedEvent
        ) {
            debug(this, "Getting contacts because of Event = [${event::class.java}]")
            getItems()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built once per fragment instance rather than per view, so it outlives a recreated view.
        contactSelectionAdapter = ContactSelectionAdapter(requireActivity())
        // Registered here so the listener already exists when a handwriting screen sends its
        // result.
        setFragmentResultListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = super.onCreateView(inflater, container, savedInstanceState)
        // only the add-signer screen offers adding your own signature
        if (getScreenType() == ScreenType.ADD_SIGNER) {
            binding.addSignContainer.makeVisible()
            binding.addSignLabel.setOnClickListener {
                debug(this, "Add your signature")
                val dataRepo = ContactDataRepository()
                // Signature info arrives in a callback. A valid signature sends RESULT_OK with
                // action startSignYourself under REQUEST_USE_EXISTING_SIGN_KEY and closes this
                // screen; otherwise the user is sent to change their signature. If the activity is
                // not a NavigationActivity or has no navigator, nothing happens.
                dataRepo.getSignatureInfo { signautreInfo ->
                    val activity = requireActivity() as? NavigationActivity
                    val navigator: KsNavigator? = activity?.navigator

                    if (navigator != null) {
                        // add one self
                        if (SignatureValidator.isValidSignature(signautreInfo)) {
                            val resultBundle = Bundle().also {
                                it.putInt("FRAGMENT_RESULT_KEY", Activity.RESULT_OK)
                                it.putString("action", "startSignYourself")
                            }
                            setFragmentResult("REQUEST_USE_EXISTING_SIGN_KEY", resultBundle)
                            navigator.navigateUp()
                        } else {
                            debug(this, "signatureInfo is null")
                            navigator.openChangeSignature()
                        }
                    }
                }
            }
        } else {
            binding.addSignContainer.makeGone()
        }
        return layout
    }

    /**
     * forceUpdateCache is passed straight to ScpContactManager.getAllContacts. The loading runs in
     * a coroutine, so the list changes later, not by the time this returns.
     */
    override fun getItems(forceUpdateCache: Boolean) {
        // skip loading until the first contact fetch has finished
        if (!StateManager.instance.isInState(
                AppState.ScpContactFetchRequest,
                ActionState.Done
            )
        ) {
            debug(this, "Waiting for the first call for conversation fetching get finished ")
            return
        }
        launchCoroutine {
            // The filter depends on the screen type, so each screen shows its own subset of
            // contacts.
            val filter = ForwardHelper.getFilterMethod(getScreenType())
            val allContacts: List<BaseContactWrapper> =
                ScpContactManager.instance.getAllContacts(
                    filterFunction = filter, forceUpdateCache = forceUpdateCache
                )
            // Mutable copy, so the add-signer branch can clear and rebuild it while allContacts
            // stays intact for filtering.
            val contacts: MutableList<BaseContactWrapper> = allContacts.toMutableList()

            debug(this, "Got contacts with size [${allContacts.size}], forceUpdateCache = [$forceUpdateCache]]")

            if (allContacts.isNotEmpty()) {
                val contact = ContactDataHandler.instance.activeContact
                // Null when there is no active contact; the narrowing below runs only when
                // hasContent holds for this id.
                val contractConsolitadeGroupId: String? = contact?.conversationId

                // Example: allContacts holds a group with conversationId g1 and members A and B,
                // plus contact A with conversationId g1. The list becomes A and B, because groups
                // are replaced by their members and contains skips the second A. If nothing
                // matches g1, an empty list reaches setItems.
                if (getScreenType() == ScreenType.ADD_SIGNER && contractConsolitadeGroupId.hasContent()) {
                    contacts.clear()
                    allContacts.filter { baseContactWrapper -> baseContactWrapper.conversationId == contractConsolitadeGroupId }
                        .forEach { baseWrapper ->
                            if (baseWrapper is GroupContactWrapper) {
                                baseWrapper.groupMembers.forEach { contactWrapper ->
                                    if (!contacts.contains(contactWrapper)) {
                                        contacts.add(contactWrapper)
                                    }
                                }
                            } else if (!contacts.contains(baseWrapper)) {
                                contacts.add(baseWrapper)
                            }
                        }
                }
                // sortedWith returns a new list, so contacts itself stays in its original order.
                val sortedContacts =
                    contacts.sortedWith { s1, s2 -> compareByTitle(s1, s2) }.toMutableList()

                debug(this, "sortedContacts = [${sortedContacts.size}]")
                setItems(
                    items = sortedContacts,
                    emptyTitleResId = R.string.ks_no_contacts_text,
                    emptyDescriptionResId = R.string.ks_no_contacts_text_description,
                    emptyIconDrawable = R.drawable.ic_screen_empty_contacts
                )
            } else {
                // allContacts was empty, so contacts is empty too and the empty-state title,
                // description and icon apply.
                setItems(
                    items = contacts,
                    emptyTitleResId = R.string.ks_no_contacts_text,
                    emptyDescriptionResId = R.string.ks_no_contacts_text_description,
                    emptyIconDrawable = R.drawable.ic_screen_empty_contacts
                )
            }
        }
    }

    private fun setFragmentResultListeners() {
        // A handwriting result whose action equals startSignYourself, ignoring case, is forwarded
        // unchanged under REQUEST_USE_EXISTING_SIGN_KEY, and the screen navigates up, matching the
        // valid-signature path in onCreateView. Any other action, or none, is ignored.
        setFragmentResultListener("REQUEST_HANDWRITING_KEY") { _, bundle ->
            debug(this, "Settings result for REQUEST_HANDWRITING_KEY")
            val actionName = bundle.getString("action")
            if (actionName.equals("startSignYourself", true)) {
                setFragmentResult("REQUEST_USE_EXISTING_SIGN_KEY", bundle)
                (requireActivity() as? NavigationActivity)?.navigator?.navigateUp()
            }
        }
    }

    private fun compareByTitle(first: BaseContactWrapper, second: BaseContactWrapper): Int {
        // Both titles are uppercased with Locale.ROOT and then compared with a Collator for
        // DeviceManager.supportedLocale, so the order follows that locale's rules rather than raw
        // character codes. A Collator is fetched on every comparison.
        val collator = Collator.getInstance(DeviceManager.supportedLocale)
        val firstTitle = first.title.uppercase(Locale.ROOT)
        val secondTitle = second.title.uppercase(Locale.ROOT)

        return collator.compare(firstTitle, secondTitle)
    }

    override fun getAdapter(): KsBaseRecyclerViewAdapter<BaseContactWrapper, *, *> {
        // Returns the single adapter built in onCreate.
        return contactSelectionAdapter
    }

    override fun onFilterTextChanged(filterText: String) {
        // Only the adapter filters; the list loaded by getItems is not fetched again.
        contactSelectionAdapter.filterItems(filterText)
    }

    override fun onSelectionConfirmed(selectedPositions: List<Long>) {
        // Selection keys are the contacts' item ids, looked up in the unfiltered list. A key with
        // no item yields an empty id, so the id list matches the selection in length.
        val ids = selectedPositions.map { key ->
            contactSelectionAdapter.getItems(true).find { it.hashCode().toLong() == key }?.conversationId ?: ""
        }
        // RESULT_OK is sent even when some ids are empty strings.
        setResult(Activity.RESULT_OK, ids.toMutableList())
    }

}
