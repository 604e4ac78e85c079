/*
 * Hosts the start screen: a tile slider above a list of service sections (recently used and
 * recommended), wrapped in a multi-state view for loading, empty and content layouts. onCreateView
 * builds the binding and hands the adapter the section list before any data exists. onViewCreated
 * then observes the view model's LiveData and starts loading, so each emitted list goes through
 * updateServices into its section and refreshes only that row. When the arguments name a mini app,
 * a one-shot KsBus subscription waits for a chat-initialised event and then opens it; onDestroy
 * drops that subscription if it is still pending.
 */
package com.selrira.ui.screen.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.selrira.mpower.app.R
import app.ui.binding2.FragmentStartScreenBinding
import app.ui.binding2.SliderViewBinding

import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.chat.base.ChatLaunchHelper
import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.screen.start.adapter.StartScreenAdapter
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.enableHardening
import com.selrira.ui.utils.extensions.onServiceClick
import com.selrira.ui.utils.extensions.openMiniAppWithQR
import com.selrira.ui.utils.extensions.runWhenBaseActivityReady
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import com.selrira.ui.utils.prelogin.slideritems.SliderItemCallback
import com.selrira.ui.views.recylerview.LinearLayoutManagerWrapper
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.base.ServiceNodeFactory
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionRecord
import com.selrira.ui.wrappers.service.MasterControllerEventManager
import com.selrira.uihelper.bus.KsBus
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.intOrZero
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.extensions.observeLiveData
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.managers.profilers.ProfilingManager
import com.selrira.uihelper.widgets.dialog.KsMessageDialog
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.wrapper.events.ChatInitialisedEvent

import kotlinx.coroutines.Dispatchers

/**
 * Toolbar title, back button and options menu are fixed by the fields below; backEnabled and
 * menuEnabled are never reassigned in this class, so both stay false.
 */
internal class StartScreenFragment : StartScreenFragmentBase() {

    /**
     * Created lazily on first access by the viewModels delegate, scoped to this fragment.
     */
    private val viewModel by viewModels<StartScreenViewModel>()
    /**
     * Its sections are submitted to the adapter once in onCreateView and later filled through
     * updateSection, which reports the row to redraw.
     */
    private val itemsProvider = StartScreenSections()
    private val adapter = StartScreenAdapter()
    private val titleRes = R.string.start_screen_title

    /**
     * Assigned in onCreateView; any method touching it must run after that.
     */
    private lateinit var binding: FragmentStartScreenBinding
    /**
     * Assigned in onCreateView; setupSlider and onDestroy check isInitialized before using it.
     */
    lateinit var ksSlider: SliderViewBinding
    private var backEnabled = false
    private var menuEnabled = false
    /**
     * Name of the pending KsBus subscription, kept so onDestroy can unsubscribe if the chat event
     * never arrives.
     */
    private var miniAppContextName: String? = null

    /**
     * The swipe spinner is stopped at once rather than when loading ends, and the cache is
     * bypassed so a pull always fetches fresh lists.
     */
    private fun refreshServices() {
        binding.swipeRefreshLayout.isRefreshing = false
        viewModel.loadAllServices(forceUpdateCache = true)
    }

    /**
     * Shared by both list observers; itemType picks the section to fill, and screenType is the
     * screen that section's see-all link opens.
     */
    private fun updateServices(
        itemType: StartScreenItemType,
        screenType: ScreenType,
        services: List<@JvmSuppressWildcards BaseContactWrapper>
    ) {
        debug(
            "Updating services with size of ${services.size}, itemType = [$itemType], screenType = [$screenType]",
            "onServicesReady",
            "StartScreenFragment"
        )
        // block fills the section's data and clears its loading flag. affectedPosition refreshes
        // just that row.
        itemsProvider.updateSection(
            itemType = itemType,
            block = {
                isDataLoading = false
                content = services
                contentClickListener = { contact ->
                    debug("StartScreen item clicked with contact $contact", "onItemClicked", "StartScreenFragment")
                    contact.onServiceClick(baseActivity)
                }
                seeAllClickListener = View.OnClickListener {
                    // If navigator is null the see-all tap does nothing.
                    navigator?.openContactNew(screenType)
                }
            },
            affectedPosition = { position ->
                debug(
                    "Position [$position] will be updated from list for $itemType",
                    "onServicesReady",
                    "StartScreenFragment"
                )
                adapter.notifyItemChanged(position)
            })
        // Runs after every section update, whichever of the two lists arrived.
        viewModel.showProperStateView()
    }

    /**
     * Each state maps to one multi-state layout; the two empty cases differ only in their text
     * (nothing to show versus no permission), and any other state leaves the current layout as it
     * is.
     */
    private fun onViewStateChanged(state: StartScreenState) {
        viewModel.debug("View state is [$state]", "onViewCreated", "StartScreenFragment")
        when (state) {
            is StartScreenState.Loading -> {
                binding.multiStateView.showCustomLayout(R.layout.ks_layout_startscreen_contacts_loading)
            }
            is StartScreenState.EmptyRecommendedAndRecentlyUsed -> {
                binding.multiStateView.showEmpty(
                    icon = null,
                    title = getString(R.string.ks_ast_009c_warning_title),
                    description = getString(R.string.ks_welcome_screen_no_services_to_show)
                )
            }
            is StartScreenState.EmptyServices -> {
                binding.multiStateView.showEmpty(
                    icon = null,
                    title = getString(R.string.ks_ast_009c_warning_title_no_permission),
                    description = getString(R.string.ks_ast_009c_warning_no_permission_access_services)
                )
            }
            is StartScreenState.Content -> {
                binding.multiStateView.showContent()
            }
            else -> {

            }
        }
    }

    private fun openMiniAppIfNeeded() {
        // Only a String value counts; a missing key, a value of another type or an exception while
        // reading gives null, and then no subscription is made.
        val miniAppServiceUuid: String? = arguments?.let {
            if (it.containsKey("MINI_APP_SERVICE_UUID")) {
                try {
                    val value = it["MINI_APP_SERVICE_UUID"]
                    if (value is String) value else null
                } catch (e: Exception) {
                    null
                }
            } else null
        }

        if (miniAppServiceUuid != null) {
            // Waits for the chat to be initialised, then opens the mini app named in the arguments
            val controller = UiMasterController.getInstance()
            controller.debug(
                "Registering for [${ChatInitialisedEvent::class.simpleName}] with result of [${ChatInitialisedEvent::class.java.simpleName}]",
                "postEvent",
                "MasterControllerWrapper"
            )
            // The random suffix from 1 to 100 gives each subscription its own name, for example
            // "ChatInitialisedEvent42".
            val contextName = ChatInitialisedEvent::class.java.simpleName + (1..100).random()
            miniAppContextName = contextName
            // The handler runs on Dispatchers.Default, so all UI work inside it is moved to the
            // main thread.
            KsBus.subscribe(contextName, Dispatchers.Default, ChatInitialisedEvent::class.java) { event ->
                controller.debug(
                    "Sent event = [${ChatInitialisedEvent::class.simpleName}], Received event = [${event.javaClass.simpleName}] ",
                    "postEvent",
                    "MasterControllerWrapper"
                )
                // Compares simple class names, which match for events of the subscribed type.
                if (event.javaClass.simpleName == ChatInitialisedEvent::class.java.simpleName) {

                    KsMessageDialog.hide()

                    launchMainThread {
                        // A null result means the service is unknown, and the failure dialog is
                        // shown instead.
                        val serviceVersion = MasterControllerEventManager.getServiceVersion(miniAppServiceUuid)
                        if (serviceVersion != null) {
                            // A missing key, a non-String value or an exception all give an empty
                            // path; the query below is read the same way.
                            val path = arguments?.let {
                                if (it.containsKey("MINI_APP_PATH")) {
                                    try {
                                        (it["MINI_APP_PATH"] as? String ?: "")
                                    } catch (e: Exception) {
                                        ""
                                    }
                                } else ""
                            } ?: ""
                            val queryParams = arguments?.let {
                                if (it.containsKey("MINI_APP_QUERY")) {
                                    try {
                                        (it["MINI_APP_QUERY"] as? String ?: "")
                                    } catch (e: Exception) {
                                        ""
                                    }
                                } else ""
                            } ?: ""
                            // If the version object is null or the factory returns no node,
                            // nothing opens, but the dialog is still hidden and the arguments
                            // cleared.
                            serviceVersion.serviceVersionObject?.let {
                                val node = ServiceNodeFactory.generateService(ServiceVersionRecord(it))
                                node?.let { service -> service.openMiniAppWithQR(activity as BaseActivity, path, queryParams) }
                            }
                        } else {
                            runOnUiThread {
                                val dialog = MessageDialogOptions(baseActivity, getString(R.string.ks_miniapp_qr_code_failed_dialog_message))
                                dialog.setTitle(R.string.ks_miniapp_qr_code_failed_dialog_title)
                                dialog.setOkButton(R.string.ks_ok) { _, _ -> MessageDialog.dismiss() }
                                dialog.setCancelable(true)
                                showOptionsDialog(dialog)
                            }
                        }

                        KsMessageDialog.hide()
                        // Clearing the arguments means a later onViewCreated or showDeepLinkDialog
                        // finds no keys, so the mini app and the deep-link dialog are not
                        // triggered twice.
                        arguments?.clear()
                    }
                }
                // One-shot: the subscription is dropped after the first delivered event, before
                // the launched main-thread block has necessarily run.
                KsBus.unsubscribe(contextName)
            }
        }
    }

    /**
     * Called for each tiles emission; returns early if the view binding has not yet supplied
     * ksSlider.
     */
    private fun setupSlider(selriraSliderViewPageModel: SelriraSliderViewPageModel?) {
        debug(
            "selriraSliderView initialization with item size of [${selriraSliderViewPageModel?.tiles?.size.intOrZero()}]",
            "setupSlider",
            "StartScreenFragment"
        )
        if (!this::ksSlider.isInitialized) {
            return
        }
        ksSlider.slider.setup(baseActivity, customModel = selriraSliderViewPageModel, itemClickListener = object: SliderItemCallback<SelriraSliderViewPageModel.ServiceInfo> {
            override fun onItemSelected(isInformationService: Boolean, item: SelriraSliderViewPageModel.ServiceInfo, itemView: View, position: Int) {
                // Tile clicks are handled only through runWhenBaseActivityReady, once the activity
                // allows it.
                baseActivity.runWhenBaseActivityReady {
                    debug("Called $isInformationService", "setupSlider | onThumbnailClick", "StartScreenFragment")
                    // Non-information tiles open their URL; information tiles open a chat with the
                    // tile's service.
                    if (!isInformationService) {
                        // A null openUrl is skipped silently; only an empty one logs a warning.
                        item.openUrl?.let {
                            if (it.hasContent()) {
                                // A missing service node gives a null title and an empty service
                                // version UUID.
                                baseActivity.startTVVWithURL(baseActivity, it, item.serviceVersionNode?.title, true, item.serviceVersionNode?.serviceVersionUUID.orEmpty())
                            } else {
                                warn("openURL was null or empty", "setupSlider | onThumbnailClick", "StartScreenFragment")
                            }
                        }
                    } else {
                        debug("opening chat with serviceNode = $this", "setupSlider | onThumbnailClick", "StartScreenFragment")
                        // A tile of a definition JSON has no service node and so no chat.
                        val serviceNode = item.serviceVersionNode ?: return@runWhenBaseActivityReady
                        // With no logged-in user the chat is not launched.
                        ContactDataHandler.getInstance().loggedInUser?.let { loginUser ->
                            ChatLaunchHelper.launchChat(
                                baseActivity,
                                loginUser.userIdentifier,
                                serviceNode.ecoId,
                                serviceNode.userId,
                                serviceNode.conversationId,
                                serviceNode.serviceProviderUUID,
                                serviceNode.serviceVersionUUID,
                                intentRequestCode = 2645,
                                showTitle = true
                            )
                        }

                    }
                }
            }
        })
    }

    private fun showDeepLinkDialog() {
        // Only a Boolean true shows the dialog; a missing key, another type or an exception counts
        // as false.
        val isDeepLink = arguments?.let {
            if (it.containsKey("IS_DEEP_LINK")) {
                try {
                    val value = it["IS_DEEP_LINK"]
                    if (value is Boolean) value else null
                } catch (e: Exception) {
                    null
                }
            } else null
        } ?: false

        if (isDeepLink) {
            val dialog = MessageDialogOptions(baseActivity)
            // Not cancelable, so the user cannot close this loading dialog by going back.
            dialog.setCancelable(false)
            val view = layoutInflater.inflate(R.layout.ks_loading_dialog_box, null)
            dialog.setCustomView(view)
            showOptionsDialog(dialog)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must exist before the slider, the deep-link dialog and the list setup below
        // use it.
        binding = FragmentStartScreenBinding.inflate(layoutInflater)
        binding.root.enableHardening()
        ksSlider = binding.sliderLayout
        showDeepLinkDialog()

        // Records that the start screen became visible.
        ProfilingManager.getInstance().recordState(ProfilingManager.AppProfilingState.StartScreenVisible)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManagerWrapper(baseActivity)
            // With no item animator, notifyItemChanged in updateServices redraws a row without a
            // change animation.
            itemAnimator = null
            adapter = this@StartScreenFragment.adapter
        }
        // Sections are shown before data arrives and are filled later by updateServices.
        adapter.submitList(itemsProvider.getSections())

        binding.swipeRefreshLayout.setOnRefreshListener { refreshServices() }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        debug("Called", "onDestroy", "StartScreenFragment")
        // Drops a subscription still waiting for the chat event, so its handler cannot run after
        // the fragment is destroyed.
        miniAppContextName?.let { KsBus.unsubscribe(it) }
        miniAppContextName = null
        if (this::ksSlider.isInitialized) {
            // The slider is released only if onCreateView created it.
            ksSlider.slider.onDetroy()
        }
    }

    override fun getToolbarTitle(): Int? = titleRes

    override fun onResume() {
        super.onResume()
        setupToolbar()
        // Every resume asks the view model to load if it decides it needs to, while onViewCreated
        // always calls loadServices.
        viewModel.loadServicesIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subscribes for the chat event before the observers are set up.
        openMiniAppIfNeeded()

        observeLiveData(viewModel.getTilesData()) { sliderPageModel ->
            setupSlider(sliderPageModel)
        }
        observeLiveData(viewModel.getRecentlyUsedServices()) { recentlyUsedServices ->
            updateServices(StartScreenItemType.RECENTLY_USED_SERVICES, ScreenType.RECENTLY_USED, recentlyUsedServices)
        }
        observeLiveData(viewModel.getRecommendedServices()) { recommendedServices ->
            updateServices(StartScreenItemType.RECOMMENDED_SERVICES, ScreenType.RECOMMENDED, recommendedServices)
        }
        observeLiveData(viewModel.getViewState()) { state ->
            onViewStateChanged(state)
        }
        // Loading starts only after all four observers are registered.
        viewModel.loadServices()
    }

    override fun isToolbarBackEnabled(): Boolean = backEnabled

    override fun isOptionsMenuEnabled() = menuEnabled

}
