/*
 * Returns the token of the saved card whose two number parts match the last used card, or null.
 */
package com.selrira.ui.utils.mpay

suspend fun getLastUsedCardToken(): String? = MPayManager
    .getLastUsedCardFor()
    ?.let { lastUsedCard ->
        MPayManager.getCardList().find {
            // The first matching card in the list wins.
            it.cardNumberFirstPart == lastUsedCard.numberFirstPart &&
                    it.cardNumberSecondPart == lastUsedCard.numberSecondPart
        }
    }?.cardToken
