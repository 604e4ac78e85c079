/*
 * Feeds the start screen with a tiles model, a recently used list and a recommended list, each
 * written into LiveData by collecting a repository flow in viewModelScope. It also picks a screen
 * state from the contact manager caches and two app-state flags. The view model registers itself
 * as a service observer at construction, so accept can reload the lists whenever contact or
 * service data changes. The UI reads the getters, calls loadAllServices or loadServicesIfNeeded to
 * fill them, and calls showProperStateView to choose what to show. That state comes from the
 * caches directly, not from the values already published in LiveData.
 */
package com.selrira.ui.screen.start

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.events.ContactChangedEvent
import app.events.viewmodel.ManagedViewModel
import contacts.filter.ContactFilter
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.orZero
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.profilers.ProfilingManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.wrapper.events.ChatInitialisedEvent
import com.selrira.wrapper.events.ContactAffiliationsAddEvent
import com.selrira.wrapper.events.ContactAffiliationsRemoveEvent
import com.selrira.wrapper.events.ContactMetaDataUpdateEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.ListUpdateEvent
import com.selrira.wrapper.events.ServiceAttributesModifiedEvent
import com.selrira.wrapper.events.ServiceAttributesRemovedEvent
import com.selrira.wrapper.events.ServiceVersionChangedEvent
import com.selrira.wrapper.events.ServiceVersionRemovedEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartScreenViewModel(private val repository: StartScreenRepository) : ManagedViewModel() {
    /**
     * Starts at Loading, so observers see a loading state until showProperStateView publishes a
     * computed one.
     */
    private val viewState = MutableLiveData<StartScreenState>(StartScreenState.Loading)
    private val tilesData = MutableLiveData<SelriraSliderViewPageModel>()
    private val recommendedServices = MutableLiveData<List<BaseContactWrapper>>()
    private val recentlyUsedServices = MutableLiveData<List<BaseContactWrapper>>()

    init {
        // Registration happens at construction, so events can reach accept before the UI has asked
        // for any load.
        ScpContactManager.instance.addServiceObserver(this)
    }

    /**
     * Returns true only for the eight contact and service update events, after a forced reload of
     * all three lists. ContactChangedEvent only logs, then falls through to the cached reload at
     * the end. ChatInitialisedEvent with the contact fetch Done refreshes only the lists that are
     * missing and returns false. If the fetch is not Done, it logs and falls through like
     * ContactChangedEvent. Any other event returns false without loading.
     */
    override fun accept(service: AbstractService, event: EventFrameworkEvent): Boolean {
        when (event) {
            is ContactMetaDataUpdateEvent,
            is ContactAffiliationsAddEvent,
            is ContactAffiliationsRemoveEvent,
            is ListUpdateEvent,
            is ServiceAttributesModifiedEvent,
            is ServiceAttributesRemovedEvent,
            is ServiceVersionChangedEvent,
            is ServiceVersionRemovedEvent -> {
                debug(
                    this,
                    "Received [${event::class.simpleName}] event as [$event]",
                    "onMasterControllerEventReceived",
                    "StartScreenViewModel"
                )

                // forceUpdateCache = true asks the repository to bypass its cache, since the event
                // says the underlying data changed.
                loadAllServices(forceUpdateCache = true)

                return true
            }

            is ContactChangedEvent -> debug(
                this,
                "Received ContactsDataFetchResult",
                "onMasterControllerEventReceived",
                "StartScreenViewModel"
            )

            is ChatInitialisedEvent -> {
                val contactManager = ScpContactManager.instance

                // Uses isNullOrEmpty, unlike loadServicesIfNeeded, which checks only for null. A
                // cached empty list is therefore fetched again here.
                if (StateManager.instance.getState(AppState.ScpContactFetchRequest) == ActionState.Done) {
                    debug(
                        contactManager,
                        "Received event = [${event::class.simpleName}]" +
                                "\ninformation services = [${contactManager.getCachedInformationServices()?.size.orZero()}]" +
                                "\nrecently used services = [${contactManager.getCachedRecentlyUsedServices()?.size.orZero()}]" +
                                "\nrecommended services = [${contactManager.getCachedRecommendedServices()?.size.orZero()}]",
                        "onMasterControllerEventReceived",
                        "StartScreenViewModel"
                    )

                    if (contactManager.getCachedInformationServices().isNullOrEmpty()) {
                        loadInformationServices(forceUpdateCache = true)
                    }

                    if (contactManager.getCachedRecentlyUsedServices().isNullOrEmpty()) {
                        loadRecentlyUsedServices(forceUpdateCache = true)
                    }

                    if (contactManager.getCachedRecommendedServices().isNullOrEmpty()) {
                        loadRecommendedServices(forceUpdateCache = true)
                    }

                    // Returns before the shared reload at the end, so lists that already have
                    // cached entries are not reloaded.
                    return false
                } else {
                    debug(
                        contactManager,
                        "Received event = [${event::class.simpleName}] event as [$event]",
                        "onMasterControllerEventReceived",
                        "StartScreenViewModel"
                    )
                }
            }

            else -> {
                return false
            }
        }

        // Reached only by ContactChangedEvent and by ChatInitialisedEvent that arrives before the
        // contact fetch is Done. Both cases reload from the cache.
        loadAllServices(forceUpdateCache = false)

        return false
    }

    /**
     * Starts three independent load jobs; each one publishes its own LiveData as soon as its flow
     * emits, in no fixed order.
     */
    fun loadAllServices(forceUpdateCache: Boolean = false) {
        debug(
            this,
            "Called with forceUpdateCache = [${forceUpdateCache}]",
            "getAllServices",
            "StartScreenViewModel"
        )

        viewModelScope.launch {
            // The outer coroutine waits on joinAll, so it ends only after all three repository
            // flows have completed.
            withContext(viewModelScope.coroutineContext) {
                listOf(
                    loadInformationServices(forceUpdateCache),
                    loadRecentlyUsedServices(forceUpdateCache),
                    loadRecommendedServices(forceUpdateCache)
                ).joinAll()
            }
        }
    }

    /** Loads the three lists from the caches. */
    fun loadServices() = loadAllServices(forceUpdateCache = false)

    /** Fetches the lists that have not been fetched yet. */
    fun loadServicesIfNeeded() {
        val contactManager = ScpContactManager.instance
        // Only a null cache counts as not yet fetched here, so an empty list is left as it is.
        if (contactManager.getCachedInformationServices() == null) loadInformationServices(forceUpdateCache = true)
        if (contactManager.getCachedRecentlyUsedServices() == null) loadRecentlyUsedServices(forceUpdateCache = true)
        if (contactManager.getCachedRecommendedServices() == null) loadRecommendedServices(forceUpdateCache = true)
    }

    fun getTilesData(): LiveData<SelriraSliderViewPageModel> {
        return tilesData
    }

    /**
     * Returns the collecting job so loadAllServices can join it with the other two.
     */
    private fun loadInformationServices(forceUpdateCache: Boolean): Job {
        debug(
            this,
            "Called with forceUpdateCache = [${forceUpdateCache}]",
            "getInformationServices",
            "StartScreenViewModel"
        )

        // The job stays active for as long as the repository flow keeps emitting, and every
        // emission is checked again against the current flags.
        return viewModelScope.launch {
            repository
                .getInformationServices(viewModelScope, forceUpdateCache)
                .collect { model ->
                    val (chatInitialised, contactFetchFinished) = getServiceFlags()

                    // Publish when there are tiles, or once the chat and the contact fetch are done
                    if (model.tiles.isNotEmpty() || (chatInitialised && contactFetchFinished)) {
                        // viewModelScope runs on the main dispatcher, so assigning value directly
                        // is allowed here. Example: no tiles, chat initialised but contact fetch
                        // not Done, so nothing is published and observers keep the previous model.
                        tilesData.value = model
                    }
                }
        }
    }

    fun getRecentlyUsedServices(): LiveData<List<BaseContactWrapper>> {
        return recentlyUsedServices
    }

    /**
     * Public, unlike the other two loaders, with a default of false so callers can refresh this
     * one list from the cache alone.
     */
    fun loadRecentlyUsedServices(forceUpdateCache: Boolean = false): Job {
        debug(
            this,
            "Called with forceUpdateCache = [${forceUpdateCache}]",
            "getRecentlyUsedServices",
            "StartScreenViewModel"
        )

        return viewModelScope.launch {
            repository
                .getRecentlyUsedServices(viewModelScope, forceUpdateCache)
                .collect { services ->
                    recentlyUsedServices.value = services
                }
        }
    }

    fun getRecommendedServices(): LiveData<List<BaseContactWrapper>> {
        return recommendedServices
    }

    private fun loadRecommendedServices(forceUpdateCache: Boolean): Job {
        debug(
            this,
            "Called with forceUpdateCache = [${forceUpdateCache}]",
            "getRecommendedServices",
            "StartScreenViewModel"
        )

        return viewModelScope.launch {
            repository
                .getRecommendedServices(viewModelScope, forceUpdateCache)
                .collect { services ->
                    recommendedServices.value = services
                }
        }
    }

    fun getViewState(): LiveData<StartScreenState> {
        return viewState
    }

    /**
     * Reads the caches at call time, so it should run after loads have filled them; otherwise it
     * can report Loading or an empty state too early.
     */
    fun showProperStateView() {
        viewModelScope.launch {
            val (chatInitialised, contactFetchFinished) = getServiceFlags()

            val isRecentlyUsedServicesEmpty = ScpContactManager.instance.getCachedRecentlyUsedServices().isNullOrEmpty()
            val isRecommendedServicesEmpty = ScpContactManager.instance.getCachedRecommendedServices().isNullOrEmpty()
            // A null contact cache is treated as an empty list, which makes isServicesEmpty true.
            val isServicesEmpty = ContactFilter
                .filterServices(ScpContactManager.instance.getCachedContacts()?.toList() ?: emptyList())
                .isNullOrEmpty()

            debug(
                this,
                "Called with \nisChatInitialised = ${chatInitialised}" +
                        "\nisContactFetchFinished = ${contactFetchFinished}" +
                        "\nisRecentlyUsedServicesEmpty = ${isRecentlyUsedServicesEmpty}" +
                        "\nisRecommendedServicesEmpty = ${isRecommendedServicesEmpty}",
                "showProperStateView",
                "StartScreenViewModel"
            )

            // Stay loading until the chat and contact fetch are done or cached services exist
            val state = when {
                // Loading needs at least one flag not Done and both lists empty. Example: chat
                // done, fetch pending, both empty gives Loading. If recommended has entries, this
                // branch fails and the result is Content.
                !(chatInitialised && contactFetchFinished) && isRecentlyUsedServicesEmpty && isRecommendedServicesEmpty -> {
                    StartScreenState.Loading.also {
                        debug(
                            this,
                            "showCustom will be called for loading state",
                            "showProperStateView",
                            "StartScreenViewModel"
                        )
                    }
                }

                // Both flags are Done and both lists are empty, but the filtered cached contacts
                // still hold services.
                chatInitialised && contactFetchFinished && !isServicesEmpty && isRecentlyUsedServicesEmpty && isRecommendedServicesEmpty -> {
                    StartScreenState.EmptyRecommendedAndRecentlyUsed.also {
                        debug(
                            this,
                            "EmptyRecommendedAndRecentlyUsed will be called",
                            "showProperStateView",
                            "StartScreenFragment"
                        )
                    }
                }

                // Same as the branch above, except the filtered contacts hold no services either.
                chatInitialised && contactFetchFinished && isServicesEmpty && isRecentlyUsedServicesEmpty && isRecommendedServicesEmpty -> {
                    StartScreenState.EmptyServices.also {
                        debug(
                            this,
                            "Empty services list will be called",
                            "showProperStateView",
                            "StartScreenFragment"
                        )
                    }
                }

                else -> {
                    StartScreenState.Content.also {
                        debug(
                            this,
                            "showContent will be called",
                            "showProperStateView",
                            "StartScreenViewModel"
                        )
                    }
                }
            }
            // Set inside the coroutine, on the main dispatcher of viewModelScope.
            viewState.value = state

            // Recorded on every call, whichever state was chosen, not only when Content is shown.
            ProfilingManager.instance.recordState(ProfilingManager.AppProfilingState.AfterContactsRendered)
        }
    }

    /**
     * Returns the pair as (chatInitialised, contactFetchFinished). Callers destructure it in this
     * order, so swapping the order would swap their meaning without any compile error. Each flag
     * is true only when its state is exactly Done.
     */
    private fun getServiceFlags(): Pair<Boolean, Boolean> {
        val chatInitialised =
            StateManager.instance.isInState(AppState.ChatInitialised, ActionState.Done)
        val contactFetchFinished =
            StateManager.instance.isInState(AppState.ScpContactFetchRequest, ActionState.Done)
        return Pair(chatInitialised, contactFetchFinished)
    }
}
