/*
 * Fetches service versions by building a GetServiceVersionsEvent, sending it through the current
 * controller and suspending until the reply handler resumes. Each returned record is converted
 * into a BaseContactWrapper concurrently with asyncIO, and all conversions are awaited together.
 * Records that are null, or that the factory turns into null, are dropped. The list is delivered
 * through the continuation parameter rather than returned. An empty list is delivered when there
 * is no controller or the reply had an unexpected type.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.base.ServiceNodeFactory
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionRecord
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.GetServiceVersionsEvent
import com.selrira.wrapper.events.GetServiceVersionsResultEvent
import com.selrira.wrapper.events.ServiceOrderType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun CoroutineScope.getServiceVersionsBody(count: Int,
                                                  serviceVersionUUID: String?,
                                                  serviceCategory: List<Set<String?>?>,
                                                  communicationType: List<String?>,
                                                  serviceOrderType: ServiceOrderType,
                                                  continuation: OneShotContinuation<List<BaseContactWrapper>>) {
    val service = ScpConversationsManager.factory.get()

    // A null serviceVersionUUID is replaced by an empty string when the event is built.
    val event = GetServiceVersionsEvent(count, serviceVersionUUID
            ?: "", serviceCategory, communicationType, serviceOrderType)
    val controller = service.controller
    // Sends the event and suspends until the result handler resumes the continuation
    val resultEvent = if (controller == null) {
        null
    } else {
        val sendEvent = GetServiceVersionsSendEvent(controller, event)
        // The OneShotContinuation wraps this coroutine's continuation, so the handler's resume
        // ends this suspension with the typed reply or null.
        suspendCoroutine<GetServiceVersionsResultEvent?> { sendEvent(OneShotContinuation(it)) }
    }


    when (resultEvent) {
        // Covers both a missing controller and a reply that the handler turned into null.
        null -> {
            warn(this, "Unexpected event received", "getServiceVersions", "MasterControllerEventManager")
            continuation.resume(arrayListOf<BaseContactWrapper>())

            return
        }
        else -> {
            // Reports the raw count of returned objects, nulls included, as profiling stage 2.
            MasterControllerEventManager.reportProfilingState(MasterControllerEventManager.instance, serviceCategory, resultEvent.serviceVersionObjects.size, 2)
            // awaitAll keeps input order. For example, records [a, null, b], where b's factory
            // result is null, yield [A].
            val services = resultEvent.serviceVersionObjects.filterNotNull().map { asyncIO { ServiceNodeFactory.generateService(ServiceVersionRecord(it)) } }.awaitAll().filterNotNull().toList()

            // Stage 3 counts what survived both null filters, so it can be lower than the stage 2
            // count.
            MasterControllerEventManager.reportProfilingState(MasterControllerEventManager.instance, serviceCategory, services.size, 3)
            continuation.resume(services)
        }
    }


}
