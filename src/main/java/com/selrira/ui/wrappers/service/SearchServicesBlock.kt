/*
 * Runs a free-text search for service versions off the caller's thread and delivers the outcome
 * once through a one-shot continuation. The search is sent as an event through the service's
 * controller. Each returned version object is then turned into a node concurrently, and the
 * non-null nodes are narrowed by ContactFilter's highest-version filter. A missing reply resumes
 * the continuation with null rather than an empty list.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.base.ServiceNodeFactory
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionRecord
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.launchInBackground
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.GetServiceProviderVersionsByFreeTextSearchEvent
import com.selrira.wrapper.events.GetServiceProviderVersionsByFreeTextSearchResultEvent
import contacts.filter.ContactFilter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

internal class SearchServicesBlock(
	private val localisation: String,
	private val query: String
) {

	fun runSearchQuery(continuation: OneShotContinuation<List<BaseContactWrapper>?>) {
		launchInBackground {
			val search = ScpContactManager.getService()
			val event = GetServiceProviderVersionsByFreeTextSearchEvent(localisation, query)

			// Yields null both when no controller is available and when no result event comes
			// back, and both cases take the null branch below.
			val searchEvent = search.controller?.sendEvent<GetServiceProviderVersionsByFreeTextSearchResultEvent>(event)

			if (searchEvent == null) {
				continuation.resumeWith(Result.success(null))
			} else {

				//Collect services,
				val services = mutableListOf<Deferred<ServiceVersionNode?>>()
				for (serviceVersionObject in searchEvent.serviceVersionObjects) {
					// Null entries in the result are skipped, so they never reach node generation.
					serviceVersionObject ?: continue
					services.add(
						asyncIO {
							ServiceNodeFactory.generateService(
								ServiceVersionRecord(serviceVersionObject)
							)
						}
					)
				}

				val records = mutableListOf<BaseContactWrapper?>()
				// awaitAll returns results in the same order as the deferreds and suspends until
				// every one finishes.
				records.addAll(services.awaitAll())

				val filteredServices = ContactFilter.filterPartnersOperatorsOnlyHighestServiceVersion(
					records.filterNotNull().toList()
				)

				// Resumes with a possibly empty list when every node was null or filtered out.
				continuation.resumeWith(Result.success(filteredServices.toList()))

			}

		}
	}
}
