package com.selrira.mpay.util.extensions

import androidx.annotation.Keep
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Returns null on any failure, including a null receiver or text that does not match the pattern.
 */
fun String?.parseDate(pattern: String, timeZone: String = "GMT") = try {
    SimpleDateFormat(pattern, Locale.getDefault()).apply { this.timeZone = TimeZone.getTimeZone(timeZone) }.parse(this)
} catch (exception: Exception) {
    null
}

@Keep
fun String?.formatDate(pattern: String): String? {
    // Tries four ISO-like patterns in order. If none parses, formatDate returns the receiver
    // unchanged.
    val date = parseDate("yyyy-MM-dd'T'HH:mm:ss'Z'")
        ?: parseDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        ?: parseDate("yyyy-MM-dd'T'HH:mm:ss.SSS")
        ?: parseDate("yyyy-MM-dd'T'HH:mm:ss")
    return date?.let {
        // Output uses the device's default time zone, while input was read as GMT, so the shown
        // hour can shift.
        SimpleDateFormat(pattern, Locale.getDefault()).format(it)
    } ?: this
}
