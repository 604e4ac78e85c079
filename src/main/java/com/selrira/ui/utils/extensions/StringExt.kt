/*
 * String helpers for chat HTML and language lists: detecting a fixed set of formatting tags,
 * building a semicolon-separated language list, removing empty tags, and moving inline styles into
 * spans.
 */
package com.selrira.ui.utils.extensions

import android.annotation.SuppressLint
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import java.util.Locale

internal fun String?.hasHtmlTags(): Boolean {
    if (this == null) return false

    val htmlTags = arrayOf(
        "<b>",
        "<i>",
        "<u>",
        "<span",
        "<h1>",
        "<h2>",
        "<h3>",
        "<h4>",
        "<h5>",
        "<s>",
        "<ul>",
        "<ol>",
        "<li>",
        "<br>",
        "<strong>",
        "<a href"
    )
    for (tag in htmlTags) {
        // Lowercasing first makes the match case-insensitive, so "<B>" matches. "<span" and "<a
        // href" are prefixes, so attributes may follow them.
        if (lowercase(Locale.getDefault()).contains(tag)) {
            return true
        }
    }
    return false
}

internal fun String.getAvailableLanguages(): String {
    val availableLanguages = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
            // For the locales en-US and de-DE this yields "en-US;de-DE".
            LocaleList.getDefault().toLanguageTags().replace(",", ";")
        }

        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
            Locale.getDefault().toLanguageTag()
        }

        else -> {
            Locale.getDefault().language
        }
    }

    return when {
        // The receiver is appended when missing, so "fr" gives "en-US;de-DE;fr". The check is a
        // substring test, so "en" counts as already present.
        !TextUtils.isEmpty(this) && !availableLanguages.contains(this) ->
            "$availableLanguages;$this"

        else ->
            availableLanguages.also { debug("Available languages : $it", "getAvailableLanguages", "StringsExt") }
    }
}

internal fun String.insertAtPosition(insertStr: String, position: Int): String {
    return (StringBuilder(this)).insert(position, insertStr).toString()
}

fun String.removeEmptyTags(tag: String): String {
    // Matches a tag with any attributes whose content is only whitespace or U+FEFF, such as "<p
    // class='a'> </p>" for "p".
    val tagRegex = "<$tag[^>]*>[\\s\\ufeff]*</$tag>".toRegex()
    return tagRegex.replace(this, "")
}

/**
 * Moves the inline style of b, i, u and s tags into an inner span:
 * <tag style='...'>text</tag> becomes <tag><span style='...'>text</span></tag>
 */
@SuppressLint("DefaultLocale")
internal fun stripStyledSpans(message: String?): String? {
    if (message == null) return null
    var fixedMessage: String = message
    // The tags whose inline style is moved into a span
    val stylingTags = arrayOf("b", "i", "u", "s")

    for (tag in stylingTags) {
        val styleBuilder = "<$tag style='"
        var index: Int

        while (true) {
            index = fixedMessage.indexOf(styleBuilder, 0, true)

            if (index == -1) {
                break
            }

            // For "<b style='c'>x</b>", index is 0 and closingIndex is 2, which gives "<b><span
            // style='c'>x</b>". "</span>" is then inserted before the closing tag. The rewritten
            // tag no longer matches, so the loop ends once none remain.
            val closingIndex = index + tag.length + 1
            fixedMessage = fixedMessage.insertAtPosition("><span", closingIndex)
            val closingTag = "</$tag>"
            val unspanIndex = fixedMessage.indexOf(closingTag, index, true)
            fixedMessage = fixedMessage.insertAtPosition("</span>", unspanIndex)
        }
    }

    return fixedMessage
}
