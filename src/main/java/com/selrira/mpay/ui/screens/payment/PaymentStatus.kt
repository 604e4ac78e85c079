/*
 * Maps payment status strings to enum constants. fromValue matches the exact, case-sensitive
 * string and returns UNKNOWN for null or any unmatched input, so callers never get null.
 */
package com.selrira.mpay.ui.screens.payment

import androidx.annotation.Keep

@Keep
enum class PaymentStatus(val status: String) {
    FINISHED("finished"),
    CLOSED("closed"),
    CANCEL("cancelled"),
    TIMEOUT("timeout"),
    ERROR("error"),
    VOID("void"),
    REFUND("refund"),
    UNKNOWN("");

    companion object {
        fun fromValue(value: String?): PaymentStatus {
            return values().firstOrNull { it.status == value.orEmpty() } ?: UNKNOWN
        }
    }
}
