/*
 * Loads contacts and picks out recommended services on background dispatchers, and presents each
 * as a suspending call. Each method suspends with suspendCoroutine and launches its work in the
 * caller's scope. It then returns the result by resuming through OneShotContinuation.
 */
package com.selrira.ui.screen.discover.repository

import contacts.filter.ContactFilter
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceCategory
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DiscoverRepository {

    suspend fun filterRecommendedServices(scope: CoroutineScope, services: List<BaseContactWrapper>): List<BaseContactWrapper> {
        return suspendCoroutine { continuation ->
            val oneShotContinuation = OneShotContinuation(continuation)
            scope.launch(Dispatchers.Default) {
                // Keeps only ServiceVersionNode entries whose tags contain the Recommended
                // category type, in input order, and takes at most the first four. For example,
                // six matches give the first four and no matches give an empty list.
                val data = services
                    .filter { it is ServiceVersionNode && it.tags.contains(ServiceCategory.Recommended.type) }
                    .take(4)
                oneShotContinuation.resume(data)
            }
        }
    }

    suspend fun getAllServices(scope: CoroutineScope): List<BaseContactWrapper> {
        return suspendCoroutine { continuation ->
            val oneShotContinuation = OneShotContinuation(continuation)
            scope.launch(Dispatchers.IO) {
                val contactManager = ScpContactManager.getInstance()
                // The same scope is passed to the contact manager, along with ContactFilter's
                // function reference as the filter.
                val services = contactManager.getAllContacts(scope, ContactFilter::filterPartnersOperatorsOnlyHighestServiceVersion)
                oneShotContinuation.resume(services)
            }
        }
    }

}
