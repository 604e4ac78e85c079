package com.selrira.mpay.model.cards

import com.selrira.mpower.app.R

/**
 * Enum with the supported card types and their type strings.
 */
enum class CardType(val type: String) {
    DigitalIstanbulCard("digital_istanbul_card"),
    IstanbulCard("istanbul_card"),
    Debit("DC"),
    Credit("CC"),
    Prepaid("PC"),

    /**
     * Fallback for card types that are not recognized.
     */
    UNKNOWN(""),
    ;

    /**
     * Mapping between type strings, card types and their string resource ids.
     */
    companion object lookup {
        /**
         * Case-sensitive exact match. Returns null, not UNKNOWN, when no entry matches.
         */
        fun findByType(type: String): CardType? {
            return values().firstOrNull { it.type == type }
        }

        /**
         * Only the debit and credit codes have a label resource. Every other type, including
         * Prepaid, gives null.
         */
        fun getCardTypeResId(type: String): Int? {
            return when (type) {
                "DC" -> R.string.mpay_card_type_debit
                "CC" -> R.string.mpay_card_type_credit
                else -> null
            }
        }
    }
}
