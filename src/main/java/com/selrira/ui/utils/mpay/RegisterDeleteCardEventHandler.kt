/*
 * Deletes a saved card in two stages and rolls SSMS back if either stage fails. It reads the
 * wallet info from SSMS and writes back a copy whose savedCards lacks the card. Only after that
 * write succeeds does it ask the remote service, on an IO coroutine, to delete the card. Each path
 * ends by posting one sticky DeleteCardResponseEvent, which reports either success or a failure
 * carrying an ErrorCodeException or the remote exception.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.DeleteCardEvent
import com.selrira.mpay.eventbus.DeleteCardResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.mpay.util.errorhandling.MPayEventErrorCode
import com.selrira.mpay.util.errorhandling.MPayHttpErrorCode
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.launchIO

object RegisterDeleteCardEventHandler : (DeleteCardEvent) -> Unit {

    override fun invoke(event: DeleteCardEvent) {
        MPayManager.debug("Event received", "DeleteCardEvent", "MPayManager")
        MPayManager.getWalletInfoFromSsmsFor { walletInfoFromSsms ->
            MPayManager.debug(
                "Wallet Info From SSMS: $walletInfoFromSsms",
                "registerDeleteCardEvent",
                "MPayManager"
            )
            // toMutableList makes a new list, so removing the card below leaves walletInfoFromSsms
            // unchanged. The rollbacks need that original list. A null wallet, null list or empty
            // list falls through to the error posted at the end.
            walletInfoFromSsms?.savedCards?.toMutableList()?.takeIf { it.isNotEmpty() }?.let { savedCardList ->
                savedCardList.firstOrNull {
                    // Cards are matched on their token. remove deletes only one equal entry, so a
                    // second card with the same token would stay in the new list.
                    it.cardToken == event.cardTokenId
                }?.also { savedCard ->
                    savedCardList.remove(savedCard)
                    // copy keeps every other wallet field and replaces only savedCards.
                    val newWalletInfo = walletInfoFromSsms.copy(savedCards = savedCardList)
                    // SSMS is updated before the remote delete, so a failed SSMS write never
                    // reaches the remote service.
                    MPayManager.setCardListFor(newWalletInfo) { isSsmsUpdated ->
                        if (!isSsmsUpdated) {
                            // The rollback writes the untouched original wallet back. The failure
                            // event below is posted without waiting for the rollback result, which
                            // is only logged.
                            MPayManager.error(
                                "Cannot set the new card list into SSMS, the rollback is starting...",
                                "registerDeleteCardEvent",
                                "MPayManager"
                            )
                            MPayManager.setCardListFor(walletInfoFromSsms) {
                                MPayManager.debug(
                                    "Rollback card list on SSMS Status: [$it]",
                                    "registerDeleteCardEvent",
                                    "MPayManager"
                                )
                            }
                            MPayBus.postSticky(
                                DeleteCardResponseEvent(
                                    false,
                                    ErrorCodeException(
                                        MPayEventErrorCode.ERROR_DELETE_CARD,
                                        MPayHttpErrorCode.ERROR_SSMS_PROPERTY_EVENT_NOT_OK
                                    )
                                )
                            )
                            // Returning here ends the callback, so the remote delete below is
                            // skipped.
                            return@setCardListFor
                        }
                        launchIO {
                            MPayRemoteRequestUtility.deleteCard(event.cardTokenId).apply {
                                // Failure needs both isDeleted not true and a non-null exception.
                                // Any other result, including isDeleted null with no exception,
                                // takes the success branch.
                                if (this.isDeleted != true && this.exception != null) {
                                    this@launchIO.error(
                                        "Wirecard returns an error, the rollback is starting...",
                                        "registerDeleteCardEvent",
                                        "MPayManager"
                                    )
                                    // SSMS has already lost the card at this point, so the
                                    // original list is written back before the remote exception is
                                    // forwarded to listeners.
                                    MPayManager.setCardListFor(walletInfoFromSsms) {
                                        this@launchIO.debug(
                                            "Rollback card list on SSMS Status: [$it]",
                                            "registerDeleteCardEvent",
                                            "MPayManager"
                                        )
                                    }
                                    MPayBus.postSticky(DeleteCardResponseEvent(false, this.exception))
                                } else {
                                    // If the deleted card was the last used one, the last-used
                                    // card is cleared. A null token means there is nothing to
                                    // clear.
                                    val lastUsedCardToken = MPayManager.getLastUsedCardTokenFor()
                                    if (lastUsedCardToken != null && lastUsedCardToken == event.cardTokenId) {
                                        MPayManager.setLastUsedCardFor(null) {
                                            this@launchIO.debug(
                                                "The last used card removed ? = $it",
                                                "registerDeleteCardEvent",
                                                "MPayManager"
                                            )
                                        }
                                    }
                                    // The token is removed through MPayManager before success is
                                    // announced.
                                    MPayManager.removeCard(event.cardTokenId)
                                    MPayBus.postSticky(DeleteCardResponseEvent(true))
                                }
                            }
                        }
                    }
                } ?: also {
                    // The card is not in the SSMS list, so nothing was written and no rollback is
                    // needed.
                    MPayManager.error(
                        "The card to be deleted is not found in SSMS",
                        "registerDeleteCardEvent",
                        "MPayManager"
                    )
                    MPayBus.postSticky(
                        DeleteCardResponseEvent(
                            false,
                            ErrorCodeException(
                                MPayEventErrorCode.ERROR_DELETE_CARD,
                                MPayHttpErrorCode.ERROR_CANNOT_FIND_CARD_INTO_SSMS
                            )
                        )
                    )
                }

            } ?: also {
                // This branch handles missing wallet info, a null saved card list, or an empty
                // one.
                MPayManager.error(
                    "Cannot get saved Card List From SSMS",
                    "registerDeleteCardEvent",
                    "MPayManager"
                )
                MPayBus.postSticky(
                    DeleteCardResponseEvent(
                        false,
                        ErrorCodeException(
                            MPayEventErrorCode.ERROR_DELETE_CARD,
                            MPayHttpErrorCode.ERROR_SSMS_PROPERTY_EVENT_NOT_OK
                        )
                    )
                )
            }
        }
    }
}
