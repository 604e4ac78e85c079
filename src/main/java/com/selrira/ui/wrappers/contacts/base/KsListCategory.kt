/*
 * Maps a category type string to its enum entry.
 */
package com.selrira.ui.wrappers.contacts.base

enum class KsListCategory(val type: String) {
    Unknown("unknown"),
    Group("chat"),
    Person("contact");

    companion object {
        /**
         * Example: "chat" gives Group; null or an unknown string gives Unknown.
         */
        fun get(typeName: String?): KsListCategory {
            values().forEach { status ->
                if (status.type == (typeName ?: "")) {
                    return status
                }
            }
            return Unknown
        }
    }
}
