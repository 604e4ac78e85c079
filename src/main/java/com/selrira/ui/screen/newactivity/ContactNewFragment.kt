/*
 * Shows a list of contacts and services for the screen type passed in the arguments, lets the
 * toolbar search field filter it, and routes a tapped entry to a web view, an external app, a
 * service chat or a person chat. Calls must happen in order: onCreate builds the adapter,
 * onCreateView attaches it and shows the loading state, and onActivityCreated starts the load.
 * onContactsLoaded then swaps loading for content or an empty state, and onDestroyView unregisters
 * the adapter's observers. The chatMessage and chatPreview argument values decide which navigator
 * overload each chat launch uses.
 */
package com.selrira.ui.screen.newactivity

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import app.core.ui.R
import app.ui.binding2.ContactNewBinding
import app.ui.search.SearchViewHelper.styleSearchView
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.chat.base.ChatLaunchHelper
import com.selrira.ui.screen.chat.servicechat.ServiceChatFragment
import com.selrira.ui.screen.contacts.adapter.ContactsAdapter
import com.selrira.ui.screen.contacts.adapter.listener.ContactsAdapterListener
import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.utils.app2app.App2AppUtils
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.runWhenBaseActivityReady
import com.selrira.ui.utils.extensions.setToolbarTitle
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.views.recylerview.LinearLayoutManagerWrapper
import com.selrira.ui.views.recylerview.StickyHeaderDecoration
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.ServiceExternalAppNode
import com.selrira.ui.wrappers.contacts.service.ServiceTWVNode
import com.selrira.ui.wrappers.service.MasterControllerEventManager
import com.selrira.uihelper.extensions.getDrawable
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.runOnUiThread
import java.util.UUID

class ContactNewFragment : BaseFragment(), ContactsAdapterListener {

    /**
     * Assigned only in onCreateView; onSelectionCountChanged and onContactsLoaded read it, so a
     * callback arriving before the view exists would throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: ContactNewBinding
    /**
     * Built in onCreate rather than with the view, so the same adapter outlives a view recreation
     * and is reattached in onCreateView.
     */
    private lateinit var contactsAdapter: ContactsAdapter
    private var titleResId: Int = 0
    /**
     * Filled from the arguments in onCreate; it stays false if the key is absent.
     */
    private var chatPreview = false
    /**
     * Defaults to an empty string when the argument is missing. Together with chatPreview ==
     * false, this selects the plain navigator calls that carry no message.
     */
    private var chatMessage = ""
    /**
     * Returned by isOptionsMenuEnabled; nothing in this class changes it from false.
     */
    private var isSearchEnabled = false
    private val showBackButton = true

    /**
     * A count of 0 shows the empty label, and any positive count hides it with GONE so it takes no
     * layout space.
     */
    override fun onSelectionCountChanged(count: Int) {
        binding.emptyLabel.visibility = if (count == 0) View.VISIBLE else View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the load only after onCreate has built the adapter; results come back through
        // onContactsLoaded.
        contactsAdapter.loadContactList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The non-null cast throws if the arguments or the screen-type entry are missing, so every
        // caller must supply a ScreenType.
        val type = arguments?.getSerializable("NAVIGATOR_ARG_CONTACT_NEW_SCREENTYPE") as ScreenType
        // This fragment is both the data listener (onContactsLoaded, onSelectionCountChanged) and,
        // through the lambda, the click handler (onContactClicked).
        contactsAdapter = ContactsAdapter(screenType = type, contactDataListener = this, clickListener = { onContactClicked(it) })
        arguments?.apply {
            chatMessage = getString("EXTRA_CHAT_MSG", "")
            chatPreview = getBoolean("NAVIGATOR_ARG_CONTACT_NEW_CHAT_PREVIEW", false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ks_contacts_menu, menu)
        val searchManager = baseActivity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView = menu.findItem(R.id.search).actionView as SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(baseActivity.componentName))
        // Filtering follows every keystroke, so the list narrows as the user types rather than on
        // submit.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let {
                    // Surrounding spaces are trimmed, so "  anna " filters as "anna". A null text
                    // is skipped and leaves the current filter in place.
                    contactsAdapter.applyTextFilter(it.trim())
                }
                // Returning false lets the SearchView keep its default behaviour of showing
                // suggestions.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning true marks the submit as handled, so the SearchView does not launch
                // its own search intent; the list is already filtered by onQueryTextChange.
                return true
            }
        })
        styleSearchView(baseActivity, searchView)
    }

    /**
     * Returns titleResId, which stays 0 in this class; the visible title is set in onResume
     * through setToolbarTitle.
     */
    override fun getToolbarTitle(): Any? {
            return titleResId
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflates with the fragment's own layoutInflater and without the container, so the
        // parameters passed in go unused.
        binding = ContactNewBinding.inflate(layoutInflater)
        val root = binding.root

        root.enableHardening()

        debug("UI Hardening - Activity Hardened. On ContactNewFragment [-] onCreate")

        // The loading state stays visible until onContactsLoaded picks content or empty.
        binding.multiStateView.showLoading()

        val type = arguments?.getSerializable("NAVIGATOR_ARG_CONTACT_NEW_SCREENTYPE") as ScreenType
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManagerWrapper(baseActivity)
        // Clearing the item animator turns off add, remove and change animations when the adapter
        // refreshes or filters its rows.
        recyclerView.itemAnimator = null
        recyclerView.adapter = contactsAdapter

        // Adds sticky header decoration for these screen types
        when (type) {
            ScreenType.NEW_ACTIVITY,
            ScreenType.NEW_CHAT,
            ScreenType.ADD_SIGNER,
            ScreenType.IMPORT,
            ScreenType.FORWARD -> {
                recyclerView.addItemDecoration(StickyHeaderDecoration(contactsAdapter, true, true))
            }
            else -> {
            }
        }
        return binding.root
    }

    /**
     * Dispatches on the runtime type of the tapped wrapper inside runWhenBaseActivityReady. Web
     * services need a non-empty openUrl, external apps need an appUri, service chat nodes go to
     * startNewChat, and every other wrapper opens its conversation with an empty click URL.
     */
    fun onContactClicked(item: BaseContactWrapper) {
        debug(
                message = "Clicked contact = $item",
                tag = ContactNewFragment::class.java.simpleName,
                methodName = "onContactClick"
        )

        with(baseActivity) {
            runWhenBaseActivityReady {
                when (item) {
                    is ServiceTWVNode -> item.openUrl?.let {
                        // Open a TWV service
                        if (it.hasContent()) {
                            // Runs only when openUrl is non-null and has content. A null openUrl
                            // skips the whole branch without a log, while an empty one logs a
                            // warning.
                            startTVVWithURL(
                                    sourceActivity = this,
                                    destinationURL = it,
                                    title = item.title,
                                    leftIcon = true,
                                    serviceVersionUUID = item.serviceVersionUUID)
                        } else {
                            warn(
                                    message = "openURL was empty or null",
                                    tag = ContactNewFragment::class.java.simpleName,
                                    methodName = "onItemClicked"
                            )
                        }
                    }

                    is ServiceExternalAppNode -> {
                        debug(
                                message = "ServiceExtAppNode item clicked",
                                tag = ContactNewFragment::class.java.simpleName,
                                methodName = "onItemClicked"
                        )

                        if (item.appUri.hasContent()) {
                            // The !! on appUri depends on the hasContent check just above; when
                            // that check fails, an error is logged and no app is started.
                            App2AppUtils.startApp2AppWithExternalAppService(
                                    sourceActivity = this,
                                    appUri = item.appUri!!,
                                    playStoreLink = item.playStoreLinkAndroid,
                                    clientId = item.clientId,
                                    redirectUri = item.redirectUri,
                                    scope = item.scope,
                                    appPackagenameAndroid = item.appPackagenameAndroid
                            )
                        } else
                            error(
                                    message = "appUri is null or empty, it is mandatory for this type of service",
                                    tag = ContactNewFragment::class.java.simpleName,
                                    methodName = "onItemClicked"
                            )

                        // Runs after either branch, so the service version update is requested
                        // even when the app launch was skipped.
                        launchIO {
                            MasterControllerEventManager.updateServiceVersionUpdate(serviceId = item.serviceVersionUUID)
                        }
                    }

                    is ServiceChatNode -> {
                        // Opens/Starts a new ServiceChat
                        startNewChat(baseContactWrapper = item)
                    }

                    else -> {
                        // opens the chat of the contact's conversation
                        startChatFromConversation(conversationId = item.conversationId, onClickUrl = "")
                    }
                }
            }
        }
    }

    /**
     * Needs a logged-in user; if there is none, an error is logged and nothing opens. A
     * ServiceChatNode opens a service chat in the NOT_INSTANCIATED state without history. Any
     * other wrapper opens a person chat on its conversationId. A message or preview flag switches
     * each case to the overload that forwards them.
     */
    fun startNewChat(baseContactWrapper: BaseContactWrapper) {
        debug(message = "contact = $baseContactWrapper", tag = ContactNewFragment::class.java.simpleName, methodName = "startNewChat")
        val loggedInUserWrapper = ContactDataHandler.getInstance().loggedInUser
        loggedInUserWrapper?.let {
            when (baseContactWrapper) {
                is ServiceChatNode -> {
                    debug(
                            message = "Person2ServiceModel -> startNewServiceChat",
                            tag = ContactNewFragment::class.java.simpleName,
                            methodName = "startNewChat"
                    )

                    // The plain call is used only when there is no message and no preview. A
                    // message "hi" with chatPreview false, for example, takes the else branch and
                    // forwards both values.
                    if (chatMessage.isEmpty() && !chatPreview) {
                        // The thread ID joins the provider UUID, the version UUID and a fresh
                        // random UUID with "|" (provider|version|random). Each call therefore
                        // produces a new thread ID, even for the same service.
                        navigator?.openServiceChat(
                                identifier = it.userIdentifier,
                                threadID = baseContactWrapper.serviceProviderUUID.toString() + "|" + baseContactWrapper.serviceVersionUUID + "|" + UUID.randomUUID(),
                                ecoId = baseContactWrapper.ecoId,
                                userId = baseContactWrapper.userId,
                                chatId = baseContactWrapper.conversationId,
                                serviceUuid = baseContactWrapper.serviceProviderUUID.toString(),
                                serviceVersionUuid = baseContactWrapper.serviceVersionUUID.toString(),
                                threadState = ServiceChatFragment.THREAD_STATE.NOT_INSTANCIATED,
                                startChatWithHistory = false)
                    } else {
                        navigator?.openServiceChat(
                                identifier = it.userIdentifier,
                                threadID = baseContactWrapper.serviceProviderUUID.toString() + "|" + baseContactWrapper.serviceVersionUUID + "|" + UUID.randomUUID(),
                                ecoId = baseContactWrapper.ecoId,
                                userId = baseContactWrapper.userId,
                                chatId = baseContactWrapper.conversationId,
                                serviceUuid = baseContactWrapper.serviceProviderUUID.toString(),
                                serviceVersionUuid = baseContactWrapper.serviceVersionUUID.toString(),
                                threadState = ServiceChatFragment.THREAD_STATE.NOT_INSTANCIATED,
                                startChatWithHistory = false,
                                chatMessage = chatMessage,
                                isFromChatPreview = chatPreview)
                    }
                }

                else -> {
                    // Starts a new "Chat w/Person" conversation
                    debug(message = "startNewPersonChat", tag = ContactNewFragment::class.java.simpleName, methodName = "startNewChat")

                    if (chatMessage.isEmpty() && !chatPreview) {
                        navigator?.openPersonChat(
                                identifier = it.userIdentifier,
                                chatId = baseContactWrapper.conversationId)
                    } else {
                        navigator?.openPersonChat(
                                identifier = it.userIdentifier,
                                chatId = baseContactWrapper.conversationId,
                                chatMessage = chatMessage,
                                isFromChatPreview = chatPreview)
                    }
                }
            }
        }
                ?: error(
                        message = "loggedInUserIdentifier was null",
                        tag = ContactNewFragment::class.java.simpleName,
                        methodName = "startNewChat"
                )
    }

    /**
     * With an empty onClickUrl, it stores the matching contact as the sole selection in
     * ContactDataHandler and then opens a person chat. With a non-empty URL, it hands off to
     * ChatLaunchHelper. If there is no logged-in user, it only writes a debug log.
     * onContactClicked always passes "", so that path always takes the first branch.
     */
    fun startChatFromConversation(conversationId: String, onClickUrl: String) {
        val loggedUserWrapper = ContactDataHandler.getInstance().loggedInUser
        loggedUserWrapper?.let {
            if (onClickUrl.isEmpty()) {
                debug(message = "onClickUrl is null or empty", tag = ContactNewFragment::class.java.simpleName, methodName = "startNewChat")
                // When no adapter item matches conversationId, the list stays empty and
                // setSelectedContacts receives an empty selection.
                val selectedContacts = ArrayList<BaseContactWrapper>()
                contactsAdapter.findByConversationId(conversationId)?.let {
                    selectedContacts.add(it)
                }
                ContactDataHandler.getInstance().setSelectedContacts(selectedContacts)

                if (chatMessage.isEmpty() && !chatPreview) {
                    navigator?.openPersonChat(
                            identifier = loggedUserWrapper.userIdentifier,
                            chatId = conversationId)
                } else {
                    navigator?.openPersonChat(
                            identifier = loggedUserWrapper.userIdentifier,
                            chatId = conversationId,
                            chatMessage = chatMessage,
                            isFromChatPreview = chatPreview)
                }
            } else {
                ChatLaunchHelper.openConversation(baseActivity, conversationId, onClickUrl)
            }
        }
                ?: debug(
                        message = "isActionAllowed = ${baseActivity.isActionAllowed()} or  loggedInUserIdentifier was null = ${ContactDataHandler.getInstance().loggedInUser?.userIdentifier}",
                        tag = ContactNewFragment::class.java.simpleName,
                        methodName = "startNewChat"
                )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here matches the view lifetime, while the adapter itself stays alive until
        // the fragment is destroyed.
        contactsAdapter.unregisterObservers()
    }

    override fun onContactsLoaded(contacts: List<BaseContactWrapper>) {
        debug(tag = ContactNewFragment::class.java.simpleName, message = "Called", methodName = "onContactsLoaded contacts.size = ${contacts.size}")
        // Posted to the UI thread because the callback may arrive from whichever thread finished
        // loading, and the multi-state view must be changed on the main thread.
        runOnUiThread {
            // Only an empty list shows the empty-contacts illustration; any other size shows the
            // list, even if a filter later hides every row.
            if (contacts.isNotEmpty()) {
                binding.multiStateView.showContent()
            } else {
                binding.multiStateView.showEmpty(
                        R.drawable.ic_screen_empty_contacts,
                        getString(R.string.ks_no_contacts_text),
                        getString(R.string.ks_no_contacts_text_description))
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Maps the screen type to a title resource, and unlisted types such as ADD_SIGNER, IMPORT
        // or FORWARD pass 0. Because getSerializable is not cast here, a missing argument falls
        // through to 0 instead of throwing.
        setToolbarTitle(
                when (arguments?.getSerializable("NAVIGATOR_ARG_CONTACT_NEW_SCREENTYPE")) {
                    ScreenType.NEW_ACTIVITY, ScreenType.NEW_CHAT -> R.string.ks_chat_004_newchat_view_title_newchat
                    ScreenType.PARTNERS -> R.string.ks_partner
                    ScreenType.OPERATORS, ScreenType.ALL_SERVICES -> R.string.ks_services
                    ScreenType.RECENTLY_USED -> R.string.ks_start_screen_section_recently_used_services
                    ScreenType.RECOMMENDED -> R.string.ks_start_screen_section_recommended_services
                    else -> 0
                }
        )

        // Recently used and recommended screens get no options menu, and therefore no search
        // field. Every other type, including a missing argument, enables it. The choice is
        // reapplied on each resume.
        when (arguments?.getSerializable("NAVIGATOR_ARG_CONTACT_NEW_SCREENTYPE")) {
            ScreenType.RECENTLY_USED, ScreenType.RECOMMENDED -> setHasOptionsMenu(false)
            else -> setHasOptionsMenu(true)
        }
    }

    /**
     * Always true, because showBackButton is a fixed val.
     */
    override fun isToolbarBackEnabled(): Boolean {
        return showBackButton
    }

    override fun isOptionsMenuEnabled(): Boolean {
        return isSearchEnabled
    }
}
