/*
 * Keeps one user id and that user's card list in two single-entry LruCaches, with the list keyed
 * by the id. setUserId must run before setCards, because storing cards while no id is cached is
 * skipped without any effect. The read methods filter or copy the cached list. addCard, removeCard
 * and updateDigitalCardBalance change the cached list or its items in place, so callers see the
 * change on their next read.
 */
package com.selrira.ui.utils.mpay

import android.util.LruCache
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.cards.CardType

/**
 * Handles caching of the logged-in user id and that user's cards in an LRU Cache.
 */
abstract class LoggedInCardCache {

    /**
     * Capacity 1 holds a single id, and each setUserId overwrites the previous one under the same
     * fixed key.
     */
    private val userIdCache = LruCache<String, String?>(1)
    /**
     * Capacity 1, so storing a list under a new user id evicts the previous user's list.
     */
    private val cardListCache = LruCache<String?, List<CardPropertyItem>?>(1)
    private val userCacheKey: String = "logged_in_user" // key under which the logged-in user id is stored

    private fun getLoggedInUserId() : String? = userIdCache.get(userCacheKey)
    // the card list is keyed by the logged-in user id; with none cached there is no list (LruCache takes no null key)
    private fun getCachedCards() : List<CardPropertyItem>? = getLoggedInUserId()?.let { cardListCache.get(it) }
    private fun storeUserId(userId: String) = userIdCache.put(userCacheKey, userId)
    private fun storeCards(cardList: List<CardPropertyItem>) = getLoggedInUserId()?.let { cardListCache.put(it, cardList) }

    open fun findDigitalIstanbulCard(): CardPropertyItem? = getCachedCards()?.find { it.binDetails?.cardTypeString == CardType.DigitalIstanbulCard.type }
    /**
     * Cards with null binDetails never equal the type, so they end up in this list.
     */
    open fun getNonIstanbulCards(): List<CardPropertyItem> = (getCachedCards()?.filter { it.binDetails?.cardTypeString != CardType.DigitalIstanbulCard.type } ?: emptyList()).toList()
    open fun getCards() : List<CardPropertyItem> = getCachedCards()?.toList() ?: emptyList()
    open fun isLoggedInUser(userId: String) = getLoggedInUserId() == userId

    open fun addCard(card: CardPropertyItem) {
        val cardList = getCachedCards()
        // With no cached list nothing is added; otherwise the card is inserted at index 0 of that
        // same list before it is stored again.
        cardList?.apply {
            (this as MutableList<CardPropertyItem>).add(0, card)
            setCards(this)
        }
    }

    open fun setCards(cardList: List<CardPropertyItem>) { storeCards(cardList) }
    open fun setUserId(userId: String) { storeUserId(userId) }

    open fun removeCard(cardToken: String) {
        getCachedCards()?.apply {
            // Matching is by substring, and only the first card whose token contains the given
            // text is removed.
            find { card -> card.cardToken?.contains(cardToken) == true }?.let { card -> (this as MutableCollection<CardPropertyItem>).remove(card) }
        }
    }

    open fun updateDigitalCardBalance(price: Double, topUp: Boolean) {
        // Example: a balance of 50.0 with price 20.0 becomes 70.0 when topUp is true and 30.0
        // otherwise.
        val operand : (f1: Double, f2: Double) -> Double = { f1: Double, f2: Double ->  if(topUp) f1 + f2 else f1 - f2 }
        getCachedCards()?.apply {
            // Only the first matching card with a non-null balance is changed; with none found,
            // nothing happens.
            find { it.binDetails?.cardTypeString == CardType.DigitalIstanbulCard.type && it.digitalCardBalance != null }?.let {
                it.digitalCardBalance = operand(it.digitalCardBalance!!, price)
            }
        }
    }
}
