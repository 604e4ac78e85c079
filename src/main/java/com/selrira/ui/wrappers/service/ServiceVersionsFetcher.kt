/*
 * Starts a service-version fetch on the IO dispatcher inside the caller's scope, so cancelling
 * that scope also cancels the fetch. The stored query parameters and the continuation go to
 * getServiceVersionsBody, which produces and delivers the result.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.ServiceOrderType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ServiceVersionsFetcher(
	private val scope: CoroutineScope,
	private val count: Int,
	private val serviceVersionUUID: String?,
	private val serviceCategory: List<Set<String>?>?,
	private val communicationType: List<String>,
	private val serviceOrderType: ServiceOrderType
) {


	fun fetchServiceVersions(continuation: OneShotContinuation<List<BaseContactWrapper>>) {
		scope.launch(Dispatchers.IO) {
			getServiceVersionsBody(
				count = count,
				serviceVersionUUID = serviceVersionUUID,
				serviceCategory = serviceCategory.orEmpty(),
				communicationType = communicationType,
				serviceOrderType = serviceOrderType,
				continuation = continuation
			)
		}
	}
}
