/*
 * Handles SaveLastUsedCardEvent by reading the stored last used card and writing the event's card
 * through MPayManager on an IO coroutine.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.SaveLastUsedCardEvent
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.launchIO

object SaveLastUsedCardEventHandler : (SaveLastUsedCardEvent) -> Unit {
    override fun invoke(event: SaveLastUsedCardEvent) = handleSaveLastUsedCard(event)

    private fun handleSaveLastUsedCard(event: SaveLastUsedCardEvent) {
        MPayManager.instance.debug("Event received", "SaveLastUsedCardEvent", "MPayManager")
        launchIO {
            // Only stores the card when it differs from the one already saved
            val currentCard = MPayManager.getLastUsedCardFor(MPayManager.instance)
            // != compares with equals, and when both values are null the write is skipped.
            if (currentCard != event.lastUsedCard) {
                // The callback only logs the save result, and a failed save is not retried.
                MPayManager.setLastUsedCardFor(MPayManager.instance, event.lastUsedCard) {
                    this.debug("setLastUsedCard - isSaved = [$it]", "registerSaveLastUsedCardEvent", "MPayManager")
                }
            }
        }
    }
}
