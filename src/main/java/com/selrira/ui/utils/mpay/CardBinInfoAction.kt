/*
 * Fetches details for a card number prefix with a remote request, keeps the entry whose bin
 * matches the prefix, saves it through MPayManager and hands it to a one-shot continuation. The
 * work runs in a launched coroutine, so the caller gets the result only through the continuation.
 * That continuation receives null on every failure path. Each attempt logs a bin_info_request
 * analytics event with its success flag.
 */
package com.selrira.ui.utils.mpay

import androidx.core.os.bundleOf
import com.selrira.ui.utils.extensions.error
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.uihelper.utilities.analytics.AnalyticsLogger
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.mpay.model.cards.BinDetails
import kotlin.coroutines.resume

object CardBinInfoAction {
    fun requestBinInfo(
        cardNumberFirstPart: String,
        requestToken: String,
        continuation: OneShotContinuation<BinDetails?>
    ) {
        launchCoroutine {
            val binInfoResult = MPayRemoteRequestUtility.binInfo(cardNumberFirstPart, requestToken)
            if (MPayManager.isBinInfoValidFor(MPayManager.instance, binInfoResult)) {
                AnalyticsLogger().logEvent(
                    "bin_info_request",
                    bundleOf("isSuccessful" to true)
                )

                val binInfo = binInfoResult.binInfo!!
                // The response may hold several entries, and only the first whose bin equals the
                // prefix exactly is used; for example, prefix 123456 ignores an entry for 12345.
                val binDetails = binInfo.firstOrNull { it.bin == cardNumberFirstPart }
                if (binDetails != null) {
                    // The continuation is resumed only from the save callback, so the caller is
                    // not told about the details until they have been stored.
                    MPayManager.saveBinDetailsFor(MPayManager.instance, binDetails) {
                        continuation.resume(binDetails)
                    }
                } else {
                    error(
                        this,
                        "Cannot find :$cardNumberFirstPart in bin info",
                        "getCardBinInfoOnRemoteAndSave",
                        "MPayManager"
                    )
                    continuation.resume(null)
                }
            } else {
                // When there is no exception or no short error code, the event is logged with an
                // empty errorCode.
                AnalyticsLogger().logEvent(
                    "bin_info_request",
                    bundleOf(
                        "isSuccessful" to false,
                        "errorCode" to (binInfoResult.exception?.shortErrorCode ?: "")
                    )
                )
                error(
                    this,
                    "Cannot getCardBinInfoOnRemote :$cardNumberFirstPart",
                    "getCardBinInfoOnRemoteAndSave",
                    "MPayManager"
                )
                continuation.resume(null)
            }
        }
    }
}
