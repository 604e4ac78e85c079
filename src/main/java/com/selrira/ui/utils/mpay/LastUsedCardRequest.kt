/*
 * Starts an asynchronous read of the "mpay.lastUsedCard" data entry, and LastUsedCardCallback
 * resumes the given continuation once the value or an error arrives.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.model.cards.LastUsedCard
import com.selrira.ui.api.ast.AstService
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation

/**
 * Exposes requestLastUsedCard as a plain function value.
 */
private object LastUsedCardRequest : (OneShotContinuation<LastUsedCard?>) -> Unit {
    override fun invoke(continuation: OneShotContinuation<LastUsedCard?>) {
        requestLastUsedCard(continuation)
    }
}

fun requestLastUsedCard(continuation: OneShotContinuation<LastUsedCard?>) {
    AstService.getInstance().getDataEntryAsync(
        "mpay.lastUsedCard",
        LastUsedCardCallback(continuation)
    )
}
