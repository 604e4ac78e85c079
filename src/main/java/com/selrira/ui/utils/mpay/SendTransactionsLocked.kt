/*
 * Locks MPayManager's shared mutex, then posts an asynchronous transactions-history event;
 * sendTransactionsUnlocked is its counterpart, posting and then unlocking.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.GetLatestTransactionsResponseEvent
import com.selrira.mpay.eventbus.MPayBus
import com.selrira.wrapper.events.Message

/**
 * Acquires the transactions mutex and posts the latest transactions; the mutex stays locked
 */
internal suspend fun sendTransactionsLocked(response: List<Message>, token: String) {
    // Suspends until the mutex is free, so nothing is posted while another caller holds it.
    MPayManager.mutex.lock()
    // isFinished is true only when transactions are complete and there is a single message batch.
    MPayBus.post(
        GetLatestTransactionsResponseEvent(
            MPayManager.mapToTransactionHistoryFor(response),
            cardToken = token,
            requestedMessageId = MPayManager.authCode,
            isAsync = true,
            isFinished = MPayManager.transactionsComplete && MPayManager.singleMessageBatch
        )
    )
}
