package com.selrira.ui.utils.network

import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.wrapper.events.CreateHttpCommonRequestEvent
import com.selrira.wrapper.events.CreateHttpCommonRequestResultEvent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Collects the fields of a [CreateHttpCommonRequestEvent] and hands it to the core. As the callers
 * fill it: path carries the payload, query its content type and body the trusted server
 * certificates (PEM). The fields are set as properties or through their setX functions.
 */
class CreateHttpCommonRequestBuilder {
    @set:JvmName("assignUrl") var url: String? = null
    @set:JvmName("assignMethod") var method: CreateHttpCommonRequestEvent.HttpMethod? = null
    var httpMethod: CreateHttpCommonRequestEvent.HttpMethod?
        get() = method
        set(value) { method = value }
    @set:JvmName("assignPath") var path: String? = null
    @set:JvmName("assignQuery") var query: String? = null
    @set:JvmName("assignContentType") var contentType: String? = null
    @set:JvmName("assignAccept") var accept: String? = null
    var userName: String? = null
    var password: String? = null
    @set:JvmName("assignBody") var body: ByteArray? = null
    @set:JvmName("assignHeaders") var headers: Map<String, String>? = null

    fun setUrl(url: String?) { this.url = url }
    fun setMethod(method: CreateHttpCommonRequestEvent.HttpMethod?) { this.method = method }
    fun setPath(path: String?) { this.path = path }
    fun setQuery(query: String?) { this.query = query }
    fun setContentType(contentType: String?) { this.contentType = contentType }
    fun setAccept(accept: String?) { this.accept = accept }
    fun setBody(body: ByteArray?) { this.body = body }
    fun setHeaders(headers: Map<String, String>?) { this.headers = headers }

    fun build() = CreateHttpCommonRequestEvent(url, method, path, query, contentType, accept, userName, password, body, headers)

    /**
     * Sends [request] (this builder unless another is given) to the core through [service]. The
     * deferred gives the core's CreateHttpCommonRequestResultEvent, or null when the service has no
     * controller or the core answers with another event.
     */
    fun send(service: AbstractService, request: CreateHttpCommonRequestBuilder = this): Deferred<CreateHttpCommonRequestResultEvent?> {
        val result = CompletableDeferred<CreateHttpCommonRequestResultEvent?>()
        service.controller?.postEvent(request.build())?.then { event ->
            result.complete(event as? CreateHttpCommonRequestResultEvent)
        } ?: result.complete(null)
        return result
    }

    /** [send] through the AST service unless another is given, awaited in [scope]. */
    fun sendWithDefaults(
        service: AbstractService = AstService.getInstance(),
        scope: CoroutineScope = GlobalScope
    ): Deferred<CreateHttpCommonRequestResultEvent?> = scope.async { send(service).await() }

    override fun toString() = "CreateHttpCommonRequestBuilder [url=$url, method=$method, query=$query, " +
        "headers=${headers?.keys}, body.length=${body?.size ?: 0}]"
}
