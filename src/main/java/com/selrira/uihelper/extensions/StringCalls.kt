package com.selrira.uihelper.extensions

import android.text.Spanned

// The receiver forms callers use for the String checks of StringsKt.

fun String?.hasContent(): Boolean = hasContent(this)

val String?.hasContent: Boolean
    get() = hasContent(this)

fun String?.isEmptyValue(): Boolean = isEmptyValue(this)

fun String?.isWebUrl(): Boolean = isWebUrl(this)

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

fun String?.isLink(): Boolean = IS_LINK

@JvmName("isLinkText")
fun isLink(text: String?): Boolean = text.IS_LINK

fun String?.containsHtmlTags(): Boolean = CONTAINS_HTML_TAGS

fun String.toSpanned(): Spanned = HTML_SPANNED

val String.toSpanned: Spanned
    get() = HTML_SPANNED

@JvmName("toSpannedText")
fun toSpanned(text: String): Spanned = text.HTML_SPANNED
