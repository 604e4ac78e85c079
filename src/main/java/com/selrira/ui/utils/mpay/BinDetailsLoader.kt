/*
 * Resumes the given continuation with the BIN details for a card-number prefix. It reads them
 * first from the value AstService has stored and falls back to MPayManager's remote fetch. The
 * class is itself a function of the continuation, so it can be passed where a
 * (OneShotContinuation<BinDetails?>) -> Unit is expected. Invoking it starts the async lookup, and
 * the TextCallback resumes the continuation from whichever branch runs.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.model.cards.BinDetails
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.ast.callback.TextCallback
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.extensions.launchDefault
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.ErrorType
import kotlin.coroutines.resume

internal class BinDetailsLoader(private val cardNumberFirstPart: String, private val requestToken: String): (OneShotContinuation<BinDetails?>) -> Unit {

    override fun invoke(continuation: OneShotContinuation<BinDetails?>) {
        loadBinDetails(continuation)
    }

    private fun loadBinDetails(continuation: OneShotContinuation<BinDetails?>) {
        val astService = AstService.getInstance()
        // The lookup key is the card-number prefix alone, so cards that share a prefix share one
        // stored entry.
        astService.getDataEntryAsync(cardNumberFirstPart, object : TextCallback {

            override fun onTextReceived(value: String) {
                // An empty stored value means nothing is saved yet. Only this case goes to the
                // remote service, and that call runs inside launchDefault rather than directly in
                // the callback.
                if (value.isEmptyValue()) {
                    launchDefault() {
                        debug("No data is saved", "getSavedBinDetails | onSuccess", "MPayManager")

                        // We currently have no bin details for given card. We are going to get new bin details by calling remote service.
                        val remoteBinDetails = MPayManager.instance.getCardBinInfoOnRemoteAndSaveFor(cardNumberFirstPart, requestToken)
                        continuation.resume(remoteBinDetails)
                    }
                } else {
                    // A stored value that does not parse is turned into null here. The
                    // continuation then resumes with null, and no remote fetch is made, unlike the
                    // empty case.
                    val savedBinDetails = try {
                        getGson().fromJson<BinDetails>(value, BinDetailsTypeToken().type)
                    } catch (ignore: Exception) {
                        null
                    }

                    if (savedBinDetails == null) {
                        continuation.resume(null)
                    } else {
                        debug("Got savedCardBinInfo", "getSavedBinDetails | onSuccess", "MPayManager")
                        continuation.resume(savedBinDetails)
                    }
                }
            }

            override fun onError(errorStatusType: ErrorType?, errorDescription: String, requestId: Int) {
                debug("errorType = [$errorStatusType], errorDescription = [$errorDescription], errorCode = [$requestId]", "getSavedBinDetails | onFailure", "MPayManager")
                launchDefault {
                    // The continuation is handed on, so getSavedBinDetailsOnFailure takes over
                    // resuming it on this path.
                    MPayManager.instance.getSavedBinDetailsOnFailure(cardNumberFirstPart, requestToken, continuation)
                }
            }
        })
    }

}
