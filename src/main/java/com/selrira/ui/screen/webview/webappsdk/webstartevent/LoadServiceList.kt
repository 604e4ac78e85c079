/*
 * Answers an operator service list request. It filters contacts to the Operator category, keeps
 * only the highest service version of each operator, has the handler build a ServiceList keyed
 * services, and resumes the waiting caller with it.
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

suspend fun loadServiceList(
    scope: CoroutineScope,
    contactManager: ScpContactManager,
    contacts: List<BaseContactWrapper>,
    handler: WebStartEventHandler,
    argsId: String,
    continuation: Continuation<ServiceList>,
) {
    val filteredList = contactManager.filterServiceNodesByCategory(contacts, ServiceCategory.Operator)
    debug(scope,"filtered operator List size = ${filteredList.size}", "getOperatorServiceListData | call", LOG_TAG)
    // The version rule runs after the category filter, so only Operator nodes compete on version.
    val operatorList = ContactFilter.filterOperatorsOnlyHighestServiceVersion(filteredList)
    // As shown, continueOperatorPartnerList always returns a ServiceList carrying the given key
    // and argsId, so the type check below passes.
    val serviceData = handler.continueOperatorPartnerList("services", argsId, operatorList)
    // An empty list is answered too, so the page's request does not wait forever.
    if (serviceData is ServiceList) {
        continuation.resume(serviceData)
    }
}
