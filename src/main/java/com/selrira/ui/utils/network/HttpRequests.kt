package com.selrira.ui.utils.network

import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.api.ast.AstService
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/** A request builder filled by [block]. */
fun httpRequest(block: CreateHttpCommonRequestBuilder.() -> Unit): CreateHttpCommonRequestBuilder =
    CreateHttpCommonRequestBuilder().apply(block)

/** The same as [httpRequest]. */
fun buildRequest(block: CreateHttpCommonRequestBuilder.() -> Unit): CreateHttpCommonRequestBuilder =
    httpRequest(block)

/**
 * Sends [request] (this builder unless another is given) to the core through [service]. The
 * deferred gives the core's CreateHttpCommonRequestResultEvent, or null when the service has no
 * controller or the core answers with another event.
 */
fun CreateHttpCommonRequestBuilder.send(
    service: AbstractService,
    request: CreateHttpCommonRequestBuilder = this
): Deferred<CreateHttpCommonRequestResultEvent?> {
    val result = CompletableDeferred<CreateHttpCommonRequestResultEvent?>()
    service.controller?.postEvent(request.build())?.then { event ->
        result.complete(event as? CreateHttpCommonRequestResultEvent)
    } ?: result.complete(null)
    return result
}

/** [send] through the AST service unless another is given, awaited in [scope]. */
fun CreateHttpCommonRequestBuilder.sendWithDefaults(
    service: AbstractService = AstService.getInstance(),
    scope: CoroutineScope = GlobalScope
): Deferred<CreateHttpCommonRequestResultEvent?> = scope.async { send(service).await() }
