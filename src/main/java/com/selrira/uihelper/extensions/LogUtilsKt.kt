@file:JvmName("LogUtilsKt")

package com.selrira.uihelper.extensions

import android.util.Log

/**
 * Logs the given message by using [LogCallbackHolder.callback]
 *
 * NOTE: Level is the level of the message in [Log]'s int values such as
 * INFO or ERROR.
 */
internal fun logMessage(
    clazz: Any?,
    moduleName: String,
    message: Any?,
    logType: String? = null,
    methodName: String? = null,
    level: Int? = null
) {
    // The sender is the class when clazz is given, else the method name. The line number in
    // methodInfo is always 0.
    val sender = if (clazz != null) clazz::class else methodName
    val log = if (message is Throwable) message.stackTraceToString() else "$message"
    val methodInfo = "($methodName:0)"
    val logInfo = "$log ⇄ $sender"
    LogCallbackHolder.getCallback()?.invoke(level ?: Log.DEBUG, moduleName, methodInfo, logType ?: "", logInfo)
}
