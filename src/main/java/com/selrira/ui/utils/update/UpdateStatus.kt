package com.selrira.ui.utils.update

import com.selrira.wrapper.events.StatusType

/**
 * The update state the core reports; its code is the ordinal of the matching [StatusType], the
 * value a login result hands to [VersionUpdateHandler.checkWithCode].
 */
enum class UpdateStatus(val code: Int) {
    UNKNOWN(-1),
    UPDATE_AVAILABLE(StatusType.UPDATE_AVAILABLE.ordinal),
    UPDATE_NECESSARY(StatusType.UPDATE_NECESSARY.ordinal);

    companion object {
        fun fromCode(code: Int): UpdateStatus = values().find { it.code == code } ?: UNKNOWN
    }
}
