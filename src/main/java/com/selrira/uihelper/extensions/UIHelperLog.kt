@file:JvmName("UIHelperLogCalls")

package com.selrira.uihelper.extensions

/*
 * The Kotlin call forms of the UIHelperLogKt statics (tag mPowerUIHelper): x.debug(message, method,
 * tag) with an explicit or implicit receiver, and debug(source, message, methodName, tag), which
 * takes another JVM name as it has the receiver form's JVM signature.
 */

fun Any.debug(message: Any?, method: String? = null, tag: String? = null) =
    UIHelperLogKt.debug(this, message, method, tag)

fun Any.info(message: Any?, method: String? = null, tag: String? = null) =
    UIHelperLogKt.info(this, message, method, tag)

fun Any.warn(message: Any?, method: String? = null, tag: String? = null) =
    UIHelperLogKt.warn(this, message, method, tag)

fun Any.error(message: Any?, method: String? = null, tag: String? = null) =
    UIHelperLogKt.error(this, message, method, tag)

@JvmName("debugFrom")
fun debug(source: Any?, message: Any?, methodName: String? = null, tag: String? = null) =
    UIHelperLogKt.debug(source, message, methodName, tag)

@JvmName("infoFrom")
fun info(source: Any?, message: Any?, methodName: String? = null, tag: String? = null) =
    UIHelperLogKt.info(source, message, methodName, tag)

@JvmName("warnFrom")
fun warn(source: Any?, message: Any?, methodName: String? = null, tag: String? = null) =
    UIHelperLogKt.warn(source, message, methodName, tag)

@JvmName("errorFrom")
fun error(source: Any?, message: Any?, methodName: String? = null, tag: String? = null) =
    UIHelperLogKt.error(source, message, methodName, tag)
