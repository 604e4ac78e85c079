/*
 * Answers a saved-cards request once the card list cache job exists. The handler can start caching
 * first, then polls every second on its own scheduled executor until
 * MPayManager.cachingOfCardListJob is set. At that point a completion callback on the job builds
 * the card list and posts it on MPayBus as a GetSavedCardsResponseEvent. The executor is then shut
 * down, which ends the polling.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.GetSavedCardsEvent
import com.selrira.mpay.eventbus.GetSavedCardsResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.launchCoroutine
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object RegisterGetSavedCardsEvent :
    (GetSavedCardsEvent) -> Unit {

    private fun waitForCardCaching(backgroundExecutor: ScheduledExecutorService, event: GetSavedCardsEvent) {
        if (MPayManager.cachingOfCardListJob != null) {
            MPayManager.debug("cachingOfCardListJob assigned, waiting for the ready callback", "GetSavedCardsListEvent", "MPayManager")
            // Runs once the job completes, so the list is read only from the finished cache.
            MPayManager.cachingOfCardListJob?.invokeOnCompletion {
                MPayManager.debug("cachingOfCardListJob ready", "GetSavedCardsListEvent", "MPayManager")
                launchCoroutine {
                    val cardList: MutableList<CardPropertyItem> = mutableListOf()
                    // The digital card goes first, except for digital card payments, where it is
                    // left out. For example, a non-digital payment with one digital card and two
                    // other cards posts three items, with the digital card at index 0.
                    if (!event.isDigitalCardPayment) {
                        val digitalCard = MPayManager.findDigitalCard()
                        if (digitalCard != null) {
                            cardList.add(digitalCard)
                        }
                    }
                    cardList.addAll(MPayManager.getNonDigitalCards())
                    MPayBus.post(GetSavedCardsResponseEvent(cardList))
                }
            }
            // Shutting down cancels the periodic task, so the callback above is registered once
            // per request rather than every second.
            backgroundExecutor.shutdown()
        } else {
            // Nothing else happens here; the next scheduled run checks again.
            MPayManager.debug("cachingOfCardListJob not assigned, will try to check after 1 sec.", "GetSavedCardsListEvent", "MPayManager")
        }
    }

    fun handleGetSavedCards(event: GetSavedCardsEvent) {
        MPayManager.debug("Event received", "GetSavedCardsListEvent", "MPayManager")
        if (event.fetchFromNetwork) {
            MPayManager.startCachingOfCardList()
        }
        // Checks once a second until the card list caching job has been assigned
        val backgroundExecutor = Executors.newSingleThreadScheduledExecutor()
        // An initial delay of 0 checks right away. Each request gets its own executor, and it is
        // passed in so the task can shut it down itself.
        backgroundExecutor.scheduleAtFixedRate({ waitForCardCaching(backgroundExecutor, event) }, 0, 1, TimeUnit.SECONDS)
    }

    override fun invoke(event: GetSavedCardsEvent) {
        handleGetSavedCards(event)
    }

}
