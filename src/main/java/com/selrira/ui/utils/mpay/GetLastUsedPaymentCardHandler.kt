/*
 * Answers a GetLastUsedPaymentCardEvent with exactly one bus event, chosen on a background
 * coroutine. The choices are tried in this order: the card whose token matches the stored
 * last-used token, then the digital Istanbul card, then the first stored card. When none of these
 * exists, a GetNoCardResponseEvent is posted instead. The found flag stops later fallbacks from
 * posting a second answer.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.GetLastUsedPaymentCardEvent
import com.selrira.mpay.eventbus.GetLastUsedPaymentCardResponseEvent
import com.selrira.mpay.eventbus.GetNoCardResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.launchDefault

object GetLastUsedPaymentCardHandler: (GetLastUsedPaymentCardEvent) -> Unit {

  override fun invoke(event: GetLastUsedPaymentCardEvent) {
    val mPayManager = MPayManager
    mPayManager.debug("Event received", "GetLastUsedPaymentCardEvent", "MPayManager")
    launchDefault{
      var found = false
      // A null token skips the match step and goes straight to the Istanbul-card and first-card
      // fallbacks.
      val lastUsedCardToken = mPayManager.getLastUsedCardTokenFor()
      if (lastUsedCardToken != null) {
        mPayManager.getCards()
          .find { it.cardToken == lastUsedCardToken }
          ?.let {
            MPayBus.post(GetLastUsedPaymentCardResponseEvent(it))
            found = true
          }
        // A stored token that matches no current card falls back to the Istanbul card here.
        if (!found) {
          val istanbulCard = mPayManager.findDigitalIstanbulCard()
          istanbulCard?.let {
            MPayBus.post(GetLastUsedPaymentCardResponseEvent(it))
            found = true
          }
        }
      }
      if (!found) {
        val istanbulCard = mPayManager.findDigitalIstanbulCard()
        istanbulCard?.let {
          MPayBus.post(GetLastUsedPaymentCardResponseEvent(it))
          found = true
        }
      }
      // The first card is taken only when neither earlier rule posted. An empty card list yields
      // GetNoCardResponseEvent.
      if (!found) {
        val cards = mPayManager.getCards()
        if (cards.isNotEmpty()) {
          MPayBus.post(GetLastUsedPaymentCardResponseEvent(cards[0]))
        } else {
          MPayBus.post(GetNoCardResponseEvent())
        }
      }
    }
  }
}
