package common.util

import java.util.Locale

/**
 * Amounts and bank names as mPay shows them. Amounts travel in minor units (kuruş: a top-up of
 * 25 TL is sent as 2500), so format shows them divided by 100 with two decimals.
 */
object AmountFormatter {
    fun format(amount: Number): String = String.format(Locale.US, "%.2f", amount.toDouble() / 100)

    /** Trims the text and collapses runs of whitespace into one space. */
    fun normalize(text: String): String = text.trim().replace("\\s+".toRegex(), " ")

    /** Each word with its first letter upper case and the rest lower case. */
    fun titleCase(text: String): String =
        text.split(" ").joinToString(" ") { word ->
            word.lowercase(Locale.getDefault()).replaceFirstChar { it.titlecase(Locale.getDefault()) }
        }
}
