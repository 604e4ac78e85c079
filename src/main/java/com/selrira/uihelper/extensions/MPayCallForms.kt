package com.selrira.uihelper.extensions

import android.os.Bundle

/* Call forms that the mPay screens use. */

/** The bundle's keys and values, for the logs. */
fun Bundle?.toReadableString(): String =
    this?.keySet()?.joinToString(", ", "{", "}") { "$it=${@Suppress("DEPRECATION") get(it)}" } ?: "null"

fun Bundle?.toDebugString(): String = toReadableString()

/** The JSON of this object, in the function form the mPay handlers call. */
fun Any.toJson(): String = toJson
