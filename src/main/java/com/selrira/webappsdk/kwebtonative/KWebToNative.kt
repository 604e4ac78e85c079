/*
 * Routes custom-scheme URIs from a web page to native handlers registered by event name. handleUrl
 * parses a string and passes it to handleUri, which accepts only schemes starting with
 * "kwebtonative". processUri then decodes the query as a JSON WebViewPayload and, when the host is
 * "event", triggerEvent runs the handlers stored under the payload's type. Handlers live in a map
 * of lists that addListener and removeListener change, and each step is reported through the
 * WebMessageListener's log callback.
 */
package com.selrira.webappsdk.kwebtonative

import android.net.Uri
import com.google.gson.Gson
import com.selrira.webappsdk.callbacks.events.WebMessageListener
import com.selrira.webappsdk.constants.GeneralEvents
import com.selrira.webappsdk.constants.WebStartEvent

class KWebToNative(baseListener: WebMessageListener) {

    private val listener: WebMessageListener = baseListener
    private val tag = "KWebToNative"
    /**
     * Maps each event name to its handlers in the order they were added; null entries and repeated
     * handlers are kept.
     */
    private val listeners = HashMap<String, MutableList<WebToNativeHandler?>>()

    /**
     * Returns true only when the URI is a kwebtonative one and processing threw nothing; an
     * exception, such as malformed JSON in the query, is printed and yields false. Other schemes
     * also yield false, and ones starting with http are only logged.
     */
    fun handleUri(uri: Uri): Boolean {
        listener.onLogMessage("[${this}] => $tag handleUri with uri $uri called", "handleUri")
        if (isKWebNativeUri(uri)) {
            try {
                listener.onLogMessage("[${this}] => $tag $uri is KWebNativeScheme type ", "handleUri")
                processUri(uri)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (uri.scheme?.startsWith("http") == true) {
            listener.onLogMessage("[${this}] => $tag $uri is not a KWebNativeScheme type ", "handleUri")
        }
        return false
    }

    fun handleUrl(url: String): Boolean {
        listener.onLogMessage("[${this}] => $tag handleUrl with url $url called", "handleUrl")
        val uri = Uri.parse(url)
        return handleUri(uri)
    }

    /**
     * Drops every handler for the name at once; a single handler cannot be removed on its own.
     */
    fun removeListener(eventName: String?) {
        listener.onLogMessage("[${this}] [$eventName] event will be removed", "off")
        listeners.remove(eventName)
    }

    /**
     * Appends rather than replaces, so registering the same event twice makes both handlers run
     * for each event.
     */
    fun addListener(eventName: String, handler: WebToNativeHandler?) {
        var handlers = listeners[eventName]
        if (handlers == null) {
            handlers = mutableListOf()
        }
        handlers.add(handler)

        listeners[eventName] = handlers
    }

    private fun isKWebNativeUri(uri: Uri): Boolean {
        return uri.scheme?.startsWith("kwebtonative") == true && uri.query != ""
    }

    private fun processUri(uri: Uri) {
        val builder = StringBuilder()
        builder.append("[${this}] => $tag $uri processUri called ").appendLine()
        // Strips one leading slash so that, for example, path "/a/b" splits into ["a", "b"].
        val path = uri.path!!.replace(Regex("^\\/"), "")
        val parts = path.split("/").toTypedArray()
        val host = uri.host
        builder.append("[${this}] => $tag Value of parts $parts").appendLine()
        builder.append("[${this}] => $tag Value of host $host").appendLine()
        builder.append("[${this}] => $tag Value of query ${uri.query}").appendLine()
        val webViewPayload: WebViewPayload = Gson().fromJson(uri.query, WebViewPayload::class.java)
        builder.append("[${this}] => $tag Value of payload $webViewPayload").appendLine()
        listener.onLogMessage(builder.toString(), "processUri")

        if (parts.isNotEmpty() && host == "event") {
            triggerEvent(webViewPayload)
        }
    }

    private fun triggerEvent(webViewPayload: WebViewPayload) {
        val registeredEvents = listeners.keys.joinToString { it }
        listener.onLogMessage("[${this}] => $tag trigger event for event ${webViewPayload.type} called\nRegistered events are = [${registeredEvents}]","triggerEvent")

        val eventType = webViewPayload.type

        if (listeners.containsKey(eventType)) {
            val eventListeners = listeners[eventType]
            // Read once before the loop, so the copies below use the page's original payload id
            // even after "id" is overwritten.
            val payloadId = webViewPayload.payload["id"]
            // Every handler receives the same payload map, so changes made in one pass are still
            // there when later handlers run.
            eventListeners?.forEach { handler ->

                if (eventType.startsWith(GeneralEvents.EVENT_KS_UI_SEND_MSG_WITH_ATTACHMENT.value)) {
                    payloadId?.let { // identityId
                        webViewPayload.payload["recipientId"] = it // replace identityId with recipientId
                    }
                } else if (eventType.startsWith(WebStartEvent.EVENT_KS_GET_SERVICE_DETAIL.value)
                    || eventType.startsWith(WebStartEvent.EVENT_KS_GET_ACTIVITY_DETAIL.value)) {
                    payloadId?.let {
                        webViewPayload.payload["serviceID"] = it
                    }
                }

                // After the copies, the payload's own "id" is overwritten with the top-level id
                // when that is non-null.
                val identityId = webViewPayload.id
                identityId?.let {
                    // put identityId into the payload
                    webViewPayload.payload["id"] = identityId
                }

                handler?.handle(webViewPayload.payload)
            }
        } else {
            listener.onLogMessage("[${this}] => $tag event $eventType not registered", "triggerEvent")
        }
    }
}
