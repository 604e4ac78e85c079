package com.selrira.uihelper.extensions

// The receiver forms callers use for the String checks of StringsKt.

fun String?.hasContent(): Boolean = hasContent(this)

fun String?.isEmptyValue(): Boolean = isEmptyValue(this)

fun String?.isWebUrl(): Boolean = isWebUrl(this)

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()
