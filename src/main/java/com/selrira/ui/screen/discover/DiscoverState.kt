/*
 * The three screen states the view model publishes: Loading, Empty, or Content holding recommended
 * and all-service items.
 */
package com.selrira.ui.screen.discover

import com.selrira.ui.screen.discover.model.DiscoverItem

sealed class DiscoverState {
    object Loading : DiscoverState()
    object Empty : DiscoverState()
    data class Content(
        val recommendedServices: List<DiscoverItem>,
        val allServices: List<DiscoverItem>
    ) : DiscoverState()
}
