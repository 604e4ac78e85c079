package com.selrira.uihelper.extensions

import android.content.Intent
import android.os.Bundle
import java.lang.reflect.Modifier

/**
 * Describes a value for the logs: an Intent by its action, data, flags and extras, a Bundle by
 * its keys and values, null as "null", and any other object by its class and its own instance
 * fields. withTabs puts each entry on its own tab-indented line; otherwise entries are joined
 * with ", ".
 */
@Suppress("DEPRECATION")
fun describe(value: Any?, withTabs: Boolean = true): String {
    val separator = if (withTabs) "\n\t" else ", "
    val start = if (withTabs) "\n\t" else ""
    return when (value) {
        null -> "null"
        is Intent -> listOf(
            "action = ${value.action}", "data = ${value.data}", "flags = 0x${Integer.toHexString(value.flags)}",
            "extras = ${describe(value.extras, false)}"
        ).joinToString(separator, "Intent($start", ")")
        is Bundle -> value.keySet().sorted().joinToString(separator, "Bundle[$start", "]") { "$it = ${value.get(it)}" }
        else -> value.javaClass.declaredFields.filterNot { Modifier.isStatic(it.modifiers) || it.isSynthetic }
            .joinToString(separator, "${value.javaClass.simpleName}($start", ")") { field ->
                field.isAccessible = true
                "${field.name} = ${field.get(value)}"
            }
    }
}

// The names the describe helper is called by.

@JvmName("describeThis")
fun Any?.describe(withTabs: Boolean = true) = describe(this, withTabs)

fun Any?.toDebugString(withTabs: Boolean = true) = describe(this, withTabs)

@JvmName("toDebugStringOf")
fun toDebugString(value: Any?, withTabs: Boolean = true) = describe(value, withTabs)

fun Any?.toLogString(withTabs: Boolean = true) = describe(this, withTabs)

fun Any?.toPrettyString() = describe(this)

fun Any.reflectToString() = describe(this)

fun Any.toStringReflective() = describe(this)

fun toStringWithFields(value: Any?, withTabs: Boolean = true) = describe(value, withTabs)

fun Bundle?.bundleToString() = describe(this)

@JvmName("bundleToStringOf")
fun bundleToString(bundle: Bundle?) = describe(bundle)

fun Intent?.intentToString() = describe(this)

fun Intent?.describeIntent() = describe(this)

fun Intent?.dumpIntentData() = describe(this)

fun Intent?.intentExtrasToString() = describe(this?.extras)

fun Intent?.extrasToString() = describe(this?.extras)
