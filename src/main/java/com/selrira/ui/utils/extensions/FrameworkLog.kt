@file:JvmName("FrameworkLogCalls")

package com.selrira.ui.utils.extensions

/*
 * The Kotlin call forms of the FrameworkLogKt statics (tag mPowerFramework). Each level has four:
 * - x.debug(message, method, tag), and debug(message, method, tag) with the implicit receiver;
 * - the same with the other argument names callers use (methodName=, className=, tagSuffix=, ...);
 *   its `none` parameter keeps a fourth positional argument off it, so that
 * - debug(source, message, methodName, tag), the 4-argument form, reaches the top-level overload;
 * - debug { message }, evaluated at once.
 */

private fun Any.log(
    level: (Any, Any?, String?, String?) -> Unit,
    message: Any?,
    method: String?,
    tag: String?
) = level(this, message, method, tag)

fun Any.verbose(message: Any?, method: String? = null, tag: String? = null) =
    FrameworkLogKt.verbose(this, message, method, tag)

fun Any.debug(message: Any?, method: String? = null, tag: String? = null) =
    FrameworkLogKt.debug(this, message, method, tag)

fun Any.info(message: Any?, method: String? = null, tag: String? = null) =
    FrameworkLogKt.info(this, message, method, tag)

fun Any.warn(message: Any?, method: String? = null, tag: String? = null) =
    FrameworkLogKt.warn(this, message, method, tag)

fun Any.error(message: Any?, method: String? = null, tag: String? = null) =
    FrameworkLogKt.error(this, message, method, tag)

fun Any.verbose(
    message: Any?, codelocation: String? = null, tag: String? = null, none: Unit? = null,
    method: String? = null, methodName: String? = null, caller: String? = null, funcName: String? = null,
    className: String? = null, clazz: String? = null, fileName: String? = null, tagSuffix: String? = null
) = log(
    FrameworkLogKt::verbose, message, codelocation ?: method ?: methodName ?: caller ?: funcName,
    tag ?: className ?: clazz ?: fileName ?: tagSuffix
)

fun Any.debug(
    message: Any?, codelocation: String? = null, tag: String? = null, none: Unit? = null,
    method: String? = null, methodName: String? = null, caller: String? = null, funcName: String? = null,
    className: String? = null, clazz: String? = null, fileName: String? = null, tagSuffix: String? = null
) = log(
    FrameworkLogKt::debug, message, codelocation ?: method ?: methodName ?: caller ?: funcName,
    tag ?: className ?: clazz ?: fileName ?: tagSuffix
)

fun Any.info(
    message: Any?, codelocation: String? = null, tag: String? = null, none: Unit? = null,
    method: String? = null, methodName: String? = null, caller: String? = null, funcName: String? = null,
    className: String? = null, clazz: String? = null, fileName: String? = null, tagSuffix: String? = null
) = log(
    FrameworkLogKt::info, message, codelocation ?: method ?: methodName ?: caller ?: funcName,
    tag ?: className ?: clazz ?: fileName ?: tagSuffix
)

fun Any.warn(
    message: Any?, codelocation: String? = null, tag: String? = null, none: Unit? = null,
    method: String? = null, methodName: String? = null, caller: String? = null, funcName: String? = null,
    className: String? = null, clazz: String? = null, fileName: String? = null, tagSuffix: String? = null
) = log(
    FrameworkLogKt::warn, message, codelocation ?: method ?: methodName ?: caller ?: funcName,
    tag ?: className ?: clazz ?: fileName ?: tagSuffix
)

fun Any.error(
    message: Any?, codelocation: String? = null, tag: String? = null, none: Unit? = null,
    method: String? = null, methodName: String? = null, caller: String? = null, funcName: String? = null,
    className: String? = null, clazz: String? = null, fileName: String? = null, tagSuffix: String? = null
) = log(
    FrameworkLogKt::error, message, codelocation ?: method ?: methodName ?: caller ?: funcName,
    tag ?: className ?: clazz ?: fileName ?: tagSuffix
)

fun verbose(
    source: Any? = null, message: Any? = null, methodName: String? = null, tag: String? = null,
    obj: Any? = null, caller: Any? = null, method: String? = null, functionName: String? = null,
    className: String? = null, ClassName: String? = null, moduleName: String? = null, component: String? = null
) = (source ?: obj ?: caller ?: Unit).log(
    FrameworkLogKt::verbose, message, methodName ?: method ?: functionName,
    tag ?: className ?: ClassName ?: moduleName ?: component
)

fun debug(
    source: Any? = null, message: Any? = null, methodName: String? = null, tag: String? = null,
    obj: Any? = null, caller: Any? = null, method: String? = null, functionName: String? = null,
    className: String? = null, ClassName: String? = null, moduleName: String? = null, component: String? = null
) = (source ?: obj ?: caller ?: Unit).log(
    FrameworkLogKt::debug, message, methodName ?: method ?: functionName,
    tag ?: className ?: ClassName ?: moduleName ?: component
)

fun info(
    source: Any? = null, message: Any? = null, methodName: String? = null, tag: String? = null,
    obj: Any? = null, caller: Any? = null, method: String? = null, functionName: String? = null,
    className: String? = null, ClassName: String? = null, moduleName: String? = null, component: String? = null
) = (source ?: obj ?: caller ?: Unit).log(
    FrameworkLogKt::info, message, methodName ?: method ?: functionName,
    tag ?: className ?: ClassName ?: moduleName ?: component
)

fun warn(
    source: Any? = null, message: Any? = null, methodName: String? = null, tag: String? = null,
    obj: Any? = null, caller: Any? = null, method: String? = null, functionName: String? = null,
    className: String? = null, ClassName: String? = null, moduleName: String? = null, component: String? = null
) = (source ?: obj ?: caller ?: Unit).log(
    FrameworkLogKt::warn, message, methodName ?: method ?: functionName,
    tag ?: className ?: ClassName ?: moduleName ?: component
)

fun error(
    source: Any? = null, message: Any? = null, methodName: String? = null, tag: String? = null,
    obj: Any? = null, caller: Any? = null, method: String? = null, functionName: String? = null,
    className: String? = null, ClassName: String? = null, moduleName: String? = null, component: String? = null
) = (source ?: obj ?: caller ?: Unit).log(
    FrameworkLogKt::error, message, methodName ?: method ?: functionName,
    tag ?: className ?: ClassName ?: moduleName ?: component
)

fun Any.verbose(message: () -> Any?) = verbose(message())

fun Any.debug(message: () -> Any?) = debug(message())

fun Any.info(message: () -> Any?) = info(message())

fun Any.warn(message: () -> Any?) = warn(message())

fun Any.error(message: () -> Any?) = error(message())

// The log* names and trace, called as x.logDebug(message, method, tag) and trace(source, message,
// method); trace logs at the verbose level.

fun Any.logVerbose(message: Any?, method: String? = null, tag: String? = null) = verbose(message, method, tag)

fun Any.logDebug(message: Any?, method: String? = null, tag: String? = null) = debug(message, method, tag)

fun Any.logInfo(message: Any?, method: String? = null, tag: String? = null) = info(message, method, tag)

fun Any.logWarning(message: Any?, method: String? = null, tag: String? = null) = warn(message, method, tag)

fun Any.logError(message: Any?, method: String? = null, tag: String? = null) = error(message, method, tag)

fun trace(source: Any, message: Any?, method: String? = null, tag: String? = null) = source.verbose(message, method, tag)
