/*
 * Lists message categories, each keyed by a category string.
 */
package com.selrira.ui.wrappers.service.payment

enum class MessageCategory(val category: String) {
    UNKNOWN(""),
    CHAT("chat"),
    PAYMENT("payment");

    companion object {
        /**
         * Unmatched or null input yields UNKNOWN.
         */
        fun fromCategory(category: String?) =
            values().firstOrNull { it.category == (category.orEmpty()) } ?: UNKNOWN
    }
}
