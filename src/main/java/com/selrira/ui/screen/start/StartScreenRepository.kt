/*
 * Builds cold flows that load the start screen's three service lists. Each list comes from the
 * ScpContactManager cache, or, when forceUpdateCache is true, from a fresh fetch whose result is
 * then saved back to that cache. No work runs until a flow is collected, and each collection emits
 * one value. Information services are sorted by priority and turned into slider tiles. Recently
 * used and recommended services are emitted as BaseContactWrapper lists.
 */
package com.selrira.ui.screen.start

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.toChatLaunchRequest
import com.selrira.ui.utils.extensions.toTwvLaunchRequest
import com.selrira.ui.utils.prelogin.manager.results.SelriraSliderViewPageModel
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.ServiceTWVNode
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceCategory
import com.selrira.ui.wrappers.service.MasterControllerEventManager
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.orEmpty
import com.selrira.wrapper.events.ServiceOrderType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class StartScreenRepository {

    @JvmSynthetic
    fun getInformationServices(
        scope: CoroutineScope,
        forceUpdateCache: Boolean
    ): Flow<SelriraSliderViewPageModel> {
        // This log runs when the method is called, before any collection, so it can appear even if
        // the flow is never collected.
        debug(
            this,
            "Getting information services with force update [$forceUpdateCache]",
            "getInformationServices",
            "StartScreenRepository"
        )
        // The cache read or fetch inside runs on Dispatchers.IO because of the flowOn applied to
        // this flow.
        return flow {
            // A false flag reads only the cached tiles and never reaches the fetch branch.
            val informationServices = if (!forceUpdateCache) {
                ScpContactManager.getInstance().getCachedInformationServices().orEmpty()
            } else {
                // Asks for a single category set holding only the Information type, ordered by
                // priority, then re-sorts locally so the highest priority comes first.
                MasterControllerEventManager
                    .getServiceVersions(
                        scope = scope,
                        categories = mutableListOf(mutableSetOf(ServiceCategory.Information.type)),
                        type = ServiceOrderType.PRIORITY
                    )
                    .sortedWith(InformationServicesComparator())
                    .mapNotNull {
                        // Only chat and TWV nodes become launch requests and mapNotNull drops the
                        // rest, so 5 fetched nodes with one of another type give 4 tiles.
                        when (it) {
                            is ServiceChatNode -> it.toChatLaunchRequest()
                            is ServiceTWVNode -> it.toTwvLaunchRequest()
                            else -> null
                        }
                    }.toMutableList().also {
                        // The cached list is already filtered and sorted, so a later non-forced
                        // call can read it without fetching again.
                        ScpContactManager.getInstance().saveInformationServices(it)
                    }
            }
            debug(
                this,
                "Got information services with size = [${informationServices.size}]",
                "getInformationServices",
                "StartScreenRepository"
            )
            // toMutableList makes a new list, so the page model does not hold the same list object
            // that was cached.
            emit(SelriraSliderViewPageModel(tiles = informationServices.toMutableList()))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Unlike the other two methods, this flow has no flowOn, so its cache read or fetch runs in
     * the collector's coroutine context.
     */
    @JvmSynthetic
    suspend fun getRecentlyUsedServices(
        scope: CoroutineScope,
        forceUpdateCache: Boolean
    ): Flow<List<BaseContactWrapper>> {
        debug(
            this,
            "Getting recently used services with force update [$forceUpdateCache]",
            "getRecentlyUsedServices",
            "StartScreenRepository"
        )
        return flow {
            // Typed nullable because the cached value may be absent; the size log below then
            // prints null.
            val recentlyUsedServices: List<BaseContactWrapper>? = if (!forceUpdateCache) {
                ScpContactManager.getInstance().getCachedRecentlyUsedServices()
            } else {
                // Fresh results are saved to the cache as a mutable copy before they are emitted.
                ScpContactManager.getInstance().getRecentlyUsedServices(scope).also {
                    ScpContactManager.getInstance().saveRecentlyUsedServices(it.toMutableList())
                }
            }
            debug(
                this,
                "Got recently used services with size = [${recentlyUsedServices?.size}]",
                "getRecentlyUsedServices",
                "StartScreenRepository"
            )
            // One emission per collection, whichever branch produced the list.
            emit(recentlyUsedServices.orEmpty())
        }
    }

    /**
     * Follows the same cache-or-fetch steps as recently used services, but its body runs on
     * Dispatchers.IO.
     */
    @JvmSynthetic
    suspend fun getRecommendedServices(
        scope: CoroutineScope,
        forceUpdateCache: Boolean,
    ): Flow<List<BaseContactWrapper>> {
        debug(
            this,
            "Getting recommended services with force update [$forceUpdateCache]",
            "getRecommendedServices",
            "StartScreenRepository"
        )
        return flow {
            val recommendedServices = if (!forceUpdateCache) {
                ScpContactManager.getInstance().getCachedRecommendedServices()
            } else {
                // The fetch result is cached before emission, so a failed save stops the flow
                // before anything is emitted.
                ScpContactManager.getInstance().getRecommendedServices(scope).also {
                    ScpContactManager.getInstance().saveRecommendedServices(it.toMutableList())
                }
            }
            debug(
                this,
                "Got recommended services with size = [${recommendedServices?.size}]",
                "getRecommendedServices",
                "StartScreenRepository"
            )
            emit(recommendedServices.orEmpty())
        }.flowOn(Dispatchers.IO)
    }
}
