/*
 * Keeps two separate result streams for contact search. Queries passed to setQuery reach
 * searchResults only after the typing has paused, while immediateSearch writes straight to
 * results. Both paths call the same repository method, so a screen observes whichever LiveData
 * matches how the query was entered.
 */
package com.selrira.ui.screen.discover.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DiscoverSearchViewModel(
    private val discoverSearchRepository: DiscoverSearchRepository
) : ViewModel() {

    /**
     * Starts with no value, so the debounced pipeline emits nothing until setQuery is first
     * called.
     */
    private val query: MutableLiveData<String> = MutableLiveData<String>()
    private val results = MutableLiveData<List<BaseContactWrapper>>()
    /**
     * Holds the running immediate collection so the next call can cancel it before starting a new
     * one.
     */
    private var immediateSearchJob: Job? = null

    // Debounced search that restarts on every distinct query
    private val searchResults = query
        .asFlow()
        .debounce(500)
        .distinctUntilChanged()
        .flatMapLatest {
            // flatMapLatest cancels the repository flow for an older query when a newer one
            // arrives. For example, typing "a" then "ab" 200 ms apart and then pausing sends only
            // "ab", 500 ms after the last change.
            discoverSearchRepository.searchService(it)
        }
        .asLiveData()

    fun getResults(): LiveData<List<BaseContactWrapper>> = results
    /**
     * asLiveData collects the pipeline only while this LiveData has an active observer.
     */
    fun getSearchResults(): LiveData<List<BaseContactWrapper>> = searchResults

    /**
     * Skips the debounce and writes to results, not searchResults. Each call starts its own
     * collection in viewModelScope; the previous one is cancelled.
     */
    fun immediateSearch(query: String) {
        immediateSearchJob?.cancel()
        immediateSearchJob = viewModelScope.launch {
            discoverSearchRepository.searchService(query).collect { results.value = it }
        }
    }

    fun setQuery(query: String) {
        // LiveData.setValue must run on the main thread. Setting the same text twice after a pause
        // does not search again, because of distinctUntilChanged.
        this.query.value = query
    }

}
