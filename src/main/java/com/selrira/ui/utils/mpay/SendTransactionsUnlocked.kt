/*
 * Posts a synchronous transactions event that is never marked finished, then releases the mutex
 * that sendTransactionsLocked acquires.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.GetLatestTransactionsResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.wrapper.events.Message

/**
 * Posts the latest transactions and then releases the transactions mutex
 */
internal fun sendTransactionsUnlocked(response: List<Message>, token: String) {
    MPayBus.post(
        GetLatestTransactionsResponseEvent(
            MPayManager.mapToTransactionHistoryFor(response),
            cardToken = token,
            requestedMessageId = MPayManager.authCode,
            isAsync = false,
            isFinished = false
        )
    )
    // The unlock comes after the post, so the mutex stays held until the event is posted.
    MPayManager.mutex.unlock()
}
