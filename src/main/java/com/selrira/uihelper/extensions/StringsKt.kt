/*
 * Classifies, converts and shortens strings for the UI. Most checks first go through isEmptyValue,
 * so the literal text "null" or "[]" counts as empty. IS_LINK reuses CONTAINS_HTML_TAGS to accept
 * tagged text containing href before it tries a URL pattern.
 */
package com.selrira.uihelper.extensions

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import android.webkit.URLUtil
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

val String?.IS_LINK: Boolean
    get() {
        if (isEmptyValue(this)) {
            return false
        }
        var isLink = false
        if (CONTAINS_HTML_TAGS && this!!.contains("href")) {
            isLink = true
        } else {
            val patternUrl =
                Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?\$")
            isLink = (patternUrl.matcher(this!!).find())
        }
        return isLink
    }

fun hasContent(text: String?): Boolean {
    return !(isEmptyValue(text))
}

fun isEmptyValue(text: String?): Boolean {
    return if (text == null) {
        true
    } else {
        // The text is trimmed before comparing, so " null " is empty too, while "[ ]" is not.
        text.trim() == "null" || text.trim() == "[]" || text.isBlank()
    }
}

fun isWebUrl(text: String?): Boolean {
    return hasContent(text) && URLUtil.isValidUrl(text) && Patterns.WEB_URL.matcher(text).matches()
}

val String?.CONTAINS_HTML_TAGS: Boolean
    get() {
        var isHtmlTagsNotEmpty = false
        if (!(isEmptyValue(this))) {
            val regEx =
                "<(\"[^\"]*\"|'[^']*'|[^'\">])*>"
            val matcher = Pattern.compile(regEx).matcher(this.orEmpty())
            isHtmlTagsNotEmpty = matcher.find()
        }
        return isHtmlTagsNotEmpty
    }

fun generateShortId(): String {
    // Keeps six characters from the UUID's first hex group, giving something like "3F2A9C".
    return UUID.randomUUID().toString().slice(0..5).uppercase(Locale.ROOT)
}

fun truncate(text: String?, maxSize: Int): String {
    return if (text.isNullOrEmpty()) {
        ""
    } else {
        // Longer text keeps maxSize characters and then gets the marker, so the result is longer
        // than maxSize.
        if (text.length > maxSize) {
            text.take(maxSize) + " *******stripped long string******"
        } else {
            text
        }
    }
}

val String.HTML_SPANNED: Spanned
    get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(this)
        }
    }

fun getInitials(value: String?): String {
    var value: String? = value
    var initials = ""
    if (!isEmptyValue(value)) {
        value = value!!.trim()
        val names: List<String> = value.split(" ")
        // Two or more words give the first letters of the first and last word, so "ann bo lee"
        // gives "AL". One word gives its first two characters, so "max" gives "MA".
        if (names.size > 1) {
            initials += names[0].trim().first().uppercase()
            initials += names[names.size - 1].trim().first().uppercase()
        } else {
            var shortValue = value.trim()
            if (value.length > 2) {
                shortValue = shortValue.substring(0, 2)
            }
            initials += shortValue.uppercase()
        }
    }
    return initials
}

fun String?.stripHtml() : String {
    if (isEmptyValue(this)) {
        return ""
    }
    val regEx =
        Pattern.compile("<.+?>")

    // Turning <br> into a space keeps lines from merging when the lazy <.+?> pattern deletes the
    // remaining tags.
    val step1 = this?.replace("<br>", " ")
    val matcher = regEx.matcher(step1.orEmpty())
    return matcher.replaceAll("")

}

fun String.splitThreadIdByIndex(index: Int): String {
    // Trailing empty parts are dropped, so "a|b|" has only indexes 0 and 1. A failed lookup is
    // passed to error and returns an empty string.
    return try {
        ((this.split("|").dropLastWhile { it.isEmpty() }).toTypedArray())[index]
    } catch (e: Exception) {
        error(this, "Failed split thread id: ($this), skipping and continue", "splitThreadIdByIndex","StringsExt")
        ""
    }
}

fun String?.addLineBreak() = "$this<br/>"

fun colorize(text : String?, color: String) = "<font color=$color>$text</font>"

fun String?.containsOrEquals(target: String?): Boolean {
    // Two nulls count as a match, and a null target acts as empty, which any non-null receiver
    // contains.
    return (this == target) || this?.contains(target.orEmpty()) == true
}
