/*
 * Handles wallet info read from SSMS, builds the saved-card list, and then resumes a one-shot
 * continuation with true. If SSMS has no digital Istanbul card, it fetches one from the remote
 * server and writes it back to SSMS. Any card it finds has its balance fetched and is added to the
 * list. Last, remote details for the SSMS saved cards are appended, and the whole list goes to
 * MPayManager.setCards.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.model.SSMSWalletInfo
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.digitalcard.DigitalCardInfo
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import kotlinx.coroutines.CoroutineScope

class SsmsWalletInfoHandler(
    private val scope: CoroutineScope,
    private val requestToken: String,
    private val savedCards: MutableList<CardPropertyItem>,
    private val continuation: OneShotContinuation<Boolean>
) : (SSMSWalletInfo?) -> Unit {
    override fun invoke(info: SSMSWalletInfo?) {
        debug(
            scope,
            message = "Wallet Info From SSMS: $info",
            functionName = "getCachingOfCardListJob",
            className = "MPayManager"
        )
        val digitalIstanbulCard = info?.digitalIstanbulCard
        // A null info or card list gives an empty list, so the remote lookup and the resume still
        // happen.
        val savedCardsOnSSMS = info?.savedCards?.toMutableList() ?: mutableListOf()
        // This is the shared final step, and every branch below ends by calling it, so the
        // continuation is resumed from here.
        val returnBlock = {
            launchIO {
                val savedCardsFromRemote =
                    MPayManager.getSavedCardsDetailsOnRemoteFor(
                        requestToken,
                        savedCards = savedCardsOnSSMS
                    )
                savedCards.addAll(savedCardsFromRemote.toList())
                MPayManager.setCards(savedCards)
                continuation.resumeWith(Result.success(true))
            }
        }
        // The digital card is added before returnBlock appends the remote card details. The list
        // order is therefore existing cards, then the digital card, then the remote ones.
        val addDigitalCardWithBalanceToSavedCardListBlock: (DigitalCardInfo) -> Unit = { cardInfo ->
            MPayManager.getDigitalCardBalanceFromRemoteFor(
                cardInfo,
                requestToken
            ) { digitalIstanbulCard ->
                savedCards.add(digitalIstanbulCard)
                returnBlock()
            }
        }
        when {
            digitalIstanbulCard == null -> {
                launchIO {
                    val digitalCardInfoFromServer =
                        MPayManager.getDigitalIstanbulCardOnRemoteFor(requestToken)
                    if (digitalCardInfoFromServer != null) {
                        var ssmsWalletInfo = info

                        ssmsWalletInfo = ssmsWalletInfo?.copy(digitalIstanbulCard = digitalCardInfoFromServer)
                            ?: SSMSWalletInfo(digitalIstanbulCard = digitalCardInfoFromServer)

                        // The SSMS write is not awaited, and its result is only logged.
                        MPayManager.setDigitalIstanbulCardOnSSMS(ssmsWalletInfo) {
                            debug(
                                this,
                                message = "Saving the Digital Istanbul Card on SSMS = [$it]",
                                functionName = "setDigitalIstanbulCardOnSSMS",
                                className = "MPayManager"
                            )
                        }

                        addDigitalCardWithBalanceToSavedCardListBlock(digitalCardInfoFromServer)
                    } else returnBlock()
                }
            }
            else -> {
                addDigitalCardWithBalanceToSavedCardListBlock(digitalIstanbulCard)
            }
        }
    }
}
