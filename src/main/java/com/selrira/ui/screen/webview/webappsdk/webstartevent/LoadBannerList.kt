/*
 * Answers a banner request from the page. It keeps only contacts in the Information category and
 * has the handler turn them into BannerData ordered by priority. It then wraps them under the key
 * banners, tags them with the request id and resumes the waiting caller.
 */
package com.selrira.ui.screen.webview.webappsdk.webstartevent

import com.selrira.ui.screen.webview.webappsdk.webstartevent.WebStartEventHandler.Companion.LOG_TAG
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceCategory
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.webappsdk.model.BannerList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope

suspend fun loadBannerList(
    scope: CoroutineScope,
    contactManager: ScpContactManager,
    contacts: List<BaseContactWrapper>,
    handler: WebStartEventHandler,
    argsId: String,
    continuation: Continuation<BannerList>,
) {
    // The category filter runs on whatever contacts the caller fetched, so continueBannerListData
    // only sees Information contacts.
    val filteredList = contactManager.filterServiceNodesByCategory(contacts, ServiceCategory.Information)
    debug(scope,"filteredList size = ${filteredList.size}", "Testing 3 getBannerListData | call", LOG_TAG)
    val bannerList = handler.continueBannerListData(filteredList)
    debug(
        scope,
        "final bannerList size = ${bannerList.size}",
        "6 getBannerListData | call",
        LOG_TAG
    )
    val bannerData = BannerList("banners", bannerList)


    // The id is set inside also, before resume, so the caller receives the BannerList already
    // tagged with argsId; a continuation may be resumed only once.
    continuation.resume(bannerData.also {
        it.id = argsId
    })
}
