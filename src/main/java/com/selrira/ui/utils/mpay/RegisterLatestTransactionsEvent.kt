/*
 * Handles a request for the latest transactions by fetching up to 50 messages older than the
 * event's initialMessageId. It fetches by card token when one is given, and otherwise from the
 * payment message category. Each fetch can deliver results twice: the direct return value goes to
 * MPayManager.sendTransactions with false, and a one-shot KsBus listener forwards the async result
 * with true and then unregisters. MPayManager.sendingTransactions is set on entry and blocks
 * further requests while it stays true; this handler never clears it.
 */
package com.selrira.ui.utils.mpay

import com.selrira.mpay.eventbus.GetLatestTransactionsEvent
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.wrappers.service.payment.MessageCategory
import com.selrira.ui.wrappers.service.payment.ScpPaymentManager
import com.selrira.uihelper.bus.KsBus
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.wrapper.events.DateType
import com.selrira.wrapper.events.GetMessagesByCategoryResultAsyncEvent
import com.selrira.wrapper.events.GetMessagesByTagResultAsyncEvent
import kotlinx.coroutines.Dispatchers

object RegisterLatestTransactionsEvent : (GetLatestTransactionsEvent) -> Unit {

    override fun invoke(getLatestTransactionsEvent: GetLatestTransactionsEvent) {
        MPayManager.debug("Event received", "GetLatestTransactionsEvent", "MPayManager")
        if (!MPayManager.sendingTransactions) {
            MPayManager.sendingTransactions = true

            MPayManager.authorizationCode = getLatestTransactionsEvent.initialMessageId

            val cardToken = getLatestTransactionsEvent.cardToken
            if (cardToken != null) {
                launchCoroutine {
                    val masterController = UiMasterController.instance
                    // The tag is the class simple name plus a random number from 1 to 100, for
                    // example GetMessagesByTagResultAsyncEvent42. The same tag later unregisters
                    // this listener.
                    val tag = "${GetMessagesByTagResultAsyncEvent::class.java.simpleName}${(1..100).random()}"
                    masterController.debug("Registering for [${GetMessagesByTagResultAsyncEvent::class.simpleName}] with result of [${GetMessagesByTagResultAsyncEvent::class.java.simpleName}]", "postEvent", "MasterControllerWrapper")
                    // One-shot registration: handles the async result once, then unregisters
                    KsBus.registerContext(
                        tag,
                        Dispatchers.Main,
                        GetMessagesByTagResultAsyncEvent::class.java
                    ) { event ->
                        masterController.debug("Sent event = [${GetMessagesByTagResultAsyncEvent::class.simpleName}], Received event = [${event::class.java.simpleName}] ", "postEvent", "MasterControllerWrapper")
                        // The class is matched by simple name.
                        if (event::class.java.simpleName == GetMessagesByTagResultAsyncEvent::class.java.simpleName) {
                            // The async path passes true, the result kind and the query status,
                            // unlike the direct path below.
                            MPayManager.sendTransactions(event.messages, true, cardToken, MPayManager.AsyncResultEvents.GET_MESSAGES_BY_TAG_RESULT_ASYNC_EVENT, event.queryStatus)
                        }
                        // The listener unregisters whether or not the name matched, so it handles
                        // at most one event.
                        KsBus.unregisterContext(tag)
                    }

                    // This call is made after the listener is registered, so an async result
                    // posted during the call has a receiver. It asks for 50 messages older than
                    // initialMessageId for this card.
                    val event = ScpPaymentManager.instance.getMessagesByTag(
                        cardToken,
                        getLatestTransactionsEvent.initialMessageId,
                        50,
                        DateType.OLDER
                    )

                    // A null return is only logged; no transactions are sent from the direct path.
                    if (event == null) {
                        this.warn("Got different event", "registerLatestTransactionsEvent", "MPayManager")
                    } else {
                        // The direct path passes false and no result kind.
                        MPayManager.sendTransactions(event.messages, false, cardToken)
                    }
                }
            } else {
                launchCoroutine {
                    val masterController = UiMasterController.instance
                    // Uses the same tag scheme as the card branch, built from the category result
                    // class name.
                    val tag = "${GetMessagesByCategoryResultAsyncEvent::class.java.simpleName}${(1..100).random()}"
                    masterController.debug("Registering for [${GetMessagesByCategoryResultAsyncEvent::class.simpleName}] with result of [${GetMessagesByCategoryResultAsyncEvent::class.java.simpleName}]", "postEvent", "MasterControllerWrapper")
                    // One-shot registration: handles the async result once, then unregisters
                    KsBus.registerContext(
                        tag,
                        Dispatchers.Main,
                        GetMessagesByCategoryResultAsyncEvent::class.java
                    ) { event ->
                        masterController.debug("Sent event = [${GetMessagesByCategoryResultAsyncEvent::class.simpleName}], Received event = [${event::class.java.simpleName}] ", "postEvent", "MasterControllerWrapper")
                        if (event::class.java.simpleName == GetMessagesByCategoryResultAsyncEvent::class.java.simpleName) {
                            // No card token and no query status are passed for category results.
                            MPayManager.sendTransactions(event.messages, true, null, MPayManager.AsyncResultEvents.GET_MESSAGES_BY_CATEGORY_RESULT_ASYNC_EVENT)
                        }
                        KsBus.unregisterContext(tag)
                    }
                    // Without a card token, the payment category is queried instead, using the
                    // same window of 50 messages older than initialMessageId.
                    val event = ScpPaymentManager.instance.getMessagesByCategory(
                        MessageCategory.PAYMENT,
                        getLatestTransactionsEvent.initialMessageId,
                        50,
                        DateType.OLDER
                    )

                    if (event == null) {
                        this.warn("Couldn't get GetMessagesByCategoryEventResult", "registerLatestTransactionsEvent", "MPayManager")
                    } else {
                        MPayManager.sendTransactions(event.messages, false)
                    }
                }
            }
        } else {
            // The request is dropped, not queued, while an earlier one holds the flag.
            MPayManager.debug("isRequestOngoing = true", "registerLatestTransactionsEvent", "MPayManager")

        }
    }
}
