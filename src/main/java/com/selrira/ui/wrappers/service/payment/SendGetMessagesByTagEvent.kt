/*
 * Asks the master controller for messages that carry a tag and suspends until the reply arrives.
 * It returns the GetMessagesByTagResultEvent, or null.
 */
package com.selrira.ui.wrappers.service.payment

import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.DateType
import com.selrira.wrapper.events.GetMessagesByTagEvent
import com.selrira.wrapper.events.GetMessagesByTagResultEvent
import kotlin.coroutines.suspendCoroutine

internal suspend fun ScpPaymentManager.sendGetMessagesByTagEvent(
    tag: String,
    messageCount: Int,
    messageId: String?,
    dateType: DateType
): GetMessagesByTagResultEvent? {
    val event = GetMessagesByTagEvent(tag, messageCount, messageId, dateType)
    // With no controller set, returns null without sending anything or suspending.
    val controller = controller ?: return null
    return suspendCoroutine {
        TagEventSender(controller, event)(OneShotContinuation(it))
    }
}
