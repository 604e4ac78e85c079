/*
 * Names action kinds by the exact string each one is stored under.
 */
package com.selrira.ui.wrappers.models.base

enum class MessageEntityActionType(val type: String) {
    UNKNOWN("unknown"),

    EXIT("exit"),
    ACTIVATION("activation"),
    REACTIVATION("reactivation"),
    ERROR_EXIT("errorExit"),
    SILENT_EXIT("silentExit");

    companion object {
        /**
         * The lookup is exact and case-sensitive, so null or an unmatched string such as "Exit"
         * gives UNKNOWN.
         */
        operator fun get(value: String?): MessageEntityActionType {
            return values().firstOrNull { value ?: "" == it.type } ?: UNKNOWN
        }
    }
}
