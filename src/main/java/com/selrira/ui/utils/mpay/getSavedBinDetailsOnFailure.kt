/*
 * Requests BIN details for the first card-number part and resumes the continuation with the
 * result, which may be null.
 */
package com.selrira.ui.utils.mpay

import kotlin.coroutines.resume
import com.selrira.mpay.model.cards.BinDetails
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation

internal suspend fun MPayManager.getSavedBinDetailsOnFailure(
    cardNumberFirstPart: String,
    requestToken: String,
    continuation: OneShotContinuation<BinDetails?>
) {
    // The request suspends first, and resume runs only after it returns.
    continuation.resume(
        MPayManager.getCardBinInfoOnRemoteAndSaveFor(cardNumberFirstPart, requestToken)
    )
}
