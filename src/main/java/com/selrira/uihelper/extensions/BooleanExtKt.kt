/*
 * Boolean helpers that accept null, where null counts as neither true nor false.
 */
package com.selrira.uihelper.extensions

fun Boolean?.runIfFalse(block: () -> Unit) {
    if (isTrue.not()) block()
}

val Boolean?.isTrue get() = this == true

val Boolean?.isNotFalse get() = this != false

@JvmName("isTrueValue")
fun isTrue(value: Boolean?): Boolean = value.isTrue
