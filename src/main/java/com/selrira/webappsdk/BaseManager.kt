/*
 * A base for managers that turn event names and payloads into JavaScript calls and send them
 * through a WebMessageListener. Payloads are serialised to JSON by a Gson instance with a
 * lowercase enum adapter factory. The constructor creates the KWebToNative bridge and then calls
 * the subclass's setup. Scripts are built first and then passed to sendDataToWeb, which logs them
 * and forwards them to the listener.
 */
package com.selrira.webappsdk

import com.google.gson.GsonBuilder
import com.selrira.webappsdk.callbacks.events.WebMessageListener
import com.selrira.webappsdk.constants.ScriptType
import com.selrira.webappsdk.kwebtonative.KWebToNative
import com.selrira.webappsdk.kwebtonative.WebToNativeBase
import kotlinx.coroutines.coroutineScope

abstract class BaseManager(private val baseListener: WebMessageListener) {

    private val gson by lazy {
        GsonBuilder()
            .registerTypeAdapterFactory(LowercaseEnumAdapterFactory())
            .create()
    }

    @get:JvmName("webToNative")
    var webToNative: KWebToNative? = null
        private set

    fun getWebToNative(): KWebToNative? = webToNative

    fun getKwebToNative(): KWebToNative? = webToNative

    /**
     * setup runs from the base constructor, so subclass property initialisers have not run yet
     * when it is called.
     */
    init {
        webToNative = KWebToNative(baseListener)
        setup()
    }

    abstract fun setup()

    /**
     * Both arguments sit inside single quotes, so the JSON is escaped as a string. For example,
     * data {"a":1} becomes '{\"a\":1}'.
     */
    fun buildEmitScript(
        eventName: String,
        data: Any,
    ): String = java.lang.String.format(
        ScriptType.SCRIPT_WINDOW_SELRIRA_SDK_EMIT.value.plus("('%s','%s');"),
        escapeForJsString(eventName),
        escapeForJsString(toJsonString(data)),
    )

    /**
     * The event id is double-quoted, while the JSON is inserted unquoted as a JavaScript object
     * literal.
     */
    fun buildTriggerScript(
        eventId: String,
        data: Any,
    ): String = java.lang.String.format(
        "${ScriptType.SCRIPT_JAVA_SCRIPT_TRIGGER.value}(\"%s\",%s);",
        escapeForJsString(eventId),
        toJsonString(data),
    )

    fun toJsonString(data: Any): String {
        log("getJsonObject called with data before parsing => $data", "getJsonObject")
        return gson.toJson(data)
    }

    fun buildWindowTriggerScript(
        eventId: String,
        data: Any,
    ): String = java.lang.String.format(
        ScriptType.SCRIPT_WINDOW_SELRIRA_SDK_TRIGGER.value.plus("('%s','%s');"),
        escapeForJsString(eventId),
        escapeForJsString(toJsonString(data)),
    )

    /**
     * Gson renders a string as a quoted, escaped literal, and the outer quotes are then cut off.
     * For example, a"b becomes "a\"b", and then a\"b.
     */
    private fun escapeForJsString(value: String): String {
        val quoted = gson.toJson(value)
        return quoted.substring(1, quoted.length - 1)
    }

    fun loadUrl(url: String) {
        webToNative?.handleUrl(url)
    }

    fun log(
        msg: String?,
        methodName: String?,
    ) {
        // Null arguments become empty strings, and the prefix is the runtime subclass name.
        baseListener.onLogMessage("${this.javaClass.simpleName}: ${msg ?: ""}", methodName ?: "")
    }

    suspend fun sendDataToWeb(
        script: String,
        delegate: WebToNativeBase? = null,
    ) {
        // Nothing is launched inside this scope, so the body runs inline and returns once the
        // listener call returns.
        coroutineScope {
            log("sendDataToWeb with script = [$script] invoked", "sendDataToWeb")
            baseListener.sendEventToWeb(script, delegate)
        }
    }

    suspend fun evaluateScript(script: String) = sendDataToWeb(script)

    suspend fun emitScript(script: String) = sendDataToWeb(script)

    /**
     * Unlike the suspend overload, this only builds and returns the window trigger script, without
     * sending it.
     */
    fun sendDataToWeb(eventId: String, data: Any): String = buildWindowTriggerScript(eventId, data)
}
