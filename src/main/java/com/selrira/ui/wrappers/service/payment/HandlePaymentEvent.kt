/*
 * Turns a payment message from the master controller into a PaymentRequest and starts the mPay SDK
 * with it. The message data is wrapped as a BaseMessage, its process id is reduced by
 * splitThreadIdByIndex, and that id is used to look up a contact. MPayManager then builds the
 * request from the message and the contact. A null request only logs an error and returns, and an
 * exception while opening goes to an error-logging lambda; nothing is returned to the caller.
 */
package com.selrira.ui.wrappers.service.payment

import com.selrira.mpay.model.paymentrequest.PaymentRequest
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.mpay.MPayManager
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.splitThreadIdByIndex
import com.selrira.uihelper.extensions.tryOrElse
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.NewFilteredMessageEvent
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Builds a payment request from the message event and opens the mPay SDK with it
 *
 * @param eventFrameworkEvent new filtered message event carrying the payment message
 * @param transactionId identifier of transaction
 * @param jsonObject message JSON, written to the log
 */
internal fun ScpPaymentManager.handlePaymentEvent(
    scope: CoroutineScope,
    eventFrameworkEvent: EventFrameworkEvent,
    paymentType: String,
    transactionId: String,
    jsonObject: JSONObject,
) {
    // This cast is unchecked, so any event other than a NewFilteredMessageEvent throws
    // ClassCastException here. After it, eventFrameworkEvent is smart-cast for the later
    // messageData uses.
    val processId: String? =
        (eventFrameworkEvent as NewFilteredMessageEvent).messageData.let(::BaseMessage)
            .processId
            .splitThreadIdByIndex(1)
    // A null process id is looked up as an empty string rather than skipped.
    val serviceVersionNode = ScpContactManager.instance.getContactByServiceVersionUUIDBlocking(processId.orEmpty())

    val paymentRequest: PaymentRequest? = MPayManager
        .buildPaymentRequest(
            eventFrameworkEvent.messageData.let(::BaseMessage),
            serviceVersionNode
        )

    if (paymentRequest == null) {
        scope.error(
            "mPay Sdk cannot open, PaymentRequestModel is null",
            "handlePaymentEventsFromMasterController",
            "ScpPaymentManager",
        )
        return
    }

    // A failure while logging or in openMPay goes to the second lambda, which logs the exception's
    // message.
    tryOrElse({
        val contactName = paymentRequest.recipient?.title
        scope.debug(
            "Starting mPay Payment for [$contactName] messageId:${eventFrameworkEvent.messageData.messageId} paymentType:$paymentType transactionId:$transactionId messageJson:$jsonObject",
            "handlePaymentEventsFromMasterController",
            "ScpPaymentManager",
        )
        MPayManager.openMPay(1, paymentRequest)
    }, {
        scope.error(
            "mPay Sdk cannot open, reason: ${it.message}",
            "handlePaymentEventsFromMasterController",
            "ScpPaymentManager",
        )
    })
}
