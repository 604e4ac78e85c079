/*
 * Loads the discover screen's services from DiscoverRepository, picks the recommended ones, and
 * publishes the result as a DiscoverState through read-only LiveData. A load starts when the
 * fragment asks for one, and again whenever accept receives one of nine listed contact or service
 * event types. Each new load cancels the one before it. An empty service list publishes Empty;
 * otherwise DiscoverItemFactory turns both lists into items under their section titles, and the
 * result is published as Content.
 */
package com.selrira.ui.screen.discover

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.ui.R
import app.events.ContactChangedEvent
import app.events.viewmodel.ManagedViewModel
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.screen.discover.repository.DiscoverItemFactory
import com.selrira.ui.screen.discover.repository.DiscoverRepository
import com.selrira.ui.utils.extensions.debug
import com.selrira.wrapper.events.ContactAffiliationsAddEvent
import com.selrira.wrapper.events.ContactAffiliationsRemoveEvent
import com.selrira.wrapper.events.ContactMetaDataUpdateEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.ListUpdateEvent
import com.selrira.wrapper.events.ServiceAttributesModifiedEvent
import com.selrira.wrapper.events.ServiceAttributesRemovedEvent
import com.selrira.wrapper.events.ServiceVersionChangedEvent
import com.selrira.wrapper.events.ServiceVersionRemovedEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class DiscoverFragmentViewModel @Inject constructor(
    private val discoverRepository: DiscoverRepository,
    private val discoverMapper: DiscoverItemFactory
) : ManagedViewModel() {

    /**
     * Starts as Loading so an observer gets that state before the first load ends; later loads set
     * Content or Empty and never go back to Loading.
     */
    private val stateData = MutableLiveData<DiscoverState>(DiscoverState.Loading)

    /**
     * Handle of the running load, kept only so the next loadServices call can cancel it.
     */
    private var loadJob: Job? = null

    /**
     * Reloads for each listed event type and returns true for exactly those; every other event is
     * only logged and returns false.
     */
    override fun accept(abstractService: AbstractService, event: EventFrameworkEvent): Boolean {
        debug("Received update ${event::class.simpleName}", "onMasterControllerEventReceived", "DiscoverFragmentViewModel")

        val isTargetEvent = event is ContactMetaDataUpdateEvent ||
                event is ContactAffiliationsAddEvent ||
                event is ContactAffiliationsRemoveEvent ||
                event is ListUpdateEvent ||
                event is ServiceAttributesModifiedEvent ||
                event is ServiceAttributesRemovedEvent ||
                event is ServiceVersionChangedEvent ||
                event is ServiceVersionRemovedEvent ||
                event is ContactChangedEvent

        if (isTargetEvent) loadServices()
        return isTargetEvent
    }

    fun loadServices() {
        debug("Started getting services", "getServicesList", "DiscoverFragmentViewModel")
        // Each call cancels the previous load before starting its own coroutine, so only the
        // newest load sets the state.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The launched coroutine's scope is handed to the repository, and the recommended
            // services are filtered from the list just fetched, so both sections come from the
            // same data.
            val allContacts = discoverRepository.getAllServices(this)
            val recommendedServices = discoverRepository.filterRecommendedServices(this, allContacts)

            // Emptiness is judged on all services only; with at least one service, Content is
            // published even if the recommended list is empty.
            if (allContacts.isEmpty()) {
                stateData.value = DiscoverState.Empty
            } else {
                val allServices = discoverMapper.buildItems(R.string.ks_services_all, allContacts)
                val recommendedServicesItem =
                    discoverMapper.buildItems(R.string.ks_discover_screen_section_suggested_services, recommendedServices)
                // The value is set from the coroutine, which viewModelScope runs on the main
                // dispatcher, as LiveData.setValue requires.
                stateData.value = DiscoverState.Content(recommendedServicesItem, allServices)
            }
        }
    }

    /**
     * Exposes stateData typed as LiveData, so only this class can change it.
     */
    val state: LiveData<DiscoverState>
        get() = stateData
}
