package com.selrira.ui.utils.dialog.progress

enum class KsProgressDialogActionType(val rawValue: Int) {
    /**
     * fallback for unmatched raw values
     */
    UNKNOWN(-1),

    /**
     * hide the dialog
     */
    HIDE(0),

    /**
     * show the dialog
     */
    SHOW(1),

    /**
     * set the text of the dialog
     */
    SET_TEXT(2),

    /**
     * set the icon of the dialog
     */
    SET_ICON(3),

    /**
     * show the progress spinner
     */
    SHOW_SPINNER(4),

    /**
     * show the progress spinner without View protected by selrira
     */
    SHOW_SPINNER_WITHOUT_VIEW_PROTECTED_BY_SELRIRA(5);

    companion object {
        /**
         * fromRawValue
         * @param rawValue Int
         * @return KsProgressDialogActionType, [UNKNOWN] if no type has this raw value
         */
        fun fromRawValue(rawValue: Int) = KsProgressDialogActionType.values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN
    }
}
