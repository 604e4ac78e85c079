/*
 * Formats and parses dates for chat-style display, relative to the device's current day.
 * formatDate and formatRelativeDate test for today and yesterday through DateUtils.isToday and
 * isYesterday, then fall back to locale date formats, while formatDuration spells seconds out with
 * plural resources. The ISO helpers try three SimpleDateFormat patterns in turn, in GMT by
 * default, and give null for null input or when every pattern fails.
 */
package com.selrira.ui.utils.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.text.format.DateFormat
import android.text.format.DateUtils
import com.selrira.ui.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@SuppressLint("StringFormatInvalid")
fun Long.formatDate(
    context: Context?,
    withPrefix: Boolean
): String {
    // A null context falls back to the JVM's default-locale SHORT time format instead of the
    // device's 12/24-hour setting.
    val timeFormat = (context?.let { DateFormat.getTimeFormat(it) }
        ?: java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT))

    return when {
        DateUtils.isToday(this) -> if (withPrefix && context != null) String.format(
            context.getString(R.string.ks_chat_009_chatlist_view_label_today_at),
            timeFormat.format(this)
        ) else timeFormat.format(this)
        // Without a context this shows only the time; with a context and no prefix it shows the
        // yesterday label with no time.
        isYesterday() -> (context?.let {
            if (withPrefix) {
                String.format(
                    it.getString(R.string.ks_chat_009_chatlist_view_label_yesterday_at),
                    timeFormat.format(this)
                )
            } else {
                getYesterdayLabel(it)
            }
        } ?: timeFormat.format(this))
        else -> {
            val dateFormat =
                context?.let { DateFormat.getDateFormat(it) } ?: java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM)

            // A formatting failure is logged and yields an empty string instead of propagating.
            try {
                dateFormat.format(this)
            } catch (e: Exception) {
                this.error("Failed to format the date, exception = ${e.message}", "getFormattedDate", "DateExt")
                ""
            }
        }
    }
}

fun Date.formatRelativeDate(context: Context): String {
    val msgCal = Calendar.getInstance().apply {
        time = this@formatRelativeDate
    }

    val msgYear = msgCal.get(Calendar.YEAR)
    val currentYear = Calendar.getInstance().apply {
        time = Date()
    }.get(Calendar.YEAR)

    return when {
        // Yesterday is tested before today, and the last branch only catches years after the
        // current one, which print as yyyy-MM-dd.
        time.isYesterday() -> getYesterdayLabel(context)
        DateUtils.isToday(time) -> getTodayLabel(context)
        msgYear == currentYear -> DateFormat.format("EEE d. MMM", this).toString()
        msgYear < currentYear -> DateFormat.format("EEE d. MMM yyyy", this).toString()
        else -> DateFormat.format("yyyy-MM-dd", this).toString()
    }
}

fun Int.formatDuration(resources: Resources): String {
    // Example: 3725 gives hours 1, minutes 2 and seconds 5, so the result is " 1 hour 2 minutes 5
    // seconds" in the plural resources' words; 90061 is 25 hours, so days is 1.
    val totalHours = this.div(3600)
    val totalDays = totalHours.div(24)
    val minutes = this.rem(3600).div(60)
    val remainingSeconds = this.rem(60)
    var result = ""

    // Once there is a full day, only the day count is returned and the other parts are dropped;
    // each part has a leading space, and zero returns an empty string.
    if (totalDays > 0) {
        result += " $totalDays ${resources.getQuantityString(R.plurals.ks_day, totalDays)}"
    } else {
        if (totalHours > 0) {
            result += " $totalHours ${resources.getQuantityString(R.plurals.ks_hour, totalHours)}"
        }

        if (minutes > 0) {
            result += " $minutes ${resources.getQuantityString(R.plurals.ks_minute, minutes)}"
        }

        if (remainingSeconds > 0) {
            result += " $remainingSeconds ${resources.getQuantityString(R.plurals.ks_second, remainingSeconds)}"
        }
    }

    return result
}

fun getTodayLabel(context: Context): String =
    context.resources.getString(R.string.ks_chat_009_chatlist_view_label_today)

fun getYesterdayLabel(context: Context): String =
    context.resources.getString(R.string.ks_chat_009_chatlist_view_label_yesterday)

/**
 * Gives false if either date is null; otherwise compares year and day of year in the default time
 * zone.
 */
fun Date?.isSameDay(other: Date?): Boolean {
    var res = false

    if (this != null && other != null) {
        val cal1 = Calendar.getInstance().apply {
            time = this@isSameDay
        }

        val cal2 = Calendar.getInstance().apply {
            time = other
        }

        res = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    return res
}

// A time from yesterday lands on today when one day is added.
fun Long.isYesterday(): Boolean {
    return DateUtils.isToday(this + DateUtils.DAY_IN_MILLIS)
}

/**
 * Renders the receiver as text with the pattern in the given time zone, GMT unless set; a null
 * receiver or any exception gives null.
 */
private fun Date?.parseDateWithPattern(pattern: String, timeZone: String = "GMT"): String? {
    return this?.let {
        try {
            it.debug("Parsing [${it}] with pattern = [$pattern] in timezone = [$timeZone]", "Date?.parseDate", "DateExt")
            SimpleDateFormat(
                pattern,
                Locale.getDefault()
            ).apply {
                this.timeZone = TimeZone.getTimeZone(timeZone)
            }.format(it)
        } catch (e: Exception) {
            it.error(e.message, "Date?.parseDate", "DateExt")
            null
        }
    }
}

private fun String?.parseDateWithPattern(pattern: String, timeZone: String = "GMT"): Date? {
    return this?.let {
        try {
            SimpleDateFormat(
                pattern,
                Locale.getDefault()
            ).apply {
                this.timeZone = TimeZone.getTimeZone(timeZone)
            }.parse(it)
        } catch (e: Exception) {
            it.warn(e.message.toString(), "String?.parseDate", "")
            null
        }
    }
}

fun Date?.formatIso(): String? {
    return this.parseDateWithPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") ?: this.parseDateWithPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
    ?: this.parseDateWithPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
}

fun String?.parseIso(): Date? {
    // The quoted 'Z' is matched as a literal and the text is read as GMT. Input with milliseconds
    // and a trailing Z matches the first pattern, input without milliseconds matches the second,
    // and input with milliseconds but no Z matches the third.
    return this.parseDateWithPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") ?: this.parseDateWithPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
    ?: this.parseDateWithPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")
}

/**
 * This function and the String? extension would both compile to a static parseIso(String) on the
 * JVM, and the distinct JVM name avoids that clash.
 */
@JvmName("parseIsoText")
fun parseIso(text: String?): Date? = text.parseIso()
