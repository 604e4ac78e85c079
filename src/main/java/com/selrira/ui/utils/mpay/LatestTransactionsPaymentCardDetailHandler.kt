/*
 * Answers a card-detail request by finding the stored card whose token matches the event's token.
 * It posts a GetLatestTransactionsPaymentCardDetailResponseEvent on MPayBus holding a copy of that
 * card, or null when no card matches.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.GetLatestTransactionsPaymentCardDetailEvent
import com.selrira.mpay.eventbus.GetLatestTransactionsPaymentCardDetailResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.model.cards.CardPropertyItem

fun MPayManager.handleLatestTransactionsPaymentCardDetail(event: GetLatestTransactionsPaymentCardDetailEvent) {
  val cards = getCards()
  // Only the part of the event's card token before '|' is matched against the stored cards
  val cardItem = cards.firstOrNull { it.cardToken == event.cardToken.split('|').get(0) }
  // A token of "abc|7" matches a stored "abc", and a token without '|' is compared whole.
  if (cardItem != null) {
    // The stored card's fields are copied one by one, but digitalCardBalance is always set to 0.0.
    MPayBus.post(GetLatestTransactionsPaymentCardDetailResponseEvent(
      CardPropertyItem(
        name = cardItem.name,
        cardNumberFirstPart = cardItem.cardNumberFirstPart,
        cardNumberSecondPart = cardItem.cardNumberSecondPart,
        expireMonth = cardItem.expireMonth,
        expireYear = cardItem.expireYear,
        cardToken = cardItem.cardToken,
        digitalCardBalance = 0.0,
        binDetails = cardItem.binDetails))
    )
  } else {
    // A response is posted in every case, so a null payload is how a missing card is reported.
    MPayBus.post(GetLatestTransactionsPaymentCardDetailResponseEvent(null))
  }
}
