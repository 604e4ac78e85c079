/*
 * Attaches BIN details to each saved card by looking up its number prefix through MPayManager. The
 * cards are handled one at a time, each lookup suspending in turn.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.model.cards.CardPropertyItem

internal suspend fun getSavedCardsBinDetails(savedCardList: List<CardPropertyItem>, requestToken: String): List<CardPropertyItem> {
    val returnList: MutableList<CardPropertyItem> = mutableListOf()
    // Only the references are copied, so the binDetails assignments below also change the caller's
    // card objects.
    returnList.addAll(savedCardList)
    for (cardItem in returnList) {
        // A card with no prefix is skipped and keeps its current binDetails.
        val cardNumberFirstPart = cardItem.cardNumberFirstPart ?: continue
        val binDetails = MPayManager.instance.getSavedBinDetailsFor(cardNumberFirstPart, requestToken)
        cardItem.binDetails = binDetails
    }
    return returnList
}
