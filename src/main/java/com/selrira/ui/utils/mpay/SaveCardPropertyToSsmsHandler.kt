/*
 * Appends one card to the wallet info read from SSMS and writes the result back. On success it
 * enriches the card, saves it locally and posts a success event. Each instance is bound to a
 * single card and is invoked with fetched wallet info that may be null.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.eventbus.SaveCardTokenToSSMSResponseEvent
import com.selrira.mpay.model.SSMSWalletInfo
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.launchIO

class SaveCardPropertyToSsmsHandler(private val cardToSave: CardPropertyItem) : (SSMSWalletInfo?) -> Unit {

    override fun invoke(walletInfoFromSsms: SSMSWalletInfo?) {
        MPayManager.instance.debug("Wallet Info From SSMS: $walletInfoFromSsms", "saveCardPropertyToSSMS", "MPayManager")
        // Null wallet info or null savedCards start from an empty list, and the card is appended
        // without any duplicate check.
        val mutableCards = walletInfoFromSsms?.savedCards.orEmpty().toMutableList()
        mutableCards.add(cardToSave)
        val updatedWalletInfo = walletInfoFromSsms?.copy(savedCards = mutableCards)
            ?: SSMSWalletInfo(savedCards = mutableCards)
        MPayManager.saveWalletInfoToSsms(MPayManager.instance, updatedWalletInfo) { isSaved ->
            MPayManager.instance.debug("isSaved = [$isSaved]", "saveCardPropertyToSSMS", "MPayManager")
            if (isSaved) {
                // BIN details are fetched before saveCard, so the stored card already carries
                // them. A failed SSMS write skips the local save and posts false.
                launchIO {
                    updateCardBinDetails(cardToSave)
                    MPayManager.instance.saveCard(cardToSave)
                    MPayBus.post(SaveCardTokenToSSMSResponseEvent(true))
                }
            } else {
                MPayBus.post(SaveCardTokenToSSMSResponseEvent(false))
            }
        }
    }

    // Looks up the BIN details by the first part of the card number, if known
    private suspend fun updateCardBinDetails(cardToSave: CardPropertyItem) {
        val bin = cardToSave.cardNumberFirstPart ?: return
        val binDetails = MPayManager.fetchBinDetailsFor(MPayManager.instance, bin)
        cardToSave.binDetails = binDetails
    }
}
