/*
 * Sealed result type for the saved-cards sheet: either a selected card or a dismissal with no
 * data, so `when` handlers can be exhaustive.
 */
package com.selrira.mpay.ui.screens.payment.paymentcardlist.model

import androidx.annotation.Keep
import com.selrira.mpay.model.cards.CardPropertyItem

sealed class SavedCardsListBottomSheetAction {
    @Keep
    data class CardsSelected(val selectedCard: CardPropertyItem) : SavedCardsListBottomSheetAction()
    object Dismissed : SavedCardsListBottomSheetAction()
}
