/*
 * Receives a text data entry holding the last used card as JSON and resumes the waiting
 * continuation with the parsed LastUsedCard or null. Each path resumes with null except a
 * successful parse: an empty value, a parse exception, a JSON null and a reported error all do.
 */
package com.selrira.ui.utils.mpay

import kotlin.coroutines.resume
import com.selrira.mpay.model.cards.LastUsedCard
import com.selrira.ui.api.ast.callback.TextCallback
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.ErrorType

internal class LastUsedCardCallback(private val continuation: OneShotContinuation<LastUsedCard?>) :
    TextCallback {
    override fun onTextReceived(value: String) {
        if (isEmptyValue(value)) {
            debug(
                "Last used card not found",
                "getLastUsedCard | onSuccess",
                "MPayManager"
            )
            continuation.resume(null)
            return
        }
        // Malformed JSON is treated as no stored card
        val lastUsedCard = try {
            // Any exception from Gson lands in the catch, so a parse failure never reaches the
            // caller.
            getGson().fromJson<LastUsedCard>(value, LastUsedCardTypeToken().type)
        } catch (e: Exception) {
            null
        }
        // The resume inside run returns Unit, not null, so the elvis branch runs only when
        // lastUsedCard itself is null.
        lastUsedCard?.run {
            // The label is needed because this inside run is the card, not the callback.
            this@LastUsedCardCallback.debug(
                "Got lastUsedCard",
                "getSavedBinDetails | onSuccess",
                "MPayManager"
            )
            continuation.resume(this)
        } ?: continuation.resume(null)
    }

    override fun onError(errorType: ErrorType, errorDescription: String, errorCode: Int) {
        debug(
            "errorType = [$errorType], errorDescription = [$errorDescription], errorCode = [$errorCode]",
            "getLastUsedCard | onFailure",
            "MPayManager"
        )
        continuation.resume(null)
    }
}
