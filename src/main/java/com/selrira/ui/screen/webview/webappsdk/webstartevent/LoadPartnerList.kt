/*
 * Answers a partner list request. It filters contacts to the Partner category, keeps only the
 * highest service version of each partner, has the handler build a ServiceList keyed partners, and
 * resumes the waiting caller with it.
 */
package com.selrira.ui.screen.webview.webappsdk.webstartevent

import contacts.filter.ContactFilter
import com.selrira.ui.screen.webview.webappsdk.webstartevent.WebStartEventHandler.Companion.LOG_TAG
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceCategory
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.webappsdk.model.ServiceList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope

suspend fun loadPartnerList(
    scope: CoroutineScope,
    contactManager: ScpContactManager,
    contacts: List<BaseContactWrapper>,
    handler: WebStartEventHandler,
    argsId: String,
    continuation: Continuation<ServiceList>,
) {
    val filteredList = contactManager.filterServiceNodesByCategory(contacts, ServiceCategory.Partner)
    debug(scope,"filtered partner List size = ${filteredList.size}", "getPartnerServiceListData | call", LOG_TAG)
    // The version rule runs after the category filter, so only Partner nodes compete on version.
    val partnerList = ContactFilter.filterPartnersOnlyHighestServiceVersion(filteredList)
    // As shown, continueOperatorPartnerList always returns a ServiceList carrying the given key
    // and argsId, so the type check below passes.
    val partnerData = handler.continueOperatorPartnerList("partners", argsId, partnerList)
    // An empty list is answered too, so the page's request does not wait forever.
    if (partnerData is ServiceList) {
        continuation.resume(partnerData)
    }
}
