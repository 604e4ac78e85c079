package com.selrira.mpay.model.cards

import androidx.annotation.Keep

/**
 * Card reference (first and second part of the card number) of the card that was used last.
 */
@Keep
data class LastUsedCard(
    val numberFirstPart: String,
    val numberSecondPart: String,
) {
    /**
     * Two cards are equal only when both number parts match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LastUsedCard

        if (numberFirstPart != other.numberFirstPart) return false
        if (numberSecondPart != other.numberSecondPart) return false

        return true
    }

    /**
     * Built from the same two fields as equals, so equal cards always hash equally.
     */
    override fun hashCode(): Int {
        var result = numberFirstPart.hashCode()
        result = 31 * result + numberSecondPart.hashCode()
        return result
    }
}
